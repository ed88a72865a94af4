/*
 * Counts timer ticks into the activity's pendingSeek field on the timer's own thread.
 */
package listeners;

import com.melsania.screenmirror.Activity.mVideoPlayerActivity;

import java.util.TimerTask;

public class VideoPlayerTimerTask extends TimerTask
{

    public final mVideoPlayerActivity activity;

    public VideoPlayerTimerTask(mVideoPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Stops counting at 2. Starting from 0, two runs reach 2, and later runs leave it there.
        if(activity.pendingSeek < 2)
        {
            activity.pendingSeek++;
        }
    }
}
