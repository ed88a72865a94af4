// Stand-in for ExoPlayer's ExtractorMediaSource: the Uri that SimpleExoPlayer hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class ExtractorMediaSource implements MediaSource {

    public final Uri uri;

    /**
     * Keeps only the Uri, and ignores the factories, policy, cache key, interval and tag.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory,
                                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                String customCacheKey, int continueLoadingCheckIntervalBytes,
                                Object tag, Object unused) {
        this.uri = uri;
    }
}
