/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, which is not served here. It renders nothing: it keeps
 * the surface it is given, as a player would render onto it.
 */
package com.google.android.exoplayer2;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

public class SimpleExoPlayer {
    public View videoSurface;

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoSurface = surfaceView;
    }

    public void setVideoTextureView(TextureView textureView) {
        videoSurface = textureView;
    }
}
