package app.albums;

import android.Manifest;
import android.app.Application;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akdapps.maxvideoplayer.Last_VideoView;
import com.akdapps.maxvideoplayer.MainActivity;
import com.akdapps.maxvideoplayer.R;

import app.albums.config.PlayerConfig;
import host.MediaPlayerShadow;
import host.MediaScannerShadow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host as a device gives it: the media provider and scanner stand-ins, video files in a
 * temporary folder, and the app started through MainActivity.
 */
public abstract class Screens {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    public Application app;
    public MainActivity activity;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        MediaScannerShadow.install(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VideoAlbumFragment.selectionMode = false;
        VideoGalleryFragment.selectionMode = false;
        Last_VideoView.gesturesDisabled = false;
        PlayerConfig.mode = 0;
    }

    /** A video of 2 MB with two audio tracks, as the device would decode it. */
    public File video(String folder, String name, int durationMs) throws Exception {
        File file = new File(storage.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(2 * 1024 * 1024);
        }
        MediaPlayerShadow.addVideo(file.getPath(), durationMs, "eng", "fra");
        return file;
    }

    public void scan(File path) throws Exception {
        MediaScannerConnection.scanFile(app, new String[]{path.getPath()}, null, null);
        settle();
    }

    /** Lets the scans call back and the main looper run what they posted. */
    public void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            MediaScannerShadow.awaitScans();
            shadowOf(getMainLooper()).idle();
        }
    }

    public MainActivity start(boolean granted) throws Exception {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Scans the stored videos and opens the first album's gallery from the album list, as a user does. */
    public VideoGalleryFragment gallery() throws Exception {
        scan(storage.getRoot());
        start(true);
        ListView albums = activity.findViewById(R.id.gcGridViewServices);
        albums.performItemClick(row(albums, 1), 1, 1);
        settle();
        return current();
    }

    public VideoGalleryFragment current() {
        return (VideoGalleryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row at position as the list shows it, laid out. */
    public View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A swipe down on the list, as SwipeRefreshLayout reports it. */
    public static void swipeDown(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
    }
}
