// Stand-in for ExoPlayer's DefaultTrackSelector: MediaPlayer picks the tracks, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
