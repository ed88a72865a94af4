// Stand-in for ExoPlayer's Timeline: the number of windows (playlist items) a player holds.
package exoplayer;

public class Timeline {

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
