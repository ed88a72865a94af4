// Stand-in for the slider library's DefaultSliderView: a slide showing the image of its file.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Only file is shown here, and imageUrl and imageRes are ignored, while the library's
        // DefaultSliderView can load any of them through Picasso.
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType.imageScaleType);
        // Decoded at most about 2048 px on its longer side, so large photos fit in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
        return view;
    }
}
