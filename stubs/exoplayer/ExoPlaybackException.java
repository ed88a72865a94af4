// Stand-in for ExoPlayer's ExoPlaybackException: a playback failure reported to onPlayerError.
package exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
