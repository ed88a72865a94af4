/*
 * Plays a list of local videos with ExoPlayer, taking the list (serialized under "videos" inside
 * the "Bundle" extra) and a starting index (string extra "position") from the launching intent.
 * onCreate builds the player, binds the views, routes every control button through onClick and
 * puts a gesture detector on the player view. On that view, vertical drags change music volume on
 * the right half and window brightness on the left, and horizontal drags seek; lifting the finger
 * hides the overlay boxes and clears the drag start values. Next and previous release the current
 * player and build a fresh one for the neighbouring entry, then reapply the stored playback
 * parameters. A lock flag hides the control bars and blocks gestures and back. Speed, brightness,
 * lock and repeat choices are written to preferences as they change.
 */
package com.melsania.screenmirror.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melsania.screenmirror.R;

import androidx.core.content.ContextCompat;

import equalizer.EqualizerDialog;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.ExoPlayerFactory;

import app.check.Assertions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.VideoPlayerDialogCancelListener;
import listeners.VideoPlayerDialogClickListener;
import listeners.VideoPlayerPlayClickListener;
import listeners.VideoPlayerSecondaryClickListener;
import listeners.VideoPlayerTimerTask;

import app.model.ThumbnailItem;

import pl.droidsonroids.gif.GifImageView;

import app.util.Util;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import app.util.AppUtils;
import app.util.SettingsStore;

/**
 * Play Video Here
 */

