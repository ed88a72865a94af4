// Stand-in for ExoPlayer's DefaultRenderersFactory: MediaPlayer renders everything, so it holds nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
