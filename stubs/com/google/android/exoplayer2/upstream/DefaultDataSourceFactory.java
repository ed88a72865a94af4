// Stand-in for ExoPlayer's DefaultDataSourceFactory: MediaPlayer reads the source, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    /**
     * The context and the user agent are ignored.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
