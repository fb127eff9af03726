/*
 * Robolectric tests of the album list screen on the Screens helpers: each test creates video files
 * in named folders, scans them so the media queries see them, starts the screen, and reads the
 * list back through rows(), which renders each row as "ad" or as name plus count. They cover the
 * header rows, folders gone from disk, the storage permission request and its repeat, pull to
 * refresh, long-press selection with its edit, delete, share and info actions, and tapping an
 * album to open the gallery.
 */
package app.albums;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.akdapps.maxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest extends Screens {

    /**
     * Throws ClassCastException once the gallery has replaced the album screen in the container.
     */
    public VideoAlbumFragment albums() {
        return (VideoAlbumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Each row's text: "ad" for a header, else name and count. */
    public List<String> rows() {
        ListView list = albums().listView;
        List<String> rows = new ArrayList<>();
        // Until access is granted the list has no adapter, and rows() then returns an empty list
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            View row = row(list, i);
            // A header row hides its albumItem view, which is how an ad placeholder is told from
            // an album.
            rows.add(row.findViewById(R.id.albumItem).getVisibility() != View.VISIBLE ? "ad"
                    : text(row, R.id.albumName) + " " + text(row, R.id.albumCount));
        }
        return rows;
    }

    /** Long-presses the album named name, as the list reports it. */
    public VideoAlbumFragment longPress(String name) {
        VideoAlbumFragment fragment = albums();
        // Found by rendered text, so name must be the full "Movies 1 Videos" form; an unknown name
        // gives -1.
        int position = rows().indexOf(name);
        // The position is passed as the id too, matching AlbumAdapter.getItemId.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, row(fragment.listView, position), position, position);
        return fragment;
    }

    @Test
    public void openListsOneRowPerFolderWithAHeaderEveryFourAlbums() throws Exception {
        // Five folders with one video each plus a second video in A: five albums, A counting 2.
        for (String folder : new String[]{"A", "B", "C", "D", "E"}) {
            video(folder, "one.mp4", 1000);
        }
        video("A", "two.mp4", 1000);
        scan(storage.getRoot());
        start(true);

        assertEquals("Albums", activity.getSupportActionBar().getTitle());
        // The up arrow is off on the album screen.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        List<String> rows = rows();
        // Seven rows: five albums and two headers at 0 and 5, one header ahead of each run of up
        // to four albums.
        assertEquals(7, rows.size());
        assertEquals("ad", rows.get(0));
        assertEquals("ad", rows.get(5));
        assertTrue(rows.contains("A 2 Videos"));
        assertTrue(rows.contains("E 1 Videos"));
        assertEquals(View.GONE, albums().emptyText.getVisibility());
    }

    @Test
    public void foldersGoneFromDiskAreLeftOutAndNoneLeftShowsNoData() throws Exception {
        File gone = video("Gone", "a.mp4", 1000);
        scan(storage.getRoot());
        // The folder is deleted after the scan, so the media store still lists it and only the
        // disk shows it is gone.
        gone.delete();
        gone.getParentFile().delete();
        start(false);

        swipeDown(albums().swipeRefresh);
        // With nothing to list, the no-data text replaces the refresh layout entirely.
        assertEquals(View.VISIBLE, albums().emptyText.getVisibility());
        assertEquals(View.GONE, albums().swipeRefresh.getVisibility());
    }

    /** The user's answer, as the framework hands it to the activity. */
    public void answer(ShadowActivity.PermissionsRequest request, int result) {
        // Clears the activity's pending-request flag, so a further request from the screen is not
        // refused as a duplicate.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // The request code goes back unchanged, so FragmentActivity can route the result to the
        // fragment that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void withoutPermissionItAsksAndLoadsOnceGrantedOrAsksAgain() throws Exception {
        video("Movies", "a.mp4", 1000);
        scan(storage.getRoot());
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // FragmentActivity keeps the fragment's index in the upper 16 bits of the request code, so
        // only the low 16 bits are the fragment's own code.
        assertEquals(22, request.requestCode & 0xffff);
        // No adapter: nothing loads before access is granted.
        assertNull(albums().listView.getAdapter());

        // With a rationale to show, the denial is not final, and the screen asks again with a new
        // request object but the same code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answer(request, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        assertEquals(22, again.requestCode & 0xffff);

        // Granted in the shadow first, so the screen's own permission check passes when it loads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(again, PackageManager.PERMISSION_GRANTED);
        // One album gives exactly the leading header and its row.
        assertEquals(List.of("ad", "Movies 1 Videos"), rows());
    }

    @Test
    public void deniedForGoodItStopsAsking() throws Exception {
        // the user chose not to be asked again, so the system gives no rationale
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answer(request, PackageManager.PERMISSION_DENIED);
        // No new request: the last one recorded is still the first.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void swipeDownReloads() throws Exception {
        video("Movies", "a.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        // Added and scanned after the screen loaded, so it can appear only through the reload.
        scan(video("Clips", "b.mp4", 1000));

        swipeDown(albums().swipeRefresh);
        assertTrue(rows().contains("Clips 1 Videos"));
        // The spinner is cleared once the reload ends.
        assertFalse(albums().swipeRefresh.isRefreshing());
    }

    @Test
    public void longPressGreysTheRowAndShowsTheBar() throws Exception {
        video("Movies", "a.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        VideoAlbumFragment fragment = longPress("Movies 1 Videos");

        // Row 1 is the album, since row 0 is the header; selection paints its background
        // greySelect.
        assertEquals(ContextCompat.getColor(activity, R.color.greySelect), ((ColorDrawable) row(fragment.listView, 1).getBackground()).getColor());
        assertEquals(View.VISIBLE, fragment.actionLayout.getVisibility());
        assertTrue(VideoAlbumFragment.selectionMode);
    }

    @Test
    public void editRenamesTheFolderAndReloads() throws Exception {
        File old = video("Movies", "a.mp4", 1000).getParentFile();
        scan(storage.getRoot());
        start(true);
        longPress("Movies 1 Videos").editButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        // The edit dialog's view is the EditText, filled with the folder's current name.
        assertEquals("Movies", name.getText().toString());
        name.setText("Clips");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The old folder is gone, the file sits under the new name, and the list shows the new
        // name with the same count.
        assertFalse(old.exists());
        assertTrue(new File(storage.getRoot(), "Clips/a.mp4").exists());
        assertEquals(List.of("ad", "Clips 1 Videos"), rows());
    }

    @Test
    public void aFailedRenameSaysTryAgain() throws Exception {
        video("Movies", "a.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        longPress("Movies 1 Videos").editButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("no/such/folder");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage.getRoot(), "Movies/a.mp4").exists());
    }

    @Test
    public void deleteRemovesTheFolderAndItsEntryAfterTheScan() throws Exception {
        File folder = video("Movies", "a.mp4", 1000).getParentFile();
        video("Clips", "b.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        VideoAlbumFragment fragment = longPress("Movies 1 Videos");
        fragment.deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog is titled "DELETE".
        assertEquals("DELETE", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(folder.exists());
        // After deletion the bar hides and the fragment is again the long-press listener, so a new
        // long press can start a selection.
        assertEquals(View.GONE, fragment.actionLayout.getVisibility());
        assertSame(fragment, fragment.listView.getOnItemLongClickListener());
        assertEquals(List.of("ad", "Clips 1 Videos"), rows());
    }

    @Test
    public void shareOffersTheFolderAsAVideoStreamAndEndsTheSelection() throws Exception {
        File folder = video("Movies", "a.mp4", 1000).getParentFile();
        scan(storage.getRoot());
        start(true);
        VideoAlbumFragment fragment = longPress("Movies 1 Videos");
        fragment.shareButton.performClick();
        // Sharing ends the selection at once: the static flag clears, the bar hides and long press
        // goes back to the fragment.
        assertFalse(VideoAlbumFragment.selectionMode);
        assertEquals(View.GONE, fragment.actionLayout.getVisibility());
        assertSame(fragment, fragment.listView.getOnItemLongClickListener());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser; the inner SEND carries a content URI ending with the
        // folder's canonical path and a read grant, so the receiving app can open it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(folder.getCanonicalPath()));
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void infoShowsNamePathAndCount() throws Exception {
        File folder = video("Movies", "a.mp4", 1000).getParentFile();
        video("Movies", "b.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        longPress("Movies 2 Videos").infoButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each field is read from the root view of the dialog.
        assertEquals("Movies", text(dialog.findViewById(R.id.title).getRootView(), R.id.title));
        assertEquals(folder.getPath(), text(dialog.findViewById(R.id.location).getRootView(), R.id.location));
        // The info dialog writes "2 Video", unlike the list's "2 Videos".
        assertEquals("2 Video", text(dialog.findViewById(R.id.count).getRootView(), R.id.count));
    }

    @Test
    public void tapOpensTheGalleryOnTheBackStackButNotWhileSelecting() throws Exception {
        video("Movies", "a.mp4", 1000);
        scan(storage.getRoot());
        start(true);
        VideoAlbumFragment fragment = albums();
        VideoAlbumFragment.selectionMode = true;
        // While selecting, a tap does nothing and the album screen stays in the container.
        fragment.listView.performItemClick(row(fragment.listView, 1), 1, 1);
        settle();
        assertSame(fragment, albums());

        VideoAlbumFragment.selectionMode = false;
        fragment.listView.performItemClick(row(fragment.listView, 1), 1, 1);
        settle();
        VideoGalleryFragment gallery = (VideoGalleryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The gallery receives the tapped album through its arguments.
        assertEquals("Movies", gallery.album.name);
        // Back-stack entry 0 is named from R.string.title_fragment_gallary, which reads "Gallery".
        assertEquals("Gallery", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }
}
