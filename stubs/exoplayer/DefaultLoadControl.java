// Stand-in for ExoPlayer's DefaultLoadControl: MediaPlayer does its own buffering, so it holds nothing.
package exoplayer;

public class DefaultLoadControl {
}
