package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleExoPlayerViewTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The view as a layout builds it, with these attributes. */
    public SimpleExoPlayerView view(String... attributes) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Arguments come in name/value pairs; an odd count makes attributes[i + 1] run past the
        // end of the array.
        for (int i = 0; i < attributes.length; i += 2) {
            builder.addAttribute(activity.getResources().getIdentifier(attributes[i], "attr", activity.getPackageName()), attributes[i + 1]);
        }
        AttributeSet attrs = builder.build();
        SimpleExoPlayerView view = new SimpleExoPlayerView(activity, attrs);
        activity.setContentView(view);
        return view;
    }

    public static boolean touch(View view) {
        long time = SystemClock.uptimeMillis();
        // Only a down event at (10, 10) is sent, with no UP, so the result shows whether the view
        // took the gesture at all.
        return view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void theLayoutsAttributesBuildTheSurfaceAndTheControlsAndSetPlayerHandsThemOn() {
        SimpleExoPlayerView view = view("surface_type", "texture_view", "resize_mode", "3");
        assertTrue(view.getVideoSurfaceView() instanceof TextureView);
        // The surface is the first child of the content frame.
        assertSame(view.getVideoSurfaceView(), view.contentFrame.getChildAt(0));
        assertEquals(3, view.contentFrame.resizeMode);
        // No view with the placeholder's id remains, so the control view took its place at child
        // index 1.
        assertNull(view.findViewById(R.id.exo_controller_placeholder));
        ViewGroup root = (ViewGroup) view.controlView.getParent();
        assertSame(view, root);
        assertEquals(1, root.indexOfChild(view.controlView));
        assertFalse(view.controlView.isVisible());

        SimpleExoPlayer player = new SimpleExoPlayer();
        view.setPlayer(player);
        assertSame(view.getVideoSurfaceView(), player.videoSurface);
        assertSame(player, view.getPlayer());
        assertSame(player, view.controlView.player);

        view.setUseController(false);
        // Turning the controller off detaches the player from the controls; turning it on again
        // reattaches the same player.
        assertNull(view.controlView.player);
        view.setUseController(true);
        assertSame(player, view.controlView.player);
    }

    @Test
    public void aTouchShowsTheControlsForTheTimeoutAndASecondHidesThem() {
        SimpleExoPlayerView view = view("show_timeout", "1000");
        // Without a player the touch is not consumed and the controls stay hidden.
        assertFalse(touch(view));
        view.setPlayer(new SimpleExoPlayer());
        assertTrue(touch(view));
        assertTrue(view.controlView.isVisible());
        // The second touch hides the controls, because hide_on_touch is true by default.
        assertTrue(touch(view));
        assertFalse(view.controlView.isVisible());

        touch(view);
        // Shown by the touch, the controls hide themselves once the 1000 ms show timeout has
        // passed on the main looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(view.controlView.isVisible());
    }

    @Test
    public void withHideOnTouchFalseASecondTouchKeepsThemShown() {
        SimpleExoPlayerView view = view("hide_on_touch", "false");
        view.setPlayer(new SimpleExoPlayer());
        touch(view);
        touch(view);
        assertTrue(view.controlView.isVisible());
    }

    @Test
    public void settersThatNeedAMissingPartThrow() {
        // A layout with none of the player's parts, so there are no controls. Both setters then
        // throw IllegalStateException.
        SimpleExoPlayerView bare = view("player_layout_id", "@layout/activity_main");
        assertNull(bare.controlView);
        assertThrows(IllegalStateException.class, () -> bare.setUseController(true));
        assertThrows(IllegalStateException.class, () -> bare.setResizeMode(1));
    }
}
