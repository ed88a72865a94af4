// Stand-in for ExoPlayer's Timeline (only named in an EventListener signature).
package exoplayer;

public class Timeline {
}
