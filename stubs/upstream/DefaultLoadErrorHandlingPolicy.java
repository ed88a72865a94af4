// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy: MediaPlayer handles load errors, so it holds nothing.
package upstream;

public class DefaultLoadErrorHandlingPolicy {
}
