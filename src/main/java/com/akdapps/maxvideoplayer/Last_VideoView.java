/*
 * Full-screen player: onCreate prepares a MediaPlayer synchronously from the "videofilename"
 * extra, seeks to the shared startPosition, and builds the audio track list with a closing mute
 * entry, while surfaceCreated attaches the display once the surface exists. onResume starts
 * playback unless the static paused flag says otherwise, and onPause writes that flag and the
 * position back into the statics, so the next resume or creation continues from there. The inner
 * AsyncTasks seek, read the brightness setting or read the volume in the background, then show the
 * result in one of three overlays.
 */
package com.akdapps.maxvideoplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.albums.AudioTrackClickListener;
import app.albums.GestureCallback;
import app.albums.TouchGestureHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Plays the file given in "videofilename" full screen. Touches go to TouchGestureHandler, the
 * audio button to AudioTrackClickListener.
 */
public class Last_VideoView extends Activity implements GestureCallback, SurfaceHolder.Callback {
    /**
     * One swipe seek: SwipeRightTask moves 10000 ms forward and SwipeLeftTask 10000 ms back.
     */
    public static final int SEEK_STEP_MS = 10000;
    /**
     * Where the next start plays from (ms) and whether it stays paused. The gallery resets them
     * before it opens a video; the player writes them when it pauses.
     */
    public static int startPosition = 0;
    public static boolean paused = false;
    public static boolean gesturesDisabled = false;

    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    /**
     * currentVolume is read once at creation; currentBrightness is the fallback BrightnessTask
     * uses when the system setting can't be read, and stays 0 unless something sets it.
     */
    public int currentVolume, currentBrightness, selectedAudioTrack;
    /**
     * One map per audio track: "language" and "trackPosition" (its index in the track info), then
     * a last entry that mutes.
     */
    public ArrayList<HashMap<String, String>> audioTracks = new ArrayList<>();
    public TextView infoOverlay, brightnessOverlay, volumeOverlay;
    public LinearLayout controls;
    public Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_video_view);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        infoOverlay = findViewById(R.id.infoOverlay);
        brightnessOverlay = findViewById(R.id.brightnessOverlay);
        volumeOverlay = findViewById(R.id.volumeOverlay);
        controls = findViewById(R.id.controls);
        playPause = findViewById(R.id.playPause);
        findViewById(R.id.audio).setOnClickListener(new AudioTrackClickListener(this));
        SurfaceView surface = findViewById(R.id.surface);
        surface.getHolder().addCallback(this);
        surface.setOnTouchListener(new TouchGestureHandler(this, this));

        // prepare() blocks until the file is ready, so the seek and the track query below can use
        // it at once.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("videofilename"));
            mediaPlayer.prepare();
        } catch (IOException e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            // Android skips onResume after finish() in onCreate and goes on to onDestroy, which
            // releases the player; the return keeps the rest of onCreate away from the unprepared
            // player.
            finish();
            return;
        }
        // Seeking before start means the first onResume plays from this point.
        mediaPlayer.seekTo(startPosition);
        MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
        // i runs over every track, not only audio ones, so trackPosition is the index into
        // getTrackInfo(): video at 0 and audio at 1 and 2 give "1" and "2".
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                HashMap<String, String> track = new HashMap<>();
                track.put("language", tracks[i].getLanguage());
                track.put("trackPosition", String.valueOf(i));
                audioTracks.add(track);
            }
        }
        // Appended after all audio tracks, so the mute entry is always last and has no
        // trackPosition; a file without audio gets a list holding only this entry.
        HashMap<String, String> mute = new HashMap<>();
        mute.put("language", "Mute");
        audioTracks.add(mute);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                // The label is read from isPlaying after the toggle, so it shows Pause while
                // playing and Play otherwise.
                playPause.setText(mediaPlayer.isPlaying() ? "Pause" : "Play");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first creation paused is false unless it was set before launch, so playback starts
        // on its own.
        if (!paused) {
            mediaPlayer.start();
        }
        playPause.setText(paused ? "Play" : "Pause");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded before pausing: a video playing now leaves paused false so the next onResume
        // restarts it, while one the user had paused stays paused.
        paused = !mediaPlayer.isPlaying();
        startPosition = mediaPlayer.getCurrentPosition();
        if (!paused) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface exists only after the view is laid out, so the display is attached here
        // rather than in onCreate.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Shows the controls bar if it is hidden, hides it if it is shown.
     */
    public void handleTap() {
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A duration in milliseconds as a clock: 65000 gives "01:05", with hours when there are any.
     */
    public static String formatDuration(int millis) {
        // Integer division drops the milliseconds: 3661000 gives 3661 s, at least 3600, so
        // "01:01:01". Hours are not wrapped, so 360000000 prints "100:00:00".
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seeks by step milliseconds, kept within the video, and shows where in infoOverlay.
     */
    public class SeekTask extends AsyncTask<Void, Void, Integer> {
        public final int step;

        public SeekTask(int step) {
            this.step = step;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Clamped to [0, duration]: at 4000 ms a back step gives -6000, kept at 0; near the
            // end a forward step stops at the duration.
            int position = Math.max(0, Math.min(mediaPlayer.getCurrentPosition() + step, mediaPlayer.getDuration()));
            mediaPlayer.seekTo(position);
            return position;
        }

        @Override
        protected void onPostExecute(Integer position) {
            // Shows the clamped target against the total length, for example "00:10 / 01:05".
            infoOverlay.setText(formatDuration(position) + " / " + formatDuration(mediaPlayer.getDuration()));
            infoOverlay.setVisibility(View.VISIBLE);
        }
    }

    public class SwipeRightTask extends SeekTask {
        public SwipeRightTask() {
            super(SEEK_STEP_MS);
        }
    }

    public class SwipeLeftTask extends SeekTask {
        public SwipeLeftTask() {
            super(-SEEK_STEP_MS);
        }
    }

    /**
     * Applies the SCREEN_BRIGHTNESS setting (0 to 255) to this window and shows the level.
     */
    public class BrightnessTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            // The third argument comes back when the setting is missing.
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, currentBrightness);
        }

        @Override
        protected void onPostExecute(Integer level) {
            // Clamped to 0..255, then scaled to the window's 0..1 range: 128 gives about 0.502 and
            // "Brightness 50%", since 12800 / 255 is 50 in integer math.
            int brightness = Math.max(0, Math.min(level, 255));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = brightness / 255f;
            getWindow().setAttributes(params);
            brightnessOverlay.setText("Brightness " + brightness * 100 / 255 + "%");
            brightnessOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the music volume that the gesture has just set.
     */
    public class VolumeTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        protected void onPostExecute(Integer volume) {
            // The raw stream index is shown, so its range depends on the device's maximum for
            // STREAM_MUSIC.
            volumeOverlay.setText("Volume " + volume);
            volumeOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inherits VolumeTask unchanged, so running it reads and shows the current volume exactly as
     * the base task does.
     */
    public class VolumeUpTask extends VolumeTask {
    }

    public class VolumeDownTask extends VolumeTask {
    }
}
