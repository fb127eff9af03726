/*
 * Robolectric tests of the video gallery screen on the same Screens helpers: current() gives the
 * fragment in the container, and rows() renders each row as "ad" or as name, size and duration.
 * The tests cover the ad rows and the interstitial, reloading by swipe and by the refresh menu
 * item, the up arrow, rename, delete, share and info on a long-pressed video, listing every video
 * when no album is given, and a tap that starts Last_VideoView.
 */
package app.albums;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.akdapps.maxvideoplayer.Last_VideoView;
import com.akdapps.maxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends Screens {

    /** Each row's text: "ad" for a placeholder, else name, size and duration. */
    public List<String> rows() {
        ListView list = current().videoList;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            // A placeholder hides itemOfAlbum; a video row joins name, size and duration with
            // spaces, for example "a.mp4 2.0 MB 01:05".
            rows.add(row.findViewById(R.id.itemOfAlbum).getVisibility() != View.VISIBLE ? "ad"
                    : text(row, R.id.filename) + " " + text(row, R.id.filesize) + " " + text(row, R.id.fileduration));
        }
        return rows;
    }

    public VideoGalleryFragment longPress(int position) {
        VideoGalleryFragment fragment = current();
        // Position doubles as id; row 0 is an ad, so the first video is at 1.
        fragment.videoList.getOnItemLongClickListener().onItemLongClick(fragment.videoList, row(fragment.videoList, position), position, position);
        return fragment;
    }

    public void answer(String name) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null name confirms the dialog as it stands, as for the delete confirmation, which has
        // no text field.
        if (name != null) {
            ((EditText) shadowOf(dialog).getView()).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void openListsTheAlbumsVideosWithAnAdRowEveryFour() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // 3661000 ms is 3661 s, which shows in hour form as "01:01:01".
            video("Movies", "v" + i + ".mp4", 3_661_000);
        }
        VideoGalleryFragment gallery = gallery();

        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        List<String> rows = rows();
        // Five videos give seven rows, with ads at 0 and 5.
        assertEquals(7, rows.size());
        assertEquals("ad", rows.get(0));
        assertEquals("ad", rows.get(5));
        assertTrue(rows.contains("v1.mp4 2.0 MB 01:01:01"));
        // Opening the gallery shows the interstitial.
        assertTrue(gallery.interstitialAd.shown);
    }

    @Test
    public void swipeDownAndTheRefreshItemReload() throws Exception {
        video("Movies", "a.mp4", 65000);
        VideoGalleryFragment gallery = gallery();
        // Scanned after the screen opened, so it appears only after the swipe, listed after a.
        scan(video("Movies", "b.mp4", 65000));
        swipeDown(gallery.refreshLayout);
        assertEquals(List.of("ad", "a.mp4 2.0 MB 01:05", "b.mp4 2.0 MB 01:05"), rows());

        scan(video("Movies", "c.mp4", 65000));
        // The options menu holds a refresh item, and clicking it picks up c as the fourth row.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(4, rows().size());
    }

    @Test
    public void upArrowGoesBackToAlbums() throws Exception {
        video("Movies", "a.mp4", 65000);
        gallery();
        // android.R.id.home is the up arrow's item; it brings back the album screen and its title.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoAlbumFragment);
        assertEquals("Albums", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void editRenamesTheFileOrSaysTryAgain() throws Exception {
        File old = video("Movies", "a.mp4", 65000);
        gallery();
        longPress(1).editButton.performClick();
        answer("b.mp4");

        assertFalse(old.exists());
        // A rename in the same folder keeps the row, now under the new name.
        assertEquals(List.of("ad", "b.mp4 2.0 MB 01:05"), rows());

        // The second edit clicks the button again without a new long press.
        current().editButton.performClick();
        answer("no/such/b.mp4");
        // A name through folders that don't exist fails the rename and shows the toast.
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndReloadsAfterTheScan() throws Exception {
        File gone = video("Movies", "a.mp4", 65000);
        video("Movies", "b.mp4", 65000);
        VideoGalleryFragment gallery = gallery();
        longPress(1).deleteButton.performClick();
        answer(null);

        assertFalse(gone.exists());
        // The selection bar hides after the delete.
        assertEquals(View.GONE, gallery.selectionBar.getVisibility());
        assertEquals(List.of("ad", "b.mp4 2.0 MB 01:05"), rows());
    }

    @Test
    public void shareAndInfoShowTheVideoAndEndTheSelection() throws Exception {
        File file = video("Movies", "a.mp4", 65000);
        File undecodable = new File(file.getParentFile(), "b.mp4");
        // b.mp4 is 1024 bytes that aren't a video, so no duration can be read from it.
        Files.write(undecodable.toPath(), new byte[1024]);
        gallery();
        VideoGalleryFragment gallery = longPress(1);
        gallery.shareButton.performClick();
        assertFalse(VideoGalleryFragment.selectionMode);
        assertEquals(View.GONE, gallery.selectionBar.getVisibility());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI resolves through the content resolver to a row whose OpenableColumns give
        // a.mp4 and its byte length.
        try (Cursor shared = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("a.mp4", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        longPress(1).infoButton.performClick();
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.title).getRootView();
        assertEquals(file.getPath(), text(info, R.id.location));
        // The title drops the extension: "a" for a.mp4.
        assertEquals("a", text(info, R.id.title));
        assertEquals("2.0 MB", text(info, R.id.size));
        // For a video the count field holds its duration.
        assertEquals("01:05", text(info, R.id.count));

        longPress(2).infoButton.performClick();
        info = ShadowDialog.getLatestDialog().findViewById(R.id.title).getRootView();
        assertEquals("b", text(info, R.id.title));
        // For the undecodable file the duration field stays empty.
        assertEquals("", text(info, R.id.count));
    }

    @Test
    public void withoutAnAlbumItListsEveryVideo() throws Exception {
        video("Movies", "a.mp4", 65000);
        video("Clips", "b.mp4", 65000);
        scan(storage.getRoot());
        start(true);
        // A gallery with no arguments has no album, so it lists every video under "Videos": two
        // videos and one ad row make 3.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new VideoGalleryFragment()).commitNow();

        assertEquals("Videos", activity.getSupportActionBar().getTitle());
        assertEquals(3, rows().size());
    }

    @Test
    public void tapOpensThePlayerButNotWhileSelecting() throws Exception {
        File file = video("Movies", "a.mp4", 65000);
        gallery();
        // A non-zero start position lets the test see whether opening a video resets it.
        Last_VideoView.startPosition = 5000;
        VideoGalleryFragment.selectionMode = true;
        row(current().videoList, 1).findViewById(R.id.itemOfAlbum).performClick();
        // While selecting, a tap on the row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        VideoGalleryFragment.selectionMode = false;
        row(current().videoList, 1).findViewById(R.id.itemOfAlbum).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The player intent names Last_VideoView, carries the path in "videofilename", and the tap
        // has reset startPosition to 0, so playback begins at the start.
        assertEquals(Last_VideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("videofilename"));
        assertEquals(0, Last_VideoView.startPosition);
    }
}
