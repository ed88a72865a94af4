/*
 * Keeps a TabLayout in step with a ViewPager: one tab per adapter page, titled from getPageTitle,
 * rebuilt when the adapter's data or the adapter itself changes. Tab taps move the pager, and page
 * swipes move tab selection and the indicator through TabPageChangeListener. The updatingTabs flag
 * stops tab callbacks raised during a rebuild from reaching the pager or the user listener.
 * Deferred work on the view's message queue is kept in fields so a newer request can cancel or
 * skip an older one.
 */
package app.util;

import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

public class TabLayoutWithPager {

    /**
     * Only when true does a rebuild refit the tab mode through scrollTabsTo; otherwise the old
     * offset is restored directly.
     */
    public boolean pendingScroll = false;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Optional outside listener; it gets forwarded tab events, never those raised during a
     * rebuild.
     */
    public TabLayout.OnTabSelectedListener userTabListener;
    public boolean updatingTabs;
    public Runnable scrollRunnable;

    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public TabPageChangeListener pageChangeListener;
    public ViewPager.OnAdapterChangeListener adapterChangeListener;
    public DataSetObserver dataSetObserver;

    public Runnable selectRunnable;

    public Runnable populateRunnable;

    /**
     * Throws if the pager has no adapter. The listeners read the tabLayout and viewPager fields
     * only when called, so assigning those fields afterwards works. The first build runs before
     * any listener is registered, so it cannot move the pager.
     */
    public TabLayoutWithPager(TabLayout tabLayout, ViewPager viewPager) {

        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }


        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {


                // Dropping a queued select stops a stale scroll to the old selected tab, and
                // removing the queued populate collapses several data changes before the next
                // frame into one rebuild.
                cancelPendingSelect();
                if (populateRunnable != null) {
                    TabLayoutWithPager.this.tabLayout.removeCallbacks(populateRunnable);
                    populateRunnable = null;
                }
                if (populateRunnable == null) {
                    populateRunnable = new PopulateRunnable(TabLayoutWithPager.this);
                }

                TabLayoutWithPager.this.tabLayout.post(populateRunnable);
            }
        };

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                if (!updatingTabs && userTabListener != null) {
                    userTabListener.onTabReselected(tab);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (!updatingTabs) {
                    // The pager's resulting onPageSelected finds this tab already selected and
                    // does nothing, so no loop forms.
                    TabLayoutWithPager.this.viewPager.setCurrentItem(tab.getPosition());
                    cancelPendingSelect();

                    if (userTabListener != null) {
                        userTabListener.onTabSelected(tab);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (!updatingTabs && userTabListener != null) {
                    userTabListener.onTabUnselected(tab);
                }
            }
        };

        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        pageChangeListener = new TabPageChangeListener(tabLayout);

        adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {

                // Ignores other pagers. The data observer follows the adapter swap so the old
                // adapter no longer triggers rebuilds; a null new adapter leaves no tabs.
                if (TabLayoutWithPager.this.viewPager == viewPager) {
                    if (oldAdapter != null) {
                        oldAdapter.unregisterDataSetObserver(dataSetObserver);
                    }
                    if (newAdapter != null) {
                        newAdapter.registerDataSetObserver(dataSetObserver);
                    }
                    populateFromAdapter(TabLayoutWithPager.this.tabLayout, newAdapter, TabLayoutWithPager.this.viewPager.getCurrentItem());
                }
            }
        };


        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        populateFromAdapter(tabLayout, adapter, viewPager.getCurrentItem());

        viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public void cancelPendingSelect() {
        if (selectRunnable != null) {
            tabLayout.removeCallbacks(selectRunnable);
            selectRunnable = null;
        }
    }

    /**
     * A pending scrollRunnable makes later calls return at once, and a negative argument keeps the
     * current horizontal offset. Measuring needs a laid-out view, so before layout the work is
     * posted and the field is cleared when it runs.
     */
    public void scrollTabsTo(int initialScrollTo) {
        if (scrollRunnable != null) {
            return;
        }
        if (initialScrollTo < 0) {
            initialScrollTo = tabLayout.getScrollX();
        }
        if (ViewCompat.isLaidOut(tabLayout)) {
            adjustTabMode(tabLayout, initialScrollTo);
        } else {
            // Adjust later, from the view's message queue
            final int target = initialScrollTo;
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollRunnable = null;
                    adjustTabMode(tabLayout, target);
                }
            };
            tabLayout.post(scrollRunnable);
        }
    }

    /**
     * Replaces all tabs and reselects curItem. updatingTabs is cleared in finally even if building
     * fails, or every later tab tap would be ignored.
     */
    public void populateFromAdapter(TabLayout tabLayout, PagerAdapter pagerAdapter, int curItem) {

        try {

            updatingTabs = true;
            int selectedpos = tabLayout.getSelectedTabPosition();
            int oldScrollX = tabLayout.getScrollX();

            tabLayout.removeAllTabs();
            if (pagerAdapter != null) {

                final int adapterCount = pagerAdapter.getCount();
                for (int i = 0; i < adapterCount; i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(pagerAdapter.getPageTitle(i));
                    tabLayout.addTab(tab, false);

                    if (tab.getCustomView() == null) {
                        tab.setCustomView((View) null);
                    }
                }

                // Make sure we reflect the currently set ViewPager item
                final int selectedIndex = Math.min(curItem, adapterCount - 1);
                // The index is clamped to the last page: curItem 5 with 3 pages selects index 2;
                // with no pages the index is -1 and nothing is selected.
                if (selectedIndex >= 0) {
                    tabLayout.getTabAt(selectedIndex).select();
                }
            }


            if (pendingScroll) {
                scrollTabsTo(oldScrollX);
            } else if (tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {
                tabLayout.scrollTo(oldScrollX, 0);
            }
        } finally {
            updatingTabs = false;
        }

    }


    /**
     * Measures each tab at its natural width in scrollable mode, then picks fixed mode when the
     * total is below the available width and the widest tab is below an equal share. Example: 900
     * pixels of room and tabs 200, 250 and 280 wide give a total of 730 and a widest of 280, under
     * the 300 share, so fixed; a widest of 320 stays scrollable. Expects the TabLayout's first
     * child to be the LinearLayout tab strip.
     */
    public  void adjustTabMode(TabLayout tabLayout, int initialScrollTo) {
        final int originalTabMode = tabLayout.getTabMode();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

        final int tabCount = tabStrip.getChildCount();
        final int childHeightMeasureSpec;
        int largestTabWidth = 0;
        int totalTabWidth = 0;
        // If we are not currently wider than the TabLayout, we need to decide whether
        // to stay in SCROLLABLE tab mode, or switch to FIXED mode
        final int selfWidth = tabLayout.getMeasuredWidth() - tabLayout.getPaddingLeft()
                - tabLayout.getPaddingRight();
        final int selfHeight = tabLayout.getMeasuredHeight() - tabLayout.getPaddingTop()
                - tabLayout.getPaddingBottom();
        if (tabCount != 0) {
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(selfHeight,
                    View.MeasureSpec.EXACTLY);
            for (int i = 0; i < tabCount; i++) {
                final View child = tabStrip.getChildAt(i);
                child.measure(View.MeasureSpec.UNSPECIFIED, childHeightMeasureSpec);
                final int width = child.getMeasuredWidth();
                totalTabWidth += width;
                largestTabWidth = Math.max(largestTabWidth, width);
            }

            boolean switchToFixed = totalTabWidth < selfWidth && largestTabWidth < (selfWidth / tabCount);
            if (switchToFixed) {
                // All tabs fit: use fixed mode
                cancelPendingSelect();
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                return;
            }
        }

        cancelPendingSelect();
        // With no tabs there is nothing to scroll, so fixed fill mode is used.
        if(tabCount == 0) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            return;
        }
        ((LinearLayout)tabLayout.getChildAt(0)).setGravity(Gravity.CENTER_HORIZONTAL);
        // A layout that was already scrollable gets its old offset back; one that just switched
        // from fixed posts a scroll that brings the selected tab into view after the new layout
        // runs.
        if (originalTabMode == TabLayout.MODE_SCROLLABLE) {
            tabLayout.scrollTo(initialScrollTo, 0);
        } else {
            selectRunnable = new Runnable() {
                @Override
                public void run() {
                    selectRunnable = null;
                    TabLayout layout = TabLayoutWithPager.this.tabLayout;
                    layout.setScrollPosition(layout.getSelectedTabPosition(), 0, false);
                }
            };
            TabLayoutWithPager.this.tabLayout.post(selectRunnable);
        }
    }


    /**
     * Calls TabLayout's non-public selectTab(Tab, boolean) by reflection, selecting a tab while
     * choosing whether the indicator jumps to it. If the method is absent, the static initializer
     * throws and the class fails to load on first use.
     */
    public static class TabSelector {
        public static final Method selectTabMethod;

        public static void selectTab(TabLayout tabLayout, TabLayout.Tab tab, boolean updateIndicator) {
            try {
                selectTabMethod.invoke(tabLayout, tab, updateIndicator);
            } catch (IllegalAccessException e) {
                new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                final Throwable targetException = e.getTargetException();
                if (targetException instanceof RuntimeException) {
                    throw (RuntimeException) targetException;
                }
                throw new IllegalStateException(targetException);
            }
        }

        static {
            final Class[] selectTabParams = new Class[] { TabLayout.Tab.class , Boolean.TYPE};
            try {
                selectTabMethod = TabLayout.class.getDeclaredMethod("selectTab", selectTabParams);
                selectTabMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds the TabLayout weakly so the pager, which keeps this listener, does not keep the tabs
     * alive; once the TabLayout is collected, events are ignored.
     */
    public static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        public final WeakReference<TabLayout> tabLayoutRef;
        public int scrollState;
        public int previousScrollState;

        public TabPageChangeListener(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<TabLayout>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {


            final TabLayout tabLayout = tabLayoutRef.get();
            // Skipped when the tab already matches, as after a tap. The indicator jumps here only
            // when the pager is idle; during a drag, onPageScrolled already moves it.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
                TabSelector.selectTab(tabLayout, tabLayout.getTabAt(position), scrollState == ViewPager.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            final TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // The indicator follows the offset only while dragging or settling right after a
                // drag, so a settle begun by setCurrentItem does not slide it across tabs.
                // Example: dragging then settling gives true; idle then settling gives false.
                boolean updateIndicator = scrollState == ViewPager.SCROLL_STATE_DRAGGING
                        || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING);
                boolean updateText = scrollState == ViewPager.SCROLL_STATE_DRAGGING
                        || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING);

                if(updateIndicator) {
                    tabLayout.setScrollPosition(position, positionOffset, updateText);
                }
            }
        }
    }
}
