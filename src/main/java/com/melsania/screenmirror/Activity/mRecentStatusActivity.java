/*
 * Shows saved status media in a two-tab pager: the first tab is an image grid, the second a video
 * grid, and both list files from the same folder under external storage. onCreate links the tabs
 * and the ViewPager in both directions, and loads banner, native and interstitial ads unless
 * AdUtils reports ad-free. SectionsPagerAdapter creates one PlaceholderFragment per page and
 * passes it a one-based section number in its arguments. The fragment reads that number in
 * onCreate and picks which grid to build in onCreateView. Tapping a grid item opens the matching
 * viewer activity with the file path and its position.
 */
package com.melsania.screenmirror.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.gallery.ImageSlideAdapter;
import app.gallery.VideoSlideAdapter;

import app.util.AdUtils;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.melsania.screenmirror.R;

import ads.InterstitialHelper;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import listeners.RecentStatusBackClickListener;

import ads.AdLoader;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class mRecentStatusActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public Activity activity;
    public TabLayout tabLayout;
    public SectionsPagerAdapter sectionsAdapter;
    public ImageView backButton;

    /**
     * Routes back presses through the dispatcher, so any registered OnBackPressedCallback gets
     * them before the default finish.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_downloader);
        activity = mRecentStatusActivity.this;
        backButton = (ImageView) findViewById(R.id.back);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
        backButton.setOnClickListener(new RecentStatusBackClickListener(this));


        // Ads are set up only when the user is not ad-free. AdLoader receives both containers, and
        // its reference is not kept.
        if (!AdUtils.isAdFree(activity)){
            FrameLayout containerBannerLayout = findViewById(R.id.banner_layout);
            FrameLayout containerSmallNativeAdLayout = findViewById(R.id.smallnativeContainer);
            new AdLoader(activity, containerSmallNativeAdLayout, containerBannerLayout);
        }

        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // A limit of 3 is more than the two pages, so both tab fragments stay created and neither
        // grid is rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(sectionsAdapter);
        // Two listeners keep tabs and pages in sync: swiping updates the selected tab, and tapping
        // a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        if (!AdUtils.isAdFree(activity)){
            InterstitialHelper.showInterstitial(activity);
        }

    }

    /**
     * sectionNumber is valid only after onCreate has read the arguments, so the fragment must be
     * created with them, as getItem does.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String arg_section_number = "section_number";

        public int sectionNumber;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Section 1 (pager position 0) builds the image grid; any other value, including 2,
            // falls through to the video grid.
            if (sectionNumber == 1) {
                final ArrayList<String> paths;
                GridView statusGrid;
                TextView emptySaveTextView;
                // Both tabs scan the same folder, imageFolderPath appended to the external storage
                // root, and differ only in the "image" or "video" type argument.
                paths = AppUtils.listMediaFiles(Environment.getExternalStorageDirectory().getPath() + getString(R.string.imageFolderPath), "image");
                View rootView = inflater.inflate(R.layout.activity_img_slide, container, false);
                (statusGrid = rootView.findViewById(R.id.simpleGrid)).setAdapter(new ImageSlideAdapter(getContext(), paths));
                emptySaveTextView = rootView.findViewById(R.id.tvEmpty);
                // The empty view replaces the grid when no matching files are found.
                statusGrid.setEmptyView(emptySaveTextView);
                statusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The viewer gets the tapped file's path and its index. paths is final, so
                        // the listener reads the same list that the adapter shows.
                        Intent intent = new Intent(PlaceholderFragment.this.getActivity().getApplicationContext(), mImgSaveActivity.class);
                        intent.putExtra("dirPath", paths.get(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                return rootView;

            }
            final ArrayList<String> videoPaths;
            GridView videoGrid;
            TextView emptySaveTextView;
            videoPaths = AppUtils.listMediaFiles(Environment.getExternalStorageDirectory().getPath() + getString(R.string.imageFolderPath), "video");
            View rootView = inflater.inflate(R.layout.activity_video_slide, container, false);
            (videoGrid = rootView.findViewById(R.id.simpleGridView)).setAdapter(new VideoSlideAdapter(getContext(), videoPaths));
            emptySaveTextView = rootView.findViewById(R.id.tvEmpty);
            videoGrid.setEmptyView(emptySaveTextView);
            videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(PlaceholderFragment.this.getActivity().getApplicationContext(), mVideoSaveActivity.class);
                    intent.putExtra("dirPath", videoPaths.get(position));
                    intent.putExtra("position", position);
                    // Videos open for a result with request code 551, while images use plain
                    // startActivity.
                    startActivityForResult(intent, 551);
                }
            });
            return rootView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments() must be non-null here. A missing section_number key reads as 0, which
            // would show the video grid.
            sectionNumber = getArguments().getInt(arg_section_number);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * The pager position becomes a one-based section number: position 0 gives 1 (images), and
         * position 1 gives 2 (videos).
         */
        public Fragment getItem(int position) {
            Fragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(PlaceholderFragment.arg_section_number, position + 1);
            fragment.setArguments(args);
            return fragment;
        }


        public int getCount() {
            // Fixed at two pages. Adding a tab also needs a new branch in onCreateView, since any
            // section other than 1 shows videos.
            return 2;
        }

    }
}
