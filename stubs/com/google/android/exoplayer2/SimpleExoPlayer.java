// Stand-in for ExoPlayer's SimpleExoPlayer: plays the prepared source's Uri through
// android.media.MediaPlayer and reports its states and seeks to the Player.EventListeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private long pendingSeekMs;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            attachSurface();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * No onTimelineChanged, onTracksChanged or onLoadingChanged is ever sent by this stub, unlike
     * ExoPlayer, which reports the new timeline after prepare.
     */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        Uri uri = ((ExtractorMediaSource) mediaSource).uri;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs > 0) {
                mp.seekTo((int) pendingSeekMs);
            }
            if (playWhenReady) {
                startPlayback();
            }
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException(new IllegalStateException("MediaPlayer error " + what + "/" + extra)));
            return true;
        });
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        attachSurface();
        setPlaybackState(STATE_BUFFERING);
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Like ExoPlayer, a source that can't be loaded is reported later, to the listeners.
            final MediaPlayer failed = mediaPlayer;
            handler.post(() -> {
                if (mediaPlayer == failed) {
                    fail(new ExoPlaybackException(e));
                }
            });
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        holder.addCallback(surfaceCallback);
        attachSurface();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady && playbackState == STATE_READY) {
            startPlayback();
        } else if (prepared && !playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only onPositionDiscontinuity is sent here, while ExoPlayer also calls onSeekProcessed once
     * the seek has been handled.
     */
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                startPlayback();
            }
            setPlaybackState(STATE_READY);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    public long getDuration() {
        // C.TIME_UNSET while the duration is not known yet
        return prepared ? mediaPlayer.getDuration() : Long.MIN_VALUE + 1;
    }

    public int getCurrentWindowIndex() {
        // One ExtractorMediaSource makes a timeline of one window.
        return 0;
    }

    /**
     * This stub always reports one window, even before prepare or after stop, where ExoPlayer
     * reports an empty timeline.
     */
    public Timeline getCurrentTimeline() {
        return new Timeline(1);
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * This stub sends no onRepeatModeChanged, while ExoPlayer notifies its listeners of the new
     * mode.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
    }

    /**
     * This stub ignores skipSilence and never sends onPlaybackParametersChanged, unlike ExoPlayer.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        if (prepared && mediaPlayer.isPlaying()) {
            applyPlaybackParameters();
        }
    }

    /**
     * The stub ignores reset: it always releases the media player and puts the position back to 0,
     * which ExoPlayer does only for stop(true).
     */
    public void stop(boolean reset) {
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        listeners.clear();
    }

    private void startPlayback() {
        mediaPlayer.start();
        applyPlaybackParameters();
    }

    private void applyPlaybackParameters() {
        // MediaPlayer starts playing on setPlaybackParams, so it is only called while playing.
        mediaPlayer.setPlaybackParams(new PlaybackParams()
                .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
    }

    private void attachSurface() {
        if (mediaPlayer != null && surfaceHolder != null && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pendingSeekMs = 0;
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
