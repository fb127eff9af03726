/*
 * Runs the video player activity Last_VideoView under Robolectric the way a user drives it. Each
 * test starts the player with a "videofilename" extra or through a gallery tap, sends synthetic
 * one-finger drags to its surface, and checks what the media player, system settings, audio
 * manager and overlays then report. Every video comes from Screens.video, which registers a
 * duration and the audio languages "eng" and "fra" with MediaPlayerShadow. The host() setup in
 * Screens puts the static gesturesDisabled and PlayerConfig.mode back to their defaults, so a test
 * that changes them does not affect later ones.
 */
package app.albums;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.akdapps.maxvideoplayer.Last_VideoView;
import com.akdapps.maxvideoplayer.R;

import app.albums.config.PlayerConfig;
import host.MediaPlayerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Screens {
    /**
     * Set by play() or by a test directly; drag() reads it, so one of these must run first.
     */
    public Last_VideoView player;

    /** The player as the gallery starts it for a 65 s video. */
    public Last_VideoView play() throws Exception {
        // The file is created and registered before the activity starts, because the media player
        // shadow throws IOException in setDataSource for an unregistered file.
        Intent intent = new Intent(app, Last_VideoView.class).putExtra("videofilename", video("Movies", "a.mp4", 65000).getPath());
        player = Robolectric.buildActivity(Last_VideoView.class, intent).setup().get();
        return player;
    }

    /** One finger from (x1, y1) to (x2, y2) on the video. */
    public void drag(float x1, float y1, float x2, float y2) {
        View surface = player.findViewById(R.id.surface);
        long time = SystemClock.uptimeMillis();
        // All three events share one down time, with event times 0, 20 and 40 ms after it. The
        // single MOVE jumps straight to the end point, so the gesture code sees the whole
        // displacement in one step.
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs whatever the touch handlers posted to the main looper before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theGalleryTapPlaysTheFileAndATapTogglesTheControls() throws Exception {
        File file = video("Movies", "a.mp4", 65000);
        // gallery() scans the stored videos and opens the first album; clicking row 1's item is
        // meant to start the player.
        row(gallery().videoList, 1).findViewById(R.id.itemOfAlbum).performClick();
        // Builds the player from the intent the tap would have started, not from a hand-made one.
        player = Robolectric.buildActivity(Last_VideoView.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player.mediaPlayer).getDataSource());
        // Made visible first so the following tap can be shown to hide it together with the
        // controls.
        player.infoOverlay.setVisibility(View.VISIBLE);
        // Equal start and end points make a tap with no movement.
        drag(100, 100, 100, 100);
        assertEquals(View.GONE, player.controls.getVisibility());
        assertEquals(View.GONE, player.infoOverlay.getVisibility());
        drag(100, 100, 100, 100);
        assertEquals(View.VISIBLE, player.controls.getVisibility());

        // With mode 55 a tap leaves the controls visible; host() resets mode to 0 before the next
        // test.
        PlayerConfig.mode = 55;
        drag(100, 100, 100, 100);
        assertEquals(View.VISIBLE, player.controls.getVisibility());
    }

    @Test
    public void horizontalSwipesSeekAndShowWhereUnlessDisabled() throws Exception {
        // Pauses playback first, which is why the button then reads "Play".
        play().playPause.performClick();
        assertEquals("Play", player.playPause.getText().toString());
        int start = player.mediaPlayer.getCurrentPosition();
        // A 200 px swipe to the right moves exactly 10000 ms forward. The overlay "00:10 / 01:05"
        // shows that the start was 0 and that the video lasts 65000 ms.
        drag(50, 200, 250, 200);
        assertEquals(start + 10000, player.mediaPlayer.getCurrentPosition());
        assertEquals("00:10 / 01:05", player.infoOverlay.getText().toString());
        drag(250, 200, 50, 200);
        assertEquals(start, player.mediaPlayer.getCurrentPosition());

        // Static flag, reset to false by host().
        Last_VideoView.gesturesDisabled = true;
        drag(50, 200, 250, 200);
        assertEquals(start, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void verticalDragsSetBrightnessOnTheLeftAndVolumeOnTheRight() throws Exception {
        play();
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // A 200 px drag down on the left side lowers the system brightness from 100 to 83. The
        // window gets the same value as a fraction of 255.
        drag(50, 100, 50, 300);
        assertEquals(83, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(83 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(View.VISIBLE, player.brightnessOverlay.getVisibility());

        int volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 200 px drag up on the right side raises the music stream by exactly one step.
        drag(300, 300, 300, 100);
        assertEquals(volume + 1, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume " + (volume + 1), player.volumeOverlay.getText().toString());
    }

    @Test
    public void theAudioDialogSelectsATrackOrMutes() throws Exception {
        play();
        player.findViewById(R.id.audio).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The two registered languages are followed by a "Mute" entry.
        assertArrayEquals(new CharSequence[]{"eng", "fra", "Mute"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // Item 1 ("fra") selects track 2, because the shadow reports the video track at index 0
        // and the audio tracks at indices 1 and 2.
        assertEquals(2, ((MediaPlayerShadow) Shadow.extract(player.mediaPlayer)).selectedTrack);

        player.findViewById(R.id.audio).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens again with the previous choice checked.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertEquals(0, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
