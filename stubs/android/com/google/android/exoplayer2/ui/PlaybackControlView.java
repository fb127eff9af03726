/*
 * Stand-in for ExoPlayer's PlaybackControlView, which is not served here: a FrameLayout with no
 * buttons of its own. Shown, it hides itself after the show timeout when that is above 0, and it
 * tells its VisibilityListener each change.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlaybackControlView extends FrameLayout {
    /**
     * Empty here, unlike ExoPlayer's ControlDispatcher, which declares the play and seek dispatch
     * calls.
     */
    public interface ControlDispatcher {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public SimpleExoPlayer player;
    public ControlDispatcher controlDispatcher;
    public VisibilityListener visibilityListener;
    public int rewindMs, fastForwardMs, showTimeoutMs;
    public boolean showMultiWindowTimeBar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the player, unlike ExoPlayer's control view, which also moves its listener to
     * the new player and refreshes its controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setShowMultiWindowTimeBar(boolean showMultiWindowTimeBar) {
        this.showMultiWindowTimeBar = showMultiWindowTimeBar;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        changeVisibility(VISIBLE);
        if (showTimeoutMs > 0) {
            handler.postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        changeVisibility(GONE);
    }

    private void changeVisibility(int visibility) {
        handler.removeCallbacks(hideAction);
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visibility);
            }
        }
    }
}
