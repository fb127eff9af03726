/*
 * Stand-in for the device's media scanner, which Robolectric lacks (its MediaScannerConnection only
 * records paths). As a shadow of MediaScannerConnection.scanFile, and as a receiver of
 * ACTION_MEDIA_SCANNER_SCAN_FILE, it indexes the video files at or under a path that exists into
 * the media provider stand-in, and drops the rows of a path that is gone. scanFile calls back on a
 * worker thread, like a device.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {
    /** What a callback threw on the worker: on a device, that ends the app. */
    private static volatile Throwable crash;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "media-scanner");
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler((crashed, thrown) -> crash = thrown);
        return thread;
    });

    /** Registers the media provider stand-in and has scan broadcasts scanned, as on a device. */
    public static void install(Context context) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(context, intent.getData().getPath());
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Context application = context.getApplicationContext();
        worker.execute(() -> {
            for (String path : paths) {
                Uri uri = scan(application, path);
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        });
    }

    /** Waits until every scan asked for so far has called back; fails as the app would if one threw. */
    public static void awaitScans() throws Exception {
        worker.submit(() -> { }).get();
        Throwable thrown = crash;
        crash = null;
        if (thrown != null) {
            throw new AssertionError("a scan's callback crashed the app", thrown);
        }
    }

    /**
     * Drops the rows at or under path, then indexes the videos there; returns the last one's uri.
     * One scan runs at a time, as on a device, so a broadcast's and a scanFile's never interleave.
     */
    public static synchronized Uri scan(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(path).getAbsoluteFile();
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ? OR _data LIKE ?",
                new String[]{file.getPath(), file.getPath() + "/%"});
        return index(resolver, file, null);
    }

    private static Uri index(ContentResolver resolver, File file, Uri last) {
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                last = index(resolver, child, last);
            }
        } else if (file.isFile() && file.getName().matches("(?i).+\\.(mp4|m4v|mkv|webm|3gp|avi|mov)")) {
            String name = file.getName();
            File folder = file.getParentFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getPath());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(MediaStore.Video.Media.BUCKET_ID, folder.getPath().toLowerCase().hashCode());
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
            values.put(MediaStore.Video.Media.SIZE, file.length());
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(file.getPath());
                values.put(MediaStore.Video.Media.DURATION, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception undecodable) {
                // a file the decoder can't read is listed with no duration
            }
            last = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return last;
    }
}
