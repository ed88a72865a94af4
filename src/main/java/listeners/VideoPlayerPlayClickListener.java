/*
 * On click, asks the video player activity to decrease speed, reading its speedPercent field at
 * the moment of the click.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.mVideoPlayerActivity;

public class VideoPlayerPlayClickListener implements View.OnClickListener {

    public final mVideoPlayerActivity activity;

    public VideoPlayerPlayClickListener(mVideoPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.decreaseSpeed(activity.speedPercent);
    }
}
