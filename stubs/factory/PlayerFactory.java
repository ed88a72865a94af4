// Stand-in for ExoPlayer's ExoPlayerFactory.newSimpleInstance and Assertions.checkState.
package factory;

import android.content.Context;

import exoplayer.DefaultLoadControl;
import exoplayer.DefaultRenderersFactory;
import exoplayer.SimpleExoPlayer;
import trackselection.DefaultTrackSelector;

public class PlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer(context);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
