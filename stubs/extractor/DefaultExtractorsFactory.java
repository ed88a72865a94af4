// Stand-in for ExoPlayer's DefaultExtractorsFactory: MediaPlayer extracts the media, so it holds nothing.
package extractor;

public class DefaultExtractorsFactory {
}
