// Stand-in for ExoPlayer's TrackSelectionArray (only named in an EventListener signature).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
