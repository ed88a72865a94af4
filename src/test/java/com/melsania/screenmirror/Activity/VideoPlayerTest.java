/*
 * Exercises mVideoPlayerActivity: stepping through a list, lock, crop, rotate, repeat and speed,
 * the volume, brightness and seek drags, and the equalizer notice and dialog. startAt() builds the
 * intent with the list in a Bundle and registers 60 s of media info with ShadowMediaPlayer for
 * every .mp4 path, so only those play; other names have nothing to prepare. media() reads the
 * private mediaPlayer field of activity.player to check playing, looping and the audio session.
 * Settings kept in the SettingsStore singleton, such as the last speed, outlive an activity, which
 * is why reset() clears it before each test.
 */
package com.melsania.screenmirror.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsania.screenmirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.model.ThumbnailItem;
import app.util.AppUtils;
import app.util.SettingsStore;
import equalizer.EqualizerDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Before
    public void reset() {
        // The singleton would otherwise carry one test's settings into the next.
        SettingsStore.instance = null;
        // A static flag, set to false so every test starts from the same value.
        AppUtils.enabled = false;
    }

    /** Starts the player as VideoFolderFragment does; only the .mp4 names are playable. */
    static mVideoPlayerActivity play(boolean equalizer, String... names) {
        return start(equalizer, names).get();
    }

    static ActivityController<mVideoPlayerActivity> start(boolean equalizer, String... names) {
        // The position extra is a String, not an int.
        return startAt("0", equalizer, names);
    }

    static ActivityController<mVideoPlayerActivity> startAt(String position, boolean equalizer, String... names) {
        ArrayList<ThumbnailItem> videos = new ArrayList<>();
        for (String name : names) {
            ThumbnailItem item = new ThumbnailItem();
            // Paths under /sdcard/Movies are never written; playback relies only on the media info
            // registered below.
            item.path = "/sdcard/Movies/" + name;
            item.title = name;
            videos.add(item);
            if (name.endsWith(".mp4")) {
                // 60000 ms of duration and no preparation delay; the seek test's numbers rest on
                // this 60 s length.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
        Bundle bundle = new Bundle();
        // The list travels serialized inside a Bundle under "videos", and that Bundle under the
        // extra "Bundle".
        bundle.putSerializable("videos", videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mVideoPlayerActivity.class)
                .putExtra("Bundle", bundle).putExtra("position", position).putExtra("isEqualizerShow", equalizer);
        ActivityController<mVideoPlayerActivity> controller = Robolectric.buildActivity(mVideoPlayerActivity.class, intent).setup();
        // Lets preparation and start of playback run before a test looks at the player.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MediaPlayer media(mVideoPlayerActivity activity) {
        return ReflectionHelpers.getField(activity.player, "mediaPlayer");
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        // Idles after the click so the player's callbacks have run before the next assertion.
        idle();
    }

    @Test
    public void playsTheListStepsThroughItAndBackReleasesWithOk() {
        mVideoPlayerActivity activity = play(false, "a.mp4", "b.mp4");
        assertEquals("a.mp4", text(activity.titleText));
        assertTrue(media(activity).isPlaying());
        assertEquals(View.GONE, activity.equalizerButton.getVisibility());
        tap(activity.nextButton);
        assertEquals("b.mp4", text(activity.titleText));
        assertTrue(media(activity).isPlaying());
        // The first prev goes from b back to a; the second, already at the first entry, stays on
        // a.
        tap(activity.prevButton);
        tap(activity.prevButton);
        assertEquals("a.mp4", text(activity.titleText));
        // Back finishes with RESULT_OK and releases the player, so its audio session id reads 0.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, activity.player.getAudioSessionId());

        // Next past the last entry finishes the activity.
        activity = play(false, "a.mp4", "b.mp4");
        tap(activity.nextButton);
        tap(activity.nextButton);
        assertTrue(activity.isFinishing());

        // Going down through pause, stop and destroy also releases the player.
        ActivityController<mVideoPlayerActivity> controller = start(false, "a.mp4");
        controller.pause().stop().destroy();
        assertEquals(0, controller.get().player.getAudioSessionId());
    }

    @Test
    public void lockHidesControlsIgnoresDragsAndBackUntilUnlocked() {
        mVideoPlayerActivity activity = play(false, "a.mp4");
        // Lock hides the top controls and shows only the unlock button; back is then ignored, and
        // an upward drag on the right side does not bring up the volume box.
        tap(activity.lockButton);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.top_control).getVisibility());
        assertEquals(View.VISIBLE, activity.unlockButton.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        drag(activity, 0.9f, 0.8f, 0.9f, 0.2f);
        assertEquals(View.GONE, activity.volumeBox.getVisibility());

        tap(activity.unlockButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_control).getVisibility());
        assertEquals(View.INVISIBLE, activity.unlockButton.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static SettingsStore store() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    static Dialog speedDialog(mVideoPlayerActivity activity) {
        tap(activity.playbackSpeedText);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cropRotateRepeatAndSpeedButtons() {
        mVideoPlayerActivity activity = play(false, "a.mp4", "b.mp4");
        // Each crop tap moves to the next resize mode and the cycle ends back at the first.
        for (int mode : new int[]{3, 4, 0}) { // fill, zoom, fit
            tap(activity.cropButton);
            assertEquals(mode, activity.playerView.getResizeMode());
        }
        // The player asks for sensor landscape; once the configuration is landscape, rotate
        // switches to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        tap(activity.rotateButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Looping is on only after the second tap, and while it is on next and prev are not
        // clickable; the third tap turns both back.
        tap(activity.repeatButton);
        tap(activity.repeatButton);
        assertTrue(media(activity).isLooping());
        assertFalse(activity.nextButton.isClickable() || activity.prevButton.isClickable());
        tap(activity.repeatButton);
        assertFalse(media(activity).isLooping());
        assertTrue(activity.nextButton.isClickable() && activity.prevButton.isClickable());

        Dialog dialog = speedDialog(activity);
        // The dialog shows speed as a percent: sup adds 10 (100 to 110, shown as 1.1X and stored
        // as 1.1), then two sdown taps go 110 to 100 to 95, so steps below 100 are 5.
        assertEquals("100", text(activity.speedText));
        tap(dialog.findViewById(R.id.sup));
        assertEquals("110", text(activity.speedText));
        assertEquals("1.1X", text(activity.playbackSpeedText));
        assertEquals(1.1f, store().getLastSpeed(), 0.001f);
        tap(dialog.findViewById(R.id.sdown));
        tap(dialog.findViewById(R.id.sdown));
        assertEquals(0.95f, store().getLastSpeed(), 0.001f);
        // Set in the store before the dialog opens, since the dialog starts from the stored speed:
        // at 25 sdown stays at 25, and at 400 sup stays at 400.
        store().setLastSpeed(0.25f);
        tap(speedDialog(activity).findViewById(R.id.sdown));
        assertEquals("25", text(activity.speedText));
        store().setLastSpeed(4.0f);
        tap(speedDialog(activity).findViewById(R.id.sup));
        assertEquals("400", text(activity.speedText));
    }

    /** Drags over the player view between two points given as fractions of its size. */
    static void drag(mVideoPlayerActivity activity, float x1, float y1, float x2, float y2) {
        View view = activity.playerView;
        float w = view.getWidth(), h = view.getHeight();
        // Down at 0 ms and a move at 20 ms with no up, so the gesture's box stays shown until
        // lift() is called.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2 * w, y2 * h, 0));
    }

    static void lift(mVideoPlayerActivity activity) {
        activity.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void dragsSetVolumeOnTheRightBrightnessOnTheLeftAndSeekSideways() {
        mVideoPlayerActivity activity = startAt("1", false, "a.mp4", "b.mp4", "c.mp4").get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Dragging half the view's height upward raises the volume by maxVolume/2, capped at
        // maxVolume: with a maximum of 15 and a volume of 5 that gives min(15, 5 + 7) = 12.
        int volume = Math.min(activity.maxVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + activity.maxVolume / 2);
        drag(activity, 0.9f, 0.75f, 0.9f, 0.25f);
        assertEquals(View.VISIBLE, activity.volumeBox.getVisibility());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The text is volume*100/maxVolume in integer division, e.g. 12*100/15 = "80%".
        assertEquals(volume * 100 / activity.maxVolume + "%", text(activity.volumeText));
        lift(activity);
        assertEquals(View.GONE, activity.volumeBox.getVisibility());

        // A quarter-height upward drag on the left side gives "75%" and sets the window brightness
        // to 0.75.
        drag(activity, 0.1f, 0.75f, 0.1f, 0.5f);
        assertEquals(View.VISIBLE, activity.brightnessBox.getVisibility());
        assertEquals("75%", text(activity.brightnessText));
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        lift(activity);

        // by is half of the time left in the 60 s clip: at 0 that is 30000 ms, shown as "+30s"
        // with target "00:30/01:00".
        long at = activity.player.getCurrentPosition(), by = (60000 - at) / 2;
        // The first move only crosses a quarter of the width; the move below, to three quarters,
        // makes the sideways distance half the width.
        drag(activity, 0.25f, 0.5f, 0.5f, 0.5f);
        idle();
        View view = activity.playerView;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 25, MotionEvent.ACTION_MOVE, 0.75f * view.getWidth(), 0.5f * view.getHeight(), 0));
        assertEquals(View.VISIBLE, activity.fastForwardBox.getVisibility());
        assertEquals("+" + by / 1000 + "s", text(activity.fastForwardText));
        assertEquals(String.format("00:%02d/01:00", (at + by) / 1000), text(activity.fastForwardTargetText) + text(activity.fastForwardAllText));
        // The seek lands on at + by once the looper runs, without lifting the finger.
        idle();
        assertEquals(at + by, activity.player.getCurrentPosition());
        // Started at position 1 (b.mp4), so next goes to c.mp4.
        tap(activity.nextButton);
        assertEquals("c.mp4", text(activity.titleText));
    }

    @Test
    public void equalizerNoticeShowsOnceAndTheButtonOpensTheEqualizer() {
        // With the equalizer on, the notice shows the first time and holds playback until OK is
        // tapped.
        mVideoPlayerActivity activity = play(true, "a.mp4", "broken.avi");
        assertEquals(View.VISIBLE, activity.equalizerButton.getVisibility());
        assertEquals(View.VISIBLE, activity.equalizerDialog.getVisibility());
        assertFalse(activity.player.getPlayWhenReady());
        tap(activity.okButton);
        assertEquals(View.GONE, activity.equalizerDialog.getVisibility());

        tap(activity.equalizerButton);
        EqualizerDialog dialog = (EqualizerDialog) activity.getSupportFragmentManager().findFragmentByTag("eq");
        // The dialog is given the media player's audio session, so its equalizer works on this
        // player's sound.
        assertEquals(media(activity).getAudioSessionId(), dialog.getArguments().getInt("audioSessionId"));
        // Child 1 of the dialog's view is band 0's seek bar; band seek bars sit at the odd child
        // indexes, as band() uses.
        SeekBar band = (SeekBar) ((ViewGroup) dialog.getView()).getChildAt(1);
        band.setProgress(band.getMax());
        assertTrue(dialog.equalizer.getBandLevel((short) 0) > 0);

        // On a second start within the test the notice does not show again.
        activity = play(true, "a.mp4", "broken.avi");
        assertEquals(View.GONE, activity.equalizerDialog.getVisibility());
        // broken.avi has no media info, so the equalizer button only shows "No Sound".
        tap(activity.nextButton);
        tap(activity.equalizerButton);
        assertEquals("No Sound", ShadowToast.getTextOfLatestToast());
    }

    /** Touches the video if the player view's controller is hidden, which shows it, and taps its play/pause. */
    static View playPause(mVideoPlayerActivity activity) {
        // Child 1 of the player view is its controller; a short touch at (1, 1) shows it when
        // hidden.
        View control = activity.playerView.getChildAt(1);
        if (control.getVisibility() != View.VISIBLE) {
            activity.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            lift(activity);
        }
        assertEquals(View.VISIBLE, control.getVisibility());
        tap(control);
        return control;
    }

    @Test
    public void controllerPlaysAfterTheNoticeAndPausesAndPlaysAfterLeaving() {
        mVideoPlayerActivity activity = play(true, "a.mp4");
        tap(activity.okButton);
        // After the notice is dismissed, playback starts only from the controller.
        assertFalse(media(activity).isPlaying());
        playPause(activity);
        assertTrue(media(activity).isPlaying());

        ActivityController<mVideoPlayerActivity> controller = start(false, "a.mp4");
        activity = controller.get();
        // Without the notice playback starts at once, so the first tap pauses and the icon turns
        // to play.
        View control = playPause(activity);
        assertFalse(media(activity).isPlaying());
        assertEquals(R.drawable.exo_controls_play, shadowOf(((ImageView) control).getDrawable()).getCreatedFromResId());
        playPause(activity);
        assertTrue(media(activity).isPlaying());
        // Pausing and resuming the activity leaves playback paused until play is tapped again.
        controller.pause().resume();
        assertFalse(media(activity).isPlaying());
        playPause(activity);
        assertTrue(media(activity).isPlaying());
        assertEquals(R.drawable.exo_controls_pause, shadowOf(((ImageView) control).getDrawable()).getCreatedFromResId());
    }

    static SeekBar band(mVideoPlayerActivity activity, int band) {
        tap(activity.equalizerButton);
        EqualizerDialog dialog = (EqualizerDialog) activity.getSupportFragmentManager().findFragmentByTag("eq");
        // Opens the equalizer again on every call, so each call gets the dialog currently showing.
        return (SeekBar) ((ViewGroup) dialog.getView()).getChildAt(2 * band + 1);
    }

    @Test
    public void reopenedEqualizerShowsTheBandsAsMoved() {
        mVideoPlayerActivity activity = play(true, "a.mp4");
        tap(activity.okButton);
        SeekBar band = band(activity, 1);
        band.setProgress(band.getMax() / 4);
        ((EqualizerDialog) activity.getSupportFragmentManager().findFragmentByTag("eq")).dismiss();
        idle();
        SeekBar reopened = band(activity, 1);
        // The reopened seek bar is a new view yet shows the moved value, so band levels are kept
        // outside the dialog's views.
        assertNotSame(band, reopened);
        assertEquals(band.getMax() / 4, reopened.getProgress());
    }
}
