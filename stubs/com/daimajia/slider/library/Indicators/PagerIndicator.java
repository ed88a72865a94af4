// Stand-in for the slider library's PagerIndicator: one dot per slide, the current one opaque.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    /**
     * Only a Context constructor, unlike the library's PagerIndicator, which also takes an
     * AttributeSet for use in XML layouts.
     */
    public PagerIndicator(Context context) {
        super(context);
    }

    /** Shows count dots with the one at current highlighted. */
    public void update(int count, int current) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(view, params);
        }
    }

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
