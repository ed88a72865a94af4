// Stand-in for ExoPlayer's ExoPlaybackException: a playback failure reported to onPlayerError.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
