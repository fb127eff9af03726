/*
 * Turns touches on the video screen into player controls by passing every event to a
 * GestureDetector and acting on its callbacks. A single tap calls the activity's handleTap and
 * hides its info, brightness and volume overlays, unless PlayerConfig.mode is 55. Scrolls are
 * sorted by their dominant axis. Horizontal ones start a swipe-right or swipe-left task. Vertical
 * ones change the system screen brightness on the left half of the screen and the music volume on
 * the right half, then start the matching overlay task. Every scroll action is skipped while
 * Last_VideoView.gesturesDisabled is set.
 */
package app.albums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.akdapps.maxvideoplayer.Last_VideoView;

import app.albums.config.PlayerConfig;

public class TouchGestureHandler implements View.OnTouchListener{

    /**
     * The field is typed as GestureCallback but is cast to Last_VideoView at each use. With any
     * other implementation a tap throws ClassCastException, while in onScroll the exception is
     * caught and printed.
     */
    public GestureCallback videoView;
    public final GestureDetector detector;
    public int screenWidth;

    /**
     * The context must be an Activity, because the screen width is read through its window
     * manager.
     */
    public TouchGestureHandler(Context context, GestureCallback view) {
        videoView = view;
        detector = new GestureDetector(context, new GestureListener());

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This is the full display width in pixels, taken once here; onScroll splits the screen at
        // half of it to choose between brightness and volume.
        screenWidth = dm.widthPixels ;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer becomes the touch result.
        return detector.onTouchEvent(event);

    }

    public final class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("Gesture ", " onDown");
            // Returning true for the down event makes the detector claim the gesture, so the view
            // keeps receiving the moves that produce onScroll and onSingleTapUp.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d("Gesture ", " onShowPress");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("Gesture ", " onSingleTapUp");
            Last_VideoView activity = (Last_VideoView) videoView;
            // When PlayerConfig.mode is 55 a tap does nothing, but it is still reported as
            // handled.
            if (PlayerConfig.mode != 55){
                activity.handleTap();
                activity.infoOverlay.setVisibility(View.GONE);
                activity.brightnessOverlay.setVisibility(View.GONE);
                activity.volumeOverlay.setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            {
                try {
                    // diffX and diffY measure from the first down event. distanceX and distanceY
                    // are the distance since the previous scroll event. Both must exceed 10 px on
                    // the dominant axis, and every qualifying event applies one more step.
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    Log.e(" ", "D--x--"+ distanceX);
                    Log.e(" ", "D--y--"+ distanceY);
                    Log.e(" ", "D--xy--"+ diffX);
                    Log.e(" ", "D--yx--"+ diffY);
                    // A tie, where both axes moved equally, goes to the vertical branch. For
                    // example, a drag 40 px right and 15 px down counts as horizontal.
                    if (Math.abs(diffX) > Math.abs(diffY))
                    {
                        // A horizontal move that misses either threshold falls through to return
                        // false without acting.
                        if (Math.abs(diffX) > 10 && Math.abs(distanceX) > 10)
                        {
                            // diffX > 0 means the finger is now to the right of where it went
                            // down.
                            if (diffX > 0)
                            {
                                Last_VideoView activity = (Last_VideoView) videoView;
                                if (!Last_VideoView.gesturesDisabled) {
                                    activity.new SwipeRightTask().execute();
                                }
                            }
                            else
                            {
                                Last_VideoView activity = (Last_VideoView) videoView;
                                if (!Last_VideoView.gesturesDisabled) {
                                    activity.new SwipeLeftTask().execute();
                                }
                            }
                            // The event is reported handled once the thresholds pass, whether or
                            // not gesturesDisabled blocked the action; both vertical branches do
                            // the same.
                            return true;
                        }

                    }
                    else
                    {
                        if (Math.abs(diffY) > 10 && Math.abs(distanceY) > 10)
                        {
                            // The left half of the screen controls brightness, the right half volume.
                            if (e1.getX() < screenWidth / 2)
                            {
                                // diffY > 0 means the finger is below its start, so dragging down
                                // dims the screen and dragging up brightens it.
                                if (diffY > 0)
                                {
                                    Log.e("Gesture ", " onVolumeDown");
                                    Last_VideoView activity = (Last_VideoView) videoView;
                                    try {
                                        if (!Last_VideoView.gesturesDisabled) {
                                            // Brightness is read again from system settings on
                                            // each event rather than taken from the cached field.
                                            // Writing the setting can throw, for example without
                                            // the write-settings permission; the catch prints the
                                            // error and the gesture goes on.
                                            activity.currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            // Each event moves brightness by 17 and clamps it to
                                            // 0..255. From 100, one downward event writes 83; from
                                            // 10 it writes 0, and an upward event from 250 writes
                                            // 255.
                                            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.max(0, activity.currentBrightness - 17));
                                            activity.new BrightnessTask().execute();
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                else
                                {
                                    Log.e("Gesture ", " onVolumeUp");
                                    Last_VideoView activity = (Last_VideoView) videoView;
                                    try {
                                        if (!Last_VideoView.gesturesDisabled) {
                                            activity.currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.min(255, activity.currentBrightness + 17));
                                            activity.new BrightnessTask().execute();
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }

                                return true;
                            }
                            else
                            {
                                if (diffY > 0)
                                {
                                    Log.e("Gesture ", " onVolumeDown");
                                    Last_VideoView activity = (Last_VideoView) videoView;
                                    if (!Last_VideoView.gesturesDisabled) {
                                        // Volume moves by one stream step per event, starting from
                                        // the value just read from AudioManager. The stored
                                        // currentVolume is also what the audio-track dialog
                                        // restores when a track is chosen.
                                        activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.currentVolume - 1, 0);
                                        activity.new VolumeDownTask().execute();
                                    }
                                }

                                else
                                {
                                    Log.e("Gesture ", " onVolumeUp");
                                    Last_VideoView activity = (Last_VideoView) videoView;
                                    if (!Last_VideoView.gesturesDisabled) {
                                        activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.currentVolume + 1, 0);
                                        activity.new VolumeUpTask().execute();
                                    }
                                }

                                // Any right-half vertical scroll that passes the thresholds is
                                // consumed, even when gesturesDisabled stops the volume change.
                                return true;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any exception in the scroll handling, including a failed cast, is printed,
                    // and the event is then reported as unhandled.
                    exception.printStackTrace();
                }
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("Gesture ", " onLongPress");

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed with no action of their own; only the scroll callbacks change
            // the player.
            return true;
        }
    }

}
