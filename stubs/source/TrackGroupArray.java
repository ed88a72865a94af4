// Stand-in for ExoPlayer's TrackGroupArray (only named in an EventListener signature).
package source;

public class TrackGroupArray {
}
