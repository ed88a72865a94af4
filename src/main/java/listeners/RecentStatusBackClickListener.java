/*
 * Forwards a click to the recent status screen's back handling, so the clicked view acts like the
 * system back key.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.mRecentStatusActivity;

public class RecentStatusBackClickListener implements View.OnClickListener
{

    public final mRecentStatusActivity activity;

    public RecentStatusBackClickListener(mRecentStatusActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
