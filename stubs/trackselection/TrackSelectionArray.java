// Stand-in for ExoPlayer's TrackSelectionArray (only named in an EventListener signature).
package trackselection;

public class TrackSelectionArray {
}
