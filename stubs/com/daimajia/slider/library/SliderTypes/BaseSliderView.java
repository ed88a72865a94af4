// Stand-in for the slider library's BaseSliderView: one slide of daimajia's SliderLayout.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Lacks the library's FitCenterCrop value, and each value here carries an ImageView.ScaleType.
 */
public abstract class BaseSliderView {

    public final Context context;
    public String imageUrl;
    public int imageRes;
    public File file;
    public ScaleType scaleType = ScaleType.Fit;
    public Bundle bundle;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    /** The view SliderLayout shows for this slide. */
    public abstract View getView();

    public enum ScaleType {
        CenterCrop(ImageView.ScaleType.CENTER_CROP),
        CenterInside(ImageView.ScaleType.CENTER_INSIDE),
        Fit(ImageView.ScaleType.FIT_XY);

        public final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }
}
