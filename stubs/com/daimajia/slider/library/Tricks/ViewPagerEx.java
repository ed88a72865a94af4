// Stand-in for the slider library's ViewPagerEx.OnPageChangeListener.
package com.daimajia.slider.library.Tricks;

/**
 * Holds only the listener interface, whereas the library's ViewPagerEx is a full pager view.
 */
public class ViewPagerEx {

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
