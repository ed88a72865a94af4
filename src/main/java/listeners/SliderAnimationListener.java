/*
 * Reacts to the end of a slider animation by hiding the activity's recycler view and switching its
 * toggle button to the up icon. Start and repeat need no action.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;

import com.melsania.screenmirror.Activity.mSliderActivity;
import com.melsania.screenmirror.R;

public class SliderAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    public SliderAnimationListener(mSliderActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hiding happens at the end rather than the start, so the list stays visible while the
        // animation plays.
        activity.recyclerView.setVisibility(View.GONE);
        activity.toggleButton.setImageResource(R.drawable.ic_up_blue);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    public final mSliderActivity activity;
}
