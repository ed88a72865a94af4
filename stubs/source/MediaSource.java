// Stand-in for ExoPlayer's MediaSource.
package source;

public interface MediaSource {
}
