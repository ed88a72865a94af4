/*
 * Runs a full-screen slideshow of the image paths that MyApplication reports as selected, with one
 * slide per path, and a horizontal list for picking the page transition. The list click and
 * onResume both act on presetIndex. A value of 0 keeps transformerTask cycling through random
 * transformers on handler every transitionDuration ms, and any other value fixes one transformer
 * and cancels that cycle. onPause and onStop stop the slider's own auto cycle, and onResume
 * restarts it. onDestroy removes the pending task so it stops rescheduling itself. The toggle
 * button either starts a slide-down animation of the bottom panel or shows the list.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import app.util.AdUtils;
import app.gallery.TransitionAdapter;
import ads.InterstitialHelper;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import listeners.SliderAnimationListener;
import app.listener.ItemListener;
import app.model.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import base.BaseActivity;

public class mSliderActivity extends BaseActivity implements View.OnClickListener {
    public SliderLayout slider;
    public ImageView backButton;
    public TextView toolbarText;
    public ImageView toggleButton;
    public LinearLayout bottomLayout;
    public RecyclerView recyclerView;
    public MyApplication application;

    public Activity context;
    public Handler handler;
    public Runnable transformerTask;

    /**
     * Milliseconds, used both as the slider's page duration and as the period between random
     * transformer changes.
     */
    public long transitionDuration = 3000;
    /**
     * Stays 0 until a list item is clicked; a value i above 0 selects Transformer.values()[i - 1].
     */
    public int presetIndex;


    public TransitionAdapter sliderAdapter;
    /**
     * Looked up by the same id as slider, so both fields refer to one SliderLayout; all transition
     * and cycle calls go through this one.
     */
    public SliderLayout mainSlider;

    /**
     * Static readers of an instance's fields, for code that holds a reference to the activity.
     */
    public static int getPresetIndex(mSliderActivity activity) {
        return activity.presetIndex;
    }

    public static long getTransitionDuration(mSliderActivity activity) {
        return activity.transitionDuration;
    }

    public static SliderLayout getMainSlider(mSliderActivity activity) {
        return activity.mainSlider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and screen-on keep the slideshow visible without the device dimming or
        // locking.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_m_slider);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        slider = (SliderLayout) findViewById(R.id.slider);
        slider.setOnClickListener(this);

        mainSlider = (SliderLayout) findViewById(R.id.slider);
        recyclerView = (RecyclerView) findViewById(R.id.rcvSlider);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toggleButton = (ImageView) findViewById(R.id.ivDownUpRcv);
        toggleButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        toolbarText = (TextView) findViewById(R.id.tvToolbar);
        application = MyApplication.instance;
        context = this;
        // The interstitial is requested only when AdUtils does not report the app as ad-free.
        if (!AdUtils.isAdFree(context)) {
            InterstitialHelper.show(context);
        }
        // Hides the toolbar title after 3000 ms; the Handler is created on the main thread here,
        // so the runnable runs there.
        new Handler().postDelayed(new Runnable() {


            @Override

            public void run() {
                toolbarText.setVisibility(View.GONE);

            }
        }, 3000);
        ArrayList<GalleryImage> images = application.getSelected();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            BaseSliderView slide = new DefaultSliderView(this);
            File file = new File(images.get(i).path);
            // A slide is added only when it has neither imageUrl nor imageRes set, and then it
            // gets its image from the file; otherwise the loop stops with an exception.
            if (slide.imageUrl == null) {
                if (slide.imageRes == 0) {
                    slide.file = file;
                    // CenterInside scales the image down to fit without cropping it.
                    slide.scaleType = BaseSliderView.ScaleType.CenterInside;
                    slide.bundle = new Bundle();
                    // The full path also travels in the slide's bundle under "extra".
                    slide.bundle.putString("extra", images.get(i).path);
                    mainSlider.addSlider(slide);
                    continue;
                }
            }
            throw new IllegalStateException("Call multi image function,you only have permission to call it once");
        }
        // Accordion is shown until the first random switch, one transitionDuration after creation.
        mainSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mainSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The page indicator is positioned but kept invisible.
        mainSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        mainSlider.setDuration(transitionDuration);
        mainSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // handler is assigned below, after this adapter is built, but a click can only arrive
        // after onCreate returns. Removing the callbacks first stops any random cycle. For
        // example, clicking item 3 applies Transformer.values()[2], and clicking item 0 restarts
        // the random cycle after one period.
        sliderAdapter = new TransitionAdapter(context, new ItemListener() {
            @Override
            public void onItemClick(int i) {
                presetIndex = i;
                handler.removeCallbacks(transformerTask);
                if (presetIndex == 0) {
                    handler.postDelayed(transformerTask, transitionDuration);
                } else {
                    mainSlider.setPresetTransformer(getTransformerName(presetIndex - 1).toString());
                }
            }
        });
        recyclerView.setAdapter(sliderAdapter);
        final Random random = new Random();
        this.handler = new Handler();
        // Switches to a random transformer and schedules itself again
        transformerTask = new Runnable() {

            @Override
            public void run() {
                // nextInt(length) returns a value from 0 to length - 1, so the index always falls
                // inside values().
                mainSlider.setPresetTransformer(getTransformerName(random.nextInt(SliderLayout.Transformer.values().length)).toString());
                // Reposting itself keeps the cycle running until the callbacks are removed.
                handler.postDelayed(transformerTask, transitionDuration);
            }
        };
        handler.postDelayed(transformerTask, transitionDuration);
    }

    /**
     * Indexes the enum by declaration order; an index outside 0 to length - 1 throws
     * ArrayIndexOutOfBoundsException. The result is typed Object, so callers use toString().
     */
    public Object getTransformerName(int i) {
        return SliderLayout.Transformer.values()[i].name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (transformerTask != null) {
                // Without this removal, the self-reposting task would keep running after the
                // activity is gone.
                handler.removeCallbacks(transformerTask);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainSlider != null) {
            mainSlider.stopAutoCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainSlider != null) {
            mainSlider.startAutoCycle();
            // Index 0 means random transformers, otherwise a fixed one is shown
            if (presetIndex == 0) {
                // Removing before posting keeps only one pending copy. onResume also runs right
                // after onCreate, which has already posted the task, so without the removal there
                // would be two chains.
                this.handler.removeCallbacks(this.transformerTask);
                this.handler.postDelayed(this.transformerTask, this.transitionDuration);
            } else {
                this.handler.removeCallbacks(this.transformerTask);
                this.mainSlider.setPresetTransformer(getTransformerName(presetIndex - 1).toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivDownUpRcv:
                // While the list shows, only the slide-down animation starts; no visibility or icon
                // is changed here.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    // The SliderAnimationListener receives this activity and handles what happens
                    // when the animation ends.
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_down);
                    bottomLayout.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new SliderAnimationListener(this));
                    return;
                }
                // When the list is hidden, it is shown at once, without animation, and the icon
                // switches to the down arrow.
                recyclerView.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.ic_down_blue);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStop() {
        // The cycle is stopped before super.onStop, as in onPause.
        mainSlider.stopAutoCycle();
        super.onStop();
    }
}
