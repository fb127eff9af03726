/*
 * Stand-in for ExoPlayer's Assertions, which is not served here.
 */
package com.google.android.exoplayer2.util;

public final class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
