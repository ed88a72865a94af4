// Stand-in for ExoPlayer's DefaultTrackSelector: MediaPlayer picks the tracks, so it holds nothing.
package trackselection;

public class DefaultTrackSelector {
}
