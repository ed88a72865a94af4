/*
 * Forwards a click to mMainActivity.onNavigationItemSelected with the drawer menu's Games item, so
 * the button and that item share one code path and any change to the item's handling reaches both.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.R;

/**
 * The animated game button takes the drawer's Games item path.
 */
public class GameClickListener implements View.OnClickListener {
    public final mMainActivity activity;

    public GameClickListener(mMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navItemGame));
    }
}
