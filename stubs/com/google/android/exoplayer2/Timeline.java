// Stand-in for ExoPlayer's Timeline: the number of windows (playlist items) a player holds.
package com.google.android.exoplayer2;

public class Timeline {

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
