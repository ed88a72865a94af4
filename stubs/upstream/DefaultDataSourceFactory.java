// Stand-in for ExoPlayer's DefaultDataSourceFactory: MediaPlayer reads the source, so it holds nothing.
package upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
