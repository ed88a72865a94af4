// Stand-in for ExoPlayer's ExtractorMediaSource: the Uri that SimpleExoPlayer hands to MediaPlayer.
package source;

import android.net.Uri;

import extractor.DefaultExtractorsFactory;
import upstream.DefaultDataSourceFactory;
import upstream.DefaultLoadErrorHandlingPolicy;

public class ExtractorMediaSource implements MediaSource {

    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory,
                                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                String customCacheKey, int continueLoadingCheckIntervalBytes,
                                Object tag, Object unused) {
        this.uri = uri;
    }
}
