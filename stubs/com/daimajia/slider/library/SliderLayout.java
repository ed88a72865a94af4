// Stand-in for the daimajia slider library's SliderLayout: pages the added slides on an AndroidX
// ViewPager with the chosen page transformer, cycles them every duration ms between startAutoCycle()
// and stopAutoCycle(), and places or hides its indicator.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

/**
 * Unlike the library's SliderLayout, which starts cycling by itself unless its auto_cycle
 * attribute is false, this one cycles only after startAutoCycle().
 */
public class SliderLayout extends FrameLayout {

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager viewPager;
    private final PagerIndicator indicator;
    private Transformer transformer = Transformer.Default;
    private long duration = 4000;

    private final Runnable cycle = new Runnable() {
        public void run() {
            if (!slides.isEmpty()) {
                // After the last slide this scrolls back to the first, whereas the library's
                // infinite pager keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % slides.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        public int getCount() {
            return slides.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, (page, position) -> transform(transformer, page, position));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                indicator.update(slides.size(), position);
            }
        });
    }

    /** Adds a slide. */
    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        indicator.update(slides.size(), viewPager.getCurrentItem());
    }

    public void addOnPageChangeListener(final ViewPagerEx.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /** Starts cycling the slides, one every duration ms. */
    public void startAutoCycle() {
        // Touches never pause cycling here, unlike the library, which stops on touch and resumes
        // later when auto-recover is on.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, duration);
    }

    /** Stops cycling the slides. */
    public void stopAutoCycle() {
        handler.removeCallbacks(cycle);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /** Picks the transformer whose name is given; an unknown name leaves the current one. */
    public void setPresetTransformer(String name) {
        for (Transformer t : Transformer.values()) {
            if (t.name.equals(name)) {
                setPresetTransformer(t);
                return;
            }
        }
    }

    public Transformer getPresetTransformer() {
        return transformer;
    }

    public void setPresetIndicator(PresetIndicators preset) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = preset.gravity;
        indicator.requestLayout();
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    /** position: -1 one page left, 0 centred, 1 one page right. */
    private static void transform(Transformer transformer, View page, float position) {
        float w = page.getWidth();
        float h = page.getHeight();
        float abs = Math.abs(position);
        page.setTranslationX(0);
        page.setTranslationZ(0);
        page.setAlpha(1);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setPivotX(w / 2);
        page.setPivotY(h / 2);
        switch (transformer) {
            case Accordion:
                page.setPivotX(position < 0 ? 0 : w);
                page.setScaleX(1 - abs);
                break;
            case Background2Foreground:
                // The coming page grows from behind the leaving one.
                if (position > 0) {
                    page.setTranslationX(-w * position);
                    page.setScaleX(1 - position / 2);
                    page.setScaleY(1 - position / 2);
                }
                break;
            case CubeIn:
                page.setPivotX(position > 0 ? 0 : w);
                page.setPivotY(0);
                page.setRotationY(-90 * position);
                break;
            case DepthPage:
                if (position > 0) {
                    page.setTranslationX(-w * position);
                    page.setAlpha(1 - position);
                    page.setScaleX(0.75f + 0.25f * (1 - position));
                    page.setScaleY(0.75f + 0.25f * (1 - position));
                }
                break;
            case Fade:
                page.setTranslationX(-w * position);
                page.setAlpha(1 - abs);
                break;
            case FlipHorizontal:
                page.setTranslationX(-w * position);
                page.setRotationY(180 * position);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case FlipPage:
                page.setTranslationX(-w * position);
                page.setRotationX(180 * position);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case Foreground2Background:
                // The leaving page shrinks behind the coming one.
                if (position < 0) {
                    page.setTranslationZ(-1);
                    page.setTranslationX(-w * position);
                    page.setScaleX(1 + position / 2);
                    page.setScaleY(1 + position / 2);
                }
                break;
            case RotateDown:
                page.setPivotY(h);
                page.setRotation(-15 * position);
                break;
            case RotateUp:
                page.setPivotY(0);
                page.setRotation(15 * position);
                break;
            case Stack:
                page.setTranslationX(position < 0 ? 0 : -w * position);
                break;
            case Tablet:
                page.setRotationY(-30 * position);
                break;
            case ZoomIn:
                page.setScaleX(1 - abs);
                page.setScaleY(1 - abs);
                page.setAlpha(1 - abs);
                break;
            case ZoomOutSlide:
                float scale = Math.max(0.85f, 1 - abs);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                break;
            case ZoomOut:
                page.setScaleX(1 + abs);
                page.setScaleY(1 + abs);
                page.setAlpha(1 - abs);
                break;
            default:
                break;
        }
    }

    public enum Transformer {
        Default("Default"),
        Accordion("Accordion"),
        Background2Foreground("Background2Foreground"),
        CubeIn("CubeIn"),
        DepthPage("DepthPage"),
        Fade("Fade"),
        FlipHorizontal("FlipHorizontal"),
        FlipPage("FlipPage"),
        Foreground2Background("Foreground2Background"),
        RotateDown("RotateDown"),
        RotateUp("RotateUp"),
        Stack("Stack"),
        Tablet("Tablet"),
        ZoomIn("ZoomIn"),
        ZoomOutSlide("ZoomOutSlide"),
        ZoomOut("ZoomOut");

        public final String name;

        Transformer(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Preset places of the indicator. */
    public enum PresetIndicators {
        /**
         * Only Center_Bottom here; the library also offers Right_Bottom, Left_Bottom, Center_Top,
         * Right_Top and Left_Top.
         */
        Center_Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        public final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }
}
