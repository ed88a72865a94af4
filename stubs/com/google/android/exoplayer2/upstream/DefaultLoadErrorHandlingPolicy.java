// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy: MediaPlayer handles load errors, so it holds nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultLoadErrorHandlingPolicy {
}
