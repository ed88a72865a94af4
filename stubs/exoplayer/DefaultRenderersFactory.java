// Stand-in for ExoPlayer's DefaultRenderersFactory: MediaPlayer renders everything, so it holds nothing.
package exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
