// Stand-in for ExoPlayer's PlayerView: shows the player's video on a SurfaceView and keeps its
// resize mode. Its controller is one play/pause control over the video (drawables
// exo_controls_play and exo_controls_pause), shown by showController() and hidden by hideController().
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView playPauseButton;
    private SimpleExoPlayer player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playPauseButton = new ImageView(context);
        playPauseButton.setVisibility(GONE);
        playPauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                updatePlayPauseButton();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.setVideoSurfaceHolder(surfaceView.getHolder());
    }

    /**
     * The mode is only stored here and the video is never resized, while ExoPlayer's PlayerView
     * applies it to its AspectRatioFrameLayout.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void showController() {
        updatePlayPauseButton();
        playPauseButton.setVisibility(VISIBLE);
    }

    public void hideController() {
        playPauseButton.setVisibility(GONE);
    }

    // Pause while playing, play while paused.
    private void updatePlayPauseButton() {
        String icon = player.getPlayWhenReady() ? "exo_controls_pause" : "exo_controls_play";
        playPauseButton.setImageResource(getResources().getIdentifier(icon, "drawable", getContext().getPackageName()));
    }
}
