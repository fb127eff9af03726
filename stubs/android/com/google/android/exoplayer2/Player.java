/*
 * Stand-in for ExoPlayer's Player, which is not served here: only the listener type that
 * SimpleExoPlayerView's ComponentListener implements. Nothing calls its members.
 */
package com.google.android.exoplayer2;

public interface Player {
    interface EventListener {
    }
}
