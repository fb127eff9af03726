/*
 * Stand-in for ExoPlayer's SubtitleView, a subtitle renderer, which is not served here: an empty
 * view that renders no cues.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SubtitleView extends View {
    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserDefaultStyle() {
    }

    public void setUserDefaultTextSize() {
    }
}
