/*
 * Puts a TabLayout above a ViewPager in a plain AppCompatActivity and checks TabLayoutWithPager.
 * Tabs copy the adapter's page titles, and selecting a tab moves the pager while moving the pager
 * selects the tab. A data change rebuilds the tabs but keeps the selection, and a pager without an
 * adapter is rejected.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutWithPagerTest {

    /**
     * Mutable list that the adapter reads on every call, so adding a title and notifying the
     * adapter grows the page count.
     */
    private final List<String> titles = new ArrayList<>(Arrays.asList("One", "Two", "Three"));
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(titles.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    private AppCompatActivity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        // TabLayout from Material Components needs a MaterialComponents theme, so it is set before
        // setup creates the activity's views and before the TabLayout is built.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        controller.setup();
        tabLayout = new TabLayout(activity);
        viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabLayout);
        // A fixed 400-pixel height gives the pager a real size when laid out.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
    }

    private void assertTabs(String... expected) {
        assertEquals(expected.length, tabLayout.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabLayout.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void tabsFollowPagerBothWays_andRebuildOnDataChange() {
        viewPager.setAdapter(adapter);
        // The adapter must already be set; the second test shows that construction throws
        // otherwise.
        new TabLayoutWithPager(tabLayout, viewPager);
        // Runs pending main-looper work, so anything posted during attach has happened before the
        // tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs("One", "Two", "Three");
        assertEquals(0, tabLayout.getSelectedTabPosition());

        tabLayout.getTabAt(2).select();
        assertEquals(2, viewPager.getCurrentItem());

        viewPager.setCurrentItem(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());

        // Only the fourth title is added, at the end, so the selected tab at index 1 is the same
        // page before and after the rebuild.
        titles.add("Four");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs("One", "Two", "Three", "Four");
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void pagerWithoutAdapter_throws() {
        assertThrows(IllegalArgumentException.class, () -> new TabLayoutWithPager(tabLayout, viewPager));
    }
}
