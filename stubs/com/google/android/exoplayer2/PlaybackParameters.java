// Stand-in for ExoPlayer's PlaybackParameters.
package com.google.android.exoplayer2;

public class PlaybackParameters {

    public final float speed;
    public final float pitch;
    public final boolean skipSilence;

    public PlaybackParameters(float speed, float pitch) {
        this(speed, pitch, false);
    }

    /**
     * Unlike ExoPlayer, a speed or pitch that is not positive is not rejected.
     */
    public PlaybackParameters(float speed, float pitch, boolean skipSilence) {
        this.speed = speed;
        this.pitch = pitch;
        this.skipSilence = skipSilence;
    }
}
