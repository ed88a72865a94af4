// Stand-in for ExoPlayer's TrackGroupArray (only named in an EventListener signature).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
