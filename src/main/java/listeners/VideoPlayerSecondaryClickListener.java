/*
 * On click, asks the video player activity to increase speed, passing its speedPercent field as
 * read at the moment of the click.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.mVideoPlayerActivity;

public class VideoPlayerSecondaryClickListener implements View.OnClickListener
{

    public final mVideoPlayerActivity activity;

    public VideoPlayerSecondaryClickListener(mVideoPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.increaseSpeed(activity.speedPercent);
    }
}