public class mVideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the overlay-permission settings screen; onActivityResult only acts on
     * results that carry it.
     */
    private static final int REQUEST_OVERLAY = 2084;
    /**
     * Index of the playing entry in playlist. Next and previous move it by one, and the player
     * listener moves it to the window the player reports.
     */
    public int position;
    public TextView playbackSpeedText, speedText, volumeText, fastForwardText, fastForwardAllText, fastForwardTargetText, brightnessText;
    public ImageButton backButton, rotateButton, repeatButton, prevButton, nextButton, lockButton, unlockButton, cropButton;
    public ImageView volumeIcon;
    public GifImageView equalizerButton;
    public TextView titleText;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public Timer timer;
    /**
     * Brightness read from "last_brightness" (default 0.5) and applied to this window in onCreate.
     */
    public float savedBrightness;
    /**
     * Pixel size used for the title width and for the left/right split of drag gestures. onCreate
     * sets it from the display's real metrics.
     */
    public int screenSize;
    public int videoCount;
    /**
     * Speed as a multiplier, for example 1.25 for 125 percent, shown in the label as "1.25X".
     */
    public float playbackSpeed;
    /**
     * Held so that each newly built player can be given the current speed, because a new instance
     * starts at default parameters.
     */
    public PlaybackParameters playbackParameters;
    public DisplayMetrics displayMetrics;
    public WindowManager.LayoutParams windowParams;
    public AudioManager audioManager;
    /**
     * Mirrors playWhenReady as reported by onPlayerStateChanged.
     */
    public boolean isPaused = false;
    public LinearLayout equalizerDialog,brightnessBox,volumeBox,fastForwardBox;
    public Button okButton;
    /**
     * Comes from the "isEqualizerShow" intent extra and decides whether the equalizer button and
     * its notice box are shown.
     */
    public boolean isEqualizerShow;
    public ArrayList<ThumbnailItem> videos = new ArrayList<>(); // For All Video List
    /**
     * After onCreate this refers to the same list object as videos, so both names see the same
     * entries.
     */
    public ArrayList<ThumbnailItem> playlist = new ArrayList<>();
    /**
     * Toggled by the lock button and by unlockControls. While it is true, back presses and drag
     * gestures are ignored.
     */
    public Boolean locked = false;
    public int pendingSeek = 0;
    /**
     * Kept alongside the view because the crop button reads it to decide the next mode.
     */
    public int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    public float startBrightness = -1f; // Start brightness, set to -1f initially
   /* Indicates the start volume value used for volume adjustment.
    The start volume value is read from the audio manager when volume control begins.*/
    public int startVolume = -1;
    public long startPosition = -1; // Position when a seeking drag began, -1 between drags
    /**
     * Maximum music-stream volume, used to turn a drag fraction into volume steps.
     */
    public int maxVolume;
    /**
     * Speed in whole percent, for example 150 for 1.5x. A new holder is made each time the speed
     * dialog opens, and increaseSpeed and decreaseSpeed change it in place.
     */
    public AtomicInteger speedPercent;

    /**
     * While locked, back is swallowed: the player is not released and the activity stays open.
     * Otherwise the player is released before super, and RESULT_OK is set for the caller.
     */
    @Override
    public void onBackPressed() {
        if (!locked) {
            player.release();
            setResult(RESULT_OK);
            super.onBackPressed();
        }


    }

    /**
     * Flips locked instead of setting it to false, so it unlocks only when called while locked;
     * onPause checks the flag first for this reason. It shows the four control bars, hides the
     * unlock button and commits "lock" = false right away.
     */
    public final void unlockControls() {
        locked = !locked;
        final LinearLayout topControl = findViewById(R.id.top_control);
        final LinearLayout bottomControl = findViewById(R.id.bottom_control);
        final LinearLayout centerLeftControl = findViewById(R.id.center_left_control);
        final LinearLayout centerRightControl = findViewById(R.id.center_right_control);
        bottomControl.setVisibility(View.VISIBLE);
        centerLeftControl.setVisibility(View.VISIBLE);
        topControl.setVisibility(View.VISIBLE);
        centerRightControl.setVisibility(View.VISIBLE);
        unlockButton.setVisibility(View.INVISIBLE);
        SettingsStore.getInstance(getApplicationContext()).preferences.edit().putBoolean("lock", false).commit();

    }

    /**
     * Cancels the prompting dialog and opens the system overlay-permission screen for this
     * package. The intent is built only on API 23 and up, where that settings action exists.
     */
    public void openOverlaySettings(DialogInterface dialog) {
        dialog.cancel();
        Intent performOverlay = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            performOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(performOverlay, REQUEST_OVERLAY);
    }

    /**
     * On any return from the overlay screen this shows a permission dialog, gives both buttons
     * listener objects holding this activity, and then finishes the activity. All other request
     * codes go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OVERLAY) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            builder.setPositiveButton("GO TO SETTINGS", new VideoPlayerDialogClickListener(this));
            builder.setNegativeButton("Cancel", new  VideoPlayerDialogCancelListener(this));
            builder.show();
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finds the tapped control by comparing identity with the stored view fields. onCreate
     * registers this activity as the listener for each of them.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();

        } else if (view == lockButton) {
            // Hides all four control bars and leaves the unlock button as the only visible way
            // back. The lock state is committed under "lock".
            locked = !locked;
            final LinearLayout topControl = findViewById(R.id.top_control);
            final LinearLayout bottomControl = findViewById(R.id.bottom_control);
            final LinearLayout centerLeftControl = findViewById(R.id.center_left_control);
            final LinearLayout centerRightControl = findViewById(R.id.center_right_control);
            bottomControl.setVisibility(View.INVISIBLE);
            centerLeftControl.setVisibility(View.INVISIBLE);
            topControl.setVisibility(View.INVISIBLE);
            centerRightControl.setVisibility(View.INVISIBLE);
            unlockButton.setVisibility(View.VISIBLE);
            SettingsStore.getInstance(getApplicationContext()).preferences.edit().putBoolean("lock", true).commit();

        } else if (view == nextButton) {

            // The index goes up before the check, so from the last entry it becomes equal to
            // videoCount and the activity stops and finishes. For example, with 5 videos at index
            // 4 it becomes 5, which is not below 5.
            position++;
            if (position < videoCount) {
                // The old player is released before its replacement is built. The new instance
                // gets its own renderers, track selector and load control, and setPlayer rebinds
                // the view to it.
                player.release();
                player = ExoPlayerFactory.newSimpleInstance(mVideoPlayerActivity.this,new DefaultRenderersFactory(getBaseContext()),new DefaultTrackSelector(),new DefaultLoadControl());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)));
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                Uri videoURI = Uri.parse(playlist.get(position).path);

                Assertions.checkState(true);
                // Built the same way as the source in onCreate, but for the entry at the new
                // index.
                MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory,loadErrorHandlingPolicy , null,1024*1024,null,null);

                player.prepare(mediaSource);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
                titleText.setText(playlist.get(position).title);
                // The replacement starts at normal speed, so the saved parameters are applied
                // again and the label is refreshed.
                player.setPlaybackParameters(playbackParameters);

                playbackSpeedText.setText(String.format("%sX", playbackSpeed));

                // Every newly loaded entry starts from its beginning.
                player.seekTo(0);
            } else {
                player.stop(false);
                finish();
            }
        } else if (view == prevButton) {
            // At the first entry the index drops to -1. It is clamped back to 0 and entry 0 is
            // reloaded, so previous on the first video restarts it.
            position--;

            if (position < 0) {
                player.release();
                position = 0;
                player = ExoPlayerFactory.newSimpleInstance(mVideoPlayerActivity.this,new DefaultRenderersFactory(getBaseContext()),new DefaultTrackSelector(),new DefaultLoadControl());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)));
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                Uri videoURI = Uri.parse(playlist.get(0).path);

                Assertions.checkState(true);
                MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory,loadErrorHandlingPolicy , null,1024*1024,null,null);
                player.prepare(mediaSource);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
                player.seekTo(0);
                player.setPlaybackParameters(playbackParameters);
                playbackSpeedText.setText(String.format("%sX", playbackSpeed));
                titleText.setText(playlist.get(0).title);
            } else {
                // Normal case: load the entry at the decreased index with a fresh player.
                player.release();
                player = ExoPlayerFactory.newSimpleInstance(mVideoPlayerActivity.this,new DefaultRenderersFactory(getBaseContext()),new DefaultTrackSelector(),new DefaultLoadControl());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)));
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                Uri videoURI = Uri.parse(playlist.get(position).path);

                Assertions.checkState(true);
                MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory,loadErrorHandlingPolicy , null,1024*1024,null,null);
                player.prepare(mediaSource);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);

                titleText.setText(playlist.get(position).title);
                player.setPlaybackParameters(playbackParameters);
                playbackSpeedText.setText(String.format("%sX", playbackSpeed));
                player.seekTo(0);
            }
        } else if (view == unlockButton) {
            unlockControls();
        } else if (view == cropButton) {
            // Cycles fit, fill, zoom, then back to fit. resizeMode starts at
            // RESIZE_MODE_FIT, so the cycle begins there; any other value leaves the button inert.
            if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                cropButton.setImageResource(R.drawable.fit);
            } else if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                cropButton.setImageResource(R.drawable.zoom);
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

            } else if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                cropButton.setImageResource(R.drawable.full);
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

            }
        } else if (view == playbackSpeedText) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.playback_dialog);
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageButton down = dialog.findViewById(R.id.sdown);
            ImageButton up = dialog.findViewById(R.id.sup);

            speedText = dialog.findViewById(R.id.dspeed);

            // The float times 100 is truncated toward zero by the cast; for example 1.25 becomes
            // 125, shown without a suffix.
            speedPercent = new AtomicInteger((int) (SettingsStore.getInstance(this).preferences.getFloat("last_speed", 1.0f) * 100));
            speedText.setText(Integer.toString(speedPercent.get()));

            // Both arrow buttons get listener objects that hold this activity.
            down.setOnClickListener(new VideoPlayerPlayClickListener(this));
            up.setOnClickListener(new VideoPlayerSecondaryClickListener(this));

            dialog.show();
        } else if (view == repeatButton) {
            // Reads "start" from the package-named preferences. A value that was never stored also
            // reads as true.
            Context context = getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            // When the flag is true, repeat is turned off and next and previous become clickable
            // again. The other branch sets repeat-one and makes next and previous unclickable, so
            // the current item loops.
            if (sharedPreferences.getBoolean("start", true)) {
                repeatButton.setImageResource(R.drawable.repeat);
                player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_OFF);
                nextButton.setImageResource(R.drawable.v_next);
                prevButton.setImageResource(R.drawable.previous);
                nextButton.setClickable(true);
                prevButton.setClickable(true);
                // Passes the state opposite to the one just read.
                SettingsStore.setStarted(getApplicationContext(), false);
            } else {
                repeatButton.setImageResource(R.drawable.repeatone);
                nextButton.setImageResource(R.drawable.next1);
                prevButton.setImageResource(R.drawable.previous1);
                prevButton.setClickable(false);
                nextButton.setClickable(false);
                player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ONE);
                SettingsStore.setStarted(getApplicationContext(), true);
            }
        } else if (view == rotateButton) {
            // Flips the requested orientation from the current one. Landscape uses the sensor
            // variant, so either landscape direction is allowed.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

        } else if(view == equalizerButton) {
            // ExoPlayer reports 0 when no audio session is set, for example when there is no audio
            // track, so that case gets a toast instead of the equalizer.
            int sessionId = player.getAudioSessionId();
            Log.v("sessionId" , "" + sessionId + "");

           if(sessionId == 0){
                Toast.makeText(this, "No Sound", Toast.LENGTH_SHORT).show();
            }else {
               EqualizerDialog.Builder builder = EqualizerDialog.newBuilder();
               builder.audioSessionId = sessionId;
               // The colours are assigned to static fields of EqualizerDialog before the instance
               // is created, so the dialog shown next picks them up.
               EqualizerDialog.themeColor = ContextCompat.getColor(this, R.color.equalizerTheme);
               EqualizerDialog.textColor = ContextCompat.getColor(this, R.color.white);
               ContextCompat.getColor(this, R.color.playingCardColor);
               ContextCompat.getColor(this, R.color.primaryDarkColor);
               EqualizerDialog.accentColor = ContextCompat.getColor(this, R.color.white);
               // Shown through the support fragment manager under the tag "eq", bound to the
               // player's audio session.
               EqualizerDialog.newInstance(builder.audioSessionId).show(getSupportFragmentManager(),"eq");

           }


            }


    }

    /**
     * Recomputes the title width after a configuration change. The metrics were measured once in
     * onCreate and are not measured again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            // screenSize takes the real display height as captured in onCreate.
            screenSize = displayMetrics.heightPixels;
            setTitleWidthNarrow();

        } else {
            screenSize = displayMetrics.heightPixels;
            setTitleWidthFull();
        }

        // Orientations other than landscape or portrait match neither branch here, which keeps the
        // width set by the check above.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTitleWidthFull();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setTitleWidthNarrow();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the video uses the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        playerView = findViewById(R.id.player_view);
        equalizerDialog = findViewById(R.id.llEqualizerDialog);
        // The OK button only hides the in-layout equalizer notice box that onCreate may show.
        okButton = findViewById(R.id.btnDialogOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                equalizerDialog.setVisibility(View.GONE);
            }
        });

        ConstraintLayout constraintLayout = findViewById(R.id.mainLayout);

        titleText = findViewById(R.id.title);
        rotateButton = findViewById(R.id.rotate);
        lockButton = findViewById(R.id.lock);
        unlockButton = findViewById(R.id.unlock);
        cropButton = findViewById(R.id.exo_crop);
        backButton = findViewById(R.id.back);
        TextView doodleText = findViewById(R.id.text);
        playbackSpeedText = findViewById(R.id.pspeed);
        repeatButton = findViewById(R.id.repeat);
        equalizerButton = findViewById(R.id.equalizer);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        volumeIcon = findViewById(R.id.app_video_volume_icon);
        ImageView brightnessIcon = findViewById(R.id.app_video_brightness_icon);
        brightnessText = findViewById(R.id.app_video_brightness);
        fastForwardText = findViewById(R.id.app_video_fastForward);
        fastForwardAllText = findViewById(R.id.app_video_fastForward_all);
        fastForwardTargetText = findViewById(R.id.app_video_fastForward_target);
        volumeText = findViewById(R.id.app_video_volume);
        brightnessBox = findViewById(R.id.app_video_brightness_box);
        fastForwardBox = findViewById(R.id.app_video_fastForward_box);
        volumeBox = findViewById(R.id.app_video_volume_box);

        // Index of the video to play, passed with the intent
        position =  Integer.valueOf(getIntent().getStringExtra("position")) ;
        // Defaults to false, which hides the equalizer button and notice.
        isEqualizerShow = getIntent().getBooleanExtra("isEqualizerShow",false);


        // Array Will Get From Activity Here
        videos = (ArrayList<ThumbnailItem>) getIntent().getBundleExtra("Bundle").getSerializable("videos");
        // Both fields refer to one list, and videoCount is fixed here. Next compares against this
        // count.
        playlist = videos;
        videoCount = playlist.size();

         // A portrait start is switched to landscape at once.
         if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // The window starts at the last saved brightness, so a level set by dragging carries over
        // to the next session.
        savedBrightness = SettingsStore.getInstance(this).preferences.getFloat("last_brightness", 0.5f);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // this is for speed value get
        playbackSpeed = SettingsStore.getInstance(this).getLastSpeed();
        // The second argument is pitch 1.0, so speed changes leave pitch alone. The speed that was
        // read is then written back.
        playbackParameters =  new PlaybackParameters(playbackSpeed, 1.0f);
        playbackSpeedText.setText(String.format("%sX", playbackSpeed));
        SettingsStore.getInstance(getApplicationContext()).setLastSpeed(playbackSpeed);

        Display display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full physical display, including areas used by system bars.
        display.getRealMetrics(displayMetrics);

        // Get the maximum volume
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        // Brightness is set on this window's attributes, so it affects only this activity and not
        // the system setting.
        windowParams = getWindow().getAttributes();
        windowParams.screenBrightness = savedBrightness;
        getWindow().setAttributes(windowParams);

         // Prepares the source, binds the view and starts playing, then applies the saved speed
         // and seeks to the start.
         player = ExoPlayerFactory.newSimpleInstance(mVideoPlayerActivity.this,new DefaultRenderersFactory(getBaseContext()),new DefaultTrackSelector(),new DefaultLoadControl());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)));
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // This is For Set Path On Exoplayer
        Uri videoURI = Uri.parse(videos.get(position).path);

        Assertions.checkState(true);
        MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory,loadErrorHandlingPolicy , null,1024*1024,null,null);
        player.prepare(mediaSource);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        player.setPlaybackParameters(playbackParameters);

        // this is fot which position we need to start
        player.seekTo(0);


        // Every control shares onClick, which tells them apart by view identity.
        backButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        playbackSpeedText.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);

        playbackSpeedText.setText(String.format("%sX", playbackSpeed));

        // In portrait the width is taken and in landscape the height, so on a typical display
        // screenSize is the shorter side in both cases.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            screenSize = displayMetrics.widthPixels;
            setTitleWidthNarrow();
        } else {
            screenSize = displayMetrics.heightPixels;
            setTitleWidthFull();
        }
        // When there is no list, the title comes from the intent's data URI. A file URI uses its
        // last path segment, a content URI uses the "_display_name" column of its first row, and
        // any other scheme gets an empty title.
        if (videos!= null)
            titleText.setText(videos.get(position).title);
        else {
            String scheme = getIntent().getData().getScheme();
            String fileName;
            if (scheme.equals("file")) {
                fileName = getIntent().getData().getLastPathSegment();
            } else if (scheme.equals("content")) {
                Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // An empty or missing cursor falls through to the empty-string branch below.
                    fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                } else {
                    fileName = "";
                }
            } else {
                fileName = "";
            }
            titleText.setText(fileName);
        }



        // Keeps the activity's index and pause flag in step with player events; most callbacks are
        // empty.
        player.addListener(new Player.EventListener() {
                      @Override
                      public void onPositionDiscontinuity(int reason) {
                          // Keep the stored index in step with the playing window
                          int currentTrackIndex = player.getCurrentWindowIndex();

                          // Keeps position equal to the window the player moved to, so next and
                          // previous step from the item actually playing. A single-item source
                          // has only window 0, which is not a list index.
                          if (player.getCurrentTimeline().getWindowCount() > 1 && currentTrackIndex != position) {
                              // Runs only for multi-window timelines where the index differs.
                              position = currentTrackIndex;
                          }
                      }

                      @Override
                      public void onSeekProcessed() {

                      }

                      @Override
                      public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                      }

                      @Override
                      public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                      }

                      @Override
                      public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                      }

                      // stop(false) halts playback without resetting the player's position or
                      // timeline.
                      @Override
                      public void onPlayerError(ExoPlaybackException error) {
                          // The player stays stopped until a control builds a new one.
                          player.stop(false);
                      }

                      @Override
                      public void onLoadingChanged(boolean isLoading) {

                      }

                      @Override
                      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                          // isPaused becomes true only when playWhenReady is false; the playback
                          // state does not change the result.
                          if(playWhenReady && playbackState == SimpleExoPlayer.STATE_READY){
                              isPaused = false;
                          } else if (playWhenReady){
                              isPaused = false;
                          } else {
                              isPaused = true;
                          }

                      }

                      @Override
                      public void onRepeatModeChanged(int repeatMode) {

                      }

                      @Override
                      public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                      }
              });


        // The detector sees each event first. onSingleTapUp and onFling return false, so the up
        // event after a drag falls through to the switch, where hideOverlays clears the drag
        // state.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureListener());
        playerView.setClickable(true);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                // Handle view touch events
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        hideOverlays();
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        // Runs the timer task every 60 seconds after a first 60-second delay, on the Timer's own
        // thread. finish and onDestroy cancel it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new VideoPlayerTimerTask(this), 60000, 60000);


            // When the equalizer is enabled, the notice box is shown and playback is held only if
            // AppUtils.enabled is still false. AppUtils.enabled is then set to true, a static
            // flag, so later launches in the same process skip the notice.
            if (isEqualizerShow){
                equalizerButton.setVisibility(View.VISIBLE);
                if (!AppUtils.enabled){
                    equalizerDialog.setVisibility(View.VISIBLE);
                    player.setPlayWhenReady(false);

                }
                AppUtils.enabled = true;
            }else if (!isEqualizerShow){
                equalizerButton.setVisibility(View.GONE);
                equalizerDialog.setVisibility(View.GONE);

            }

    }


    /**
     * Render different UI for landscape mode, so the full title is shown
     * in landscape mode
     */
    public final void setTitleWidthFull() {

        // Landscape gives the title the full screenSize in pixels.
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.width = screenSize;
        titleText.setLayoutParams(params);

    }

    /**
     * Portrait gives the title one seventh of screenSize with integer division; for example, 1080
     * px gives 154 px.
     */
    public final void setTitleWidthNarrow() {
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.width = screenSize / 7;
        titleText.setLayoutParams(params);

    }

    /**
     * The timer is cancelled only if finish has not already cleared it, then the player is
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        player.release();
    }

    /**
     * A locked screen is unlocked when the activity leaves the foreground, so the controls are
     * visible on return. Playback is paused but the player is kept.
     */
    @Override
    public void onPause() {
        if (locked) {
            unlockControls();
        }
        if(player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.getBoolean("start", true);


        }

        /**
         * Handles drags on the player view. The axis and the screen half are fixed at the first
         * scroll of each gesture and kept until the next down.
         */
        public class GestureListener implements GestureDetector.OnGestureListener {

            /**
             * Set in onDown so the next onScroll chooses the axis and side afresh.
             */
            public boolean firstScroll;
            /**
             * True when the gesture was judged horizontal (seeking) at its first scroll.
             */
            public boolean isHoriz;
            /**
             * True when the gesture began right of half of screenSize, which selects volume over
             * brightness.
             */
            public boolean isRight;

            @Override
            public boolean onDown(MotionEvent event) {
                firstScroll = true;
                // Uses the view's activated state as the record of whether the controller is
                // showing, and flips it on every touch down.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (playerView.isActivated()){
                            playerView.hideController();
                        }else {
                            playerView.showController();
                        }
                        playerView.setActivated(!playerView.isActivated());

                        break;
                }
                // Returning true makes the detector report the down as handled, so the touch
                // listener consumes it.
                return true;
            }
            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float x, float y) {
                // Both distances are measured from the gesture's first event, not from the
                // previous move; a positive distY means the finger went up.
                float distX = firstEvent.getX() - currentEvent.getX();
                float distY = firstEvent.getY() - currentEvent.getY();

                if (firstScroll) {
                    // Only the first incremental deltas pick the axis, and a tie counts as
                    // horizontal.
                    isHoriz = Math.abs(x) >= Math.abs(y);
                    isRight = firstEvent.getX() > screenSize * 0.5f;
                    firstScroll = false;
                }

                if (!isHoriz) { // paning vertical, adjust media volume and brightness
                    // Upward drag as a fraction of the view height; for example, 250 px up on a
                    // 1000 px view gives 0.25.
                    float percent = distY / playerView.getHeight(); // 100% the height of the video view

                    if(!locked) {
                        // update volume if needed
                        if (isRight) {
                            adjustVolume(percent);

                        } else {
                            adjustBrightness(percent);

                        }
                    }
                } else { // paning horizontal, we are changing the seek time
                    if (!locked) {
                        // Negated because distX is start minus current, so a rightward drag seeks
                        // forward. For example, 500 px right on a 2000 px view gives 0.25.
                        seekBy(-distX / playerView.getWidth());
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

        }

        /**
         * Setting the three start values back to -1 makes the next drag read the volume,
         * brightness and position again instead of continuing from the previous drag's base.
         */
        public void hideOverlays () {
            startVolume = -1;
            startBrightness = -1f;
            startPosition = -1;
            brightnessBox.setVisibility(View.GONE);
            volumeBox.setVisibility(View.GONE);
            fastForwardBox.setVisibility(View.GONE);

        }

        /**
         * The seek range is the smaller of 100 seconds and the time left, scaled by the drag
         * fraction. For example, at 30 000 ms of a 600 000 ms video, scale 0.25 gives 25 000 ms,
         * so the target is 55 000 ms and "+25s" is shown.
         */
        public void seekBy(float scale){
            // Measured from where the drag began, as scale is the distance since its start.
            if (startPosition == -1) {
                startPosition = player.getCurrentPosition();
            }
            long currentPosition = startPosition;
            long duration = player.getDuration();
            long sensitivity = 100000;
            long seekBy = (long)(scale * Math.min(sensitivity, duration - currentPosition));
            long seekTo = currentPosition + seekBy;

            // Clamps the target to the media. When clamped at 0, seekBy becomes the exact distance
            // back so the label shows the real jump.
            if (seekTo > duration) {
                seekTo = duration;
            } else if (seekTo <= 0) {
                seekBy = -currentPosition;
                seekTo = 0;
            }
            // The cast applies to seekBy before the division, and the result truncates toward
            // zero. Moves under one second, such as 900 ms, give 0 and change neither the labels
            // nor the position.
            int d = (int) seekBy / 1000;

            if (d != 0) {
                fastForwardBox.setVisibility(View.VISIBLE);
                fastForwardText.setText((d > 0 ? "+" : "") + d + "s");
                fastForwardTargetText.setText(formatTime(seekTo) + "/");
                fastForwardAllText.setText(formatTime(duration));
                player.seekTo(seekTo);
            }
        }
        /**
         * Whole seconds split into h:m:s. For example, 3 725 000 ms gives "01:02:05" and 65 000 ms
         * gives "01:05"; hours appear only when nonzero.
         */
        public final String formatTime ( long millis){
            int seconds = (int) (millis / 1000);
            int s = seconds % 60;
            int m = (seconds / 60) % 60;
            int h = seconds / 3600;
            return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
        }

        /**
         * The base is read once per drag. A value at or below 0, such as -1 when the window
         * follows the system setting, starts from 0.5, and tiny positive values start from 0.01.
         */
        public void adjustBrightness ( float percent){
            if (startBrightness < 0) {
                startBrightness = getWindow().getAttributes().screenBrightness;
                if (startBrightness <= 0.00f) {
                    startBrightness = 0.50f;
                } else if (startBrightness < 0.01f) {
                    startBrightness = 0.01f;
                }
            }

            brightnessBox.setVisibility(View.VISIBLE);

            // The new level is the base plus the drag fraction, kept in 0.01..1.0. For example, a
            // base of 0.5 and a fraction of 0.3 give 0.8, shown as "80%".
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = startBrightness + percent;
            if (layoutParams.screenBrightness > 1.0f) {
                layoutParams.screenBrightness = 1.0f;
            } else if (layoutParams.screenBrightness < 0.01f) {
                layoutParams.screenBrightness = 0.01f;
            }
            int val = (int) (layoutParams.screenBrightness * 100);
            brightnessText.setText(val + "%");
            getWindow().setAttributes(layoutParams);
            // Committed on every scroll event, so the last level reached is what onCreate restores
            // next time.
            SettingsStore.getInstance(getApplicationContext()).preferences.edit().putFloat("last_brightness", layoutParams.screenBrightness).commit();

        }
        /**
         * The fraction is scaled to steps and truncated toward zero before it is added to the
         * base. For example, with a maximum of 15, a base of 5 and a fraction of 0.4, the new
         * volume is 6 + 5 = 11, shown as "73%".
         */
        public void adjustVolume ( float percent){
            // Get the current volume
            if (startVolume == -1) {
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (startVolume < 0)
                    startVolume = 0;
            }

            // Drags smaller than one volume step give 0 extra steps and leave the volume
            // unchanged.
            int newVolume = (int) (percent * maxVolume) + startVolume;
            if (newVolume > maxVolume) {
                newVolume = maxVolume;
            } else if (newVolume < 0) {
                newVolume = 0;
            }
            // Set the new volume level
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            double volumePercent = 1.0 * newVolume / maxVolume * 100;
            // Display the new volume level
            String text = ((int) volumePercent) + "%";
            // A level of 0 is shown as "off" with the muted icon.
            if (((int) volumePercent) == 0) {
                text = "off";
            }
            volumeIcon.setImageResource(((int) volumePercent) == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
            // The brightness box is hidden so only the volume overlay shows during this drag.
            brightnessBox.setVisibility(View.GONE);
            volumeBox.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);
            volumeText.setText(text);
        }
        /**
         * Steps by 5 below 100 percent and by 10 from 100 up; for example, 95 goes to 100 and 100
         * goes to 110. A step that passes 401 is undone, so from 400 the value stays at 400.
         */
        public void increaseSpeed (AtomicInteger speed){
            if (speed.get() < 100) {
                speed.set(speed.get() + 5);
            } else {
                speed.set(speed.get() + 10);

                if (speed.get() > 401) {
                    speed.set(speed.get() - 10);

                }
            }
            applySpeed(speed.get());
        }
        /**
         * Steps by 5 at or below 100 percent and by 10 above it; for example, 110 goes to 100 and
         * 105 goes to 95. A step that falls below 24 is undone, so from 25 the value stays at 25.
         */
        public void decreaseSpeed (AtomicInteger speed){
            if (speed.get() <= 100) {
                speed.set(speed.get() - 5);
                if (speed.get() < 24) {
                    speed.set(speed.get() + 5);

                }
            } else {
                speed.set(speed.get() - 10);
            }
            applySpeed(speed.get());
        }
        /**
         * Converts percent to a multiplier, for example 125 to 1.25 shown as "1.25X", and applies
         * it to the current player. The third PlaybackParameters argument, false, leaves silence
         * skipping off. speedText is assigned only when the speed dialog opens, so this runs after
         * that dialog has been shown.
         */
        public final void applySpeed ( int speedAsPercentage){
            speedText.setText(Integer.toString(speedAsPercentage));
            playbackSpeed = speedAsPercentage / 100f;
            playbackSpeedText.setText(String.format("%sX", playbackSpeed));
            playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f, false);
            player.setPlaybackParameters(playbackParameters);
            // The new speed is committed at once under "last_speed", the key the speed dialog
            // reads when it opens.
            SettingsStore.getInstance(getApplicationContext()).preferences.edit().putFloat("last_speed", playbackSpeed).commit();
        }
        /**
         * Cancels the timer and clears the field, so the null check in onDestroy skips a second
         * cancel.
         */
        @Override
        public void finish(){
            super.finish();
            if(timer != null) {
                timer.cancel();
                timer = null;
        }
        }

    }
