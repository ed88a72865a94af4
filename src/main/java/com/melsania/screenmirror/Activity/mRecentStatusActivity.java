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

import interstitial.InterstitialHelper;

import java.util.ArrayList;

import k.l_2;

import listeners.RecentStatusBackClickListener;

import ads.AdLoader;

import v0.j_2;
import v0.q_2;

public class mRecentStatusActivity extends l_2 {
    public ViewPager viewPager;
    public Activity activity;
    public TabLayout tabLayout;
    public SectionsPagerAdapter sectionsAdapter;
    public ImageView backButton;

    @Override
    public void onBackPressed() {
        e.a();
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


        if (!AdUtils.a(activity)){
            FrameLayout containerBannerLayout = findViewById(R.id.banner_layout);
            FrameLayout containerSmallNativeAdLayout = findViewById(R.id.smallnativeContainer);
            new AdLoader(activity, containerSmallNativeAdLayout, containerBannerLayout);
        }

        sectionsAdapter = new SectionsPagerAdapter(j());
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(sectionsAdapter);
        viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.a(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        if (!AdUtils.a(activity)){
            InterstitialHelper.c(activity);
        }

    }

    public static class PlaceholderFragment extends Fragment {

        private static final String arg_section_number = "section_number";

        public int sectionNumber;

        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (sectionNumber == 1) {
                final ArrayList<String> paths;
                GridView statusGrid;
                TextView emptySaveTextView;
                paths = AppUtils.a(Environment.getExternalStorageDirectory().getPath() + a(R.string.imageFolderPath), "image");
                View rootView = inflater.inflate(R.layout.activity_img_slide, container, false);
                (statusGrid = rootView.findViewById(R.id.simpleGrid)).setAdapter(new ImageSlideAdapter(k(), paths));
                emptySaveTextView = rootView.findViewById(R.id.tvEmpty);
                statusGrid.setEmptyView(emptySaveTextView);
                statusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PlaceholderFragment.this.g().getApplicationContext(), mImgSaveActivity.class);
                        intent.putExtra("dirPath", paths.get(position));
                        intent.putExtra("position", position);
                        a(intent);
                    }
                });
                return rootView;

            }
            final ArrayList<String> patahsList;
            GridView videoGrid;
            TextView emptySaveTextView;
            patahsList = AppUtils.a(Environment.getExternalStorageDirectory().getPath() + a(R.string.imageFolderPath), "video");
            View rootView = inflater.inflate(R.layout.activity_video_slide, container, false);
            (videoGrid = rootView.findViewById(R.id.simpleGridView)).setAdapter(new VideoSlideAdapter(k(), patahsList));
            emptySaveTextView = rootView.findViewById(R.id.tvEmpty);
            videoGrid.setEmptyView(emptySaveTextView);
            videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(PlaceholderFragment.this.g().getApplicationContext(), mVideoSaveActivity.class);
                    intent.putExtra("dirPath", patahsList.get(position));
                    intent.putExtra("position", position);
                    a(intent, 551);
                }
            });
            return rootView;
        }

        @Override
        public void b(Bundle savedInstanceState) {
            super.b(savedInstanceState);
            sectionNumber = f.getInt(arg_section_number);
        }
    }

    public class SectionsPagerAdapter extends q_2 {


        public SectionsPagerAdapter(j_2 fm) {
            super(fm);
        }


        public Fragment b(int position) {
            Fragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(PlaceholderFragment.arg_section_number, position + 1);
            fragment.e(args);
            return fragment;
        }


        public int a() {
            return 2;
        }

    }
}
