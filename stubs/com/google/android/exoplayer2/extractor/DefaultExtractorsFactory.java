// Stand-in for ExoPlayer's DefaultExtractorsFactory: MediaPlayer extracts the media, so it holds nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
