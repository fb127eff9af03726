/*
 * Stand-in for ExoPlayer's AspectRatioFrameLayout, which is not served here: a FrameLayout that
 * keeps its resize mode. No aspect ratio is ever set, so it lays out as a FrameLayout.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public int resizeMode;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }
}
