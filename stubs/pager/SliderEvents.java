// Stand-in for the slider library's ViewPagerEx.OnPageChangeListener.
package pager;

public class SliderEvents {

    public interface PageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
