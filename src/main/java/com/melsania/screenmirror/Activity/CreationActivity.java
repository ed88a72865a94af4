/*
 * Shows a two-tab screen of files saved in the app's StatusDownloader folder on external storage,
 * with images on the first tab and videos on the second. The activity sets up a ViewPager whose
 * adapter creates one StatusFragment per tab and passes the tab number as an argument. The
 * fragment reads that number in onCreate and uses it in onCreateView to decide which grid to
 * build. Tapping an image opens it in a full-screen dialog. Tapping a video opens
 * ShareVideoActivity, and on a RESULT_OK reply the fragment drops that entry from its list. Ads
 * load and an interstitial shows only when AdUtils reports the user is not ad-free.
 */
package com.melsania.screenmirror.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsania.screenmirror.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdLoader;

import app.gallery.GalleryImageAdapter;
import app.gallery.VideoSlideAdapter;

import listeners.NewestFirstFileComparator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util.AppUtils;
import app.util.AdUtils;

import ads.InterstitialHelper;

public class CreationActivity extends AppCompatActivity {
	public TextView titlebar;
	public ViewPager mViewPager;
	public SectionsPagerAdapter mSectionsPagerAdapter;
	public ImageView back;
	public Activity activity;

	@Override
	public void onBackPressed() {
		// Back is routed through the dispatcher, so any registered back callbacks run before the
		// default handling.
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status_downloaded);
		activity = this;
		 // The banner and native ad containers are handed to AdLoader only for users who are not
		 // ad-free; the ad-free branch leaves them untouched.
		 if (AdUtils.isAdFree(activity)) {
             
         } else {
        	 FrameLayout adView = (FrameLayout) findViewById(R.id.banner_layout);
     		FrameLayout nativeAdLayout = (FrameLayout) findViewById(R.id.smallnativeContainer);
     		AdLoader adLoader = new AdLoader(activity, nativeAdLayout, adView);
         }
		titlebar = (TextView) findViewById(R.id.title);
		titlebar.setText("Saved Status");
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.container);
		// A limit of 3 is larger than the two pages, so both tab fragments stay alive while the
		// user swipes.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// The two listeners link the tabs and the pager both ways: swipes move the tab indicator,
		// and tab taps move the pager.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
		tabLayout.addOnTabSelectedListener(listener);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		if (AdUtils.isAdFree(activity)) {
			
        } else {
        	InterstitialHelper.showInterstitial(activity);
        }
	}

	/**
	 * Supplies two pages. getItem passes position + 1, so page 0 gets section 1 (images) and page
	 * 1 gets section 2 (videos).
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {


		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);

		} 

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = new StatusFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", position + 1);
			fragment.setArguments(args);
			return fragment;


		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * filepathresult and selectPosition are static, so every StatusFragment instance shares one
	 * image list and one selected index.
	 */
	public static class StatusFragment extends Fragment {


		public GalleryImageAdapter adapter;
		public int section_number;
		public static ArrayList<String> filepathresult = new ArrayList<String>();
		public static int selectPosition;
		public GridView lv_my_creation;
		public VideoSlideAdapter videoAdapter;
		public ArrayList<String> allItems;
		public int selectvideo;
		public GridView lv_video_creation;

		public StatusFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Depends on the arguments bundle that SectionsPagerAdapter.getItem attaches before
			// the fragment is added.
			section_number = getArguments().getInt("section_number");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
			// Section 1 builds the image grid; any other value falls through to the video grid.
			if (section_number==1) {
				// The shared static list is emptied first, so rebuilding the view does not append
				// the same paths again.
				filepathresult.clear();
				String sourceFileFolderPath =  Environment.getExternalStorageDirectory().getPath() +"/"+getResources().getString(R.string.folderName)+ "/StatusDownloader/";
				File yourDir = new File(sourceFileFolderPath);
				File[] files = yourDir.listFiles();
				// listFiles returns null when the folder is missing or unreadable, which is why
				// both null checks are needed; in that case the code only prints "Empty Folder".
				if(files!=null)
					Collections.sort(Arrays.asList(files), new NewestFirstFileComparator(this));
				if(files!=null)
				{
					// The loop walks the sorted array from its last element to its first, so paths
					// are collected in reverse comparator order; the reverse after the loop
					// restores that order. Example: sorted [a, b, c] is collected as [c, b, a] and
					// then reversed back to [a, b, c].
					for(int i = files.length; --i >= 0; ) {
						String filepath= files[i].toString();
						File compare = new File(filepath);
						Log.d(""+compare.length(),""+compare.length());
						// Files of 1024 bytes or fewer are skipped. For example, a 1000-byte file
						// is left out, while a 2048-byte "x.png" is kept.
						if (compare.length() <= (1024)) {
							Log.e("Invalid Image", "Delete Image");
						}else{
							// Matching uses contains, so ".jpg", ".png" or ".jpeg" anywhere in the
							// path qualifies, not only at the end.
							if (files[i].toString().contains(".jpg") ||files[i].toString().contains(".png") ||files[i].toString().contains(".jpeg")) 
							{
								filepath=files[i].toString();	
								filepathresult.add(filepath);
							}
						}
						System.out.println(filepath);
					}	

				}
				else
				{
					System.out.println("Empty Folder");
				}
				Collections.reverse(filepathresult);
				View rootView = inflater.inflate(R.layout.activity_creation, container, false);
				lv_my_creation = (GridView)rootView.findViewById(R.id.lv_my_creation);
				ImageView iv_image = (ImageView)rootView.findViewById(R.id.iv_image);
				TextView tvEmpty = (TextView)rootView.findViewById(R.id.tvEmpty);
				adapter= new GalleryImageAdapter(getActivity(), filepathresult);
				lv_my_creation.setAdapter(adapter);
				lv_my_creation.setEmptyView(tvEmpty);
				lv_my_creation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						adapter.getItemId(section_number);
						selectPosition=position;
						// The tapped position is saved in the static selectPosition and used to
						// look up the path. That path is parsed as a URI and shown in a dialog
						// with no title, sized to the full display width and height; touching
						// outside the dialog dismisses it.
						final Dialog imgDialog = new Dialog(getActivity());
						DisplayMetrics displaymetrics = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						final int height = (int) (displaymetrics.heightPixels *1.0);
						final int width = (int) (displaymetrics.widthPixels *1.0);
						imgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						imgDialog.setContentView(R.layout.activity_full_screen_view);
						imgDialog.getWindow().setLayout(width,height);
						imgDialog.setCanceledOnTouchOutside(true);
						ImageView image = (ImageView) imgDialog.findViewById(R.id.iv_image);
						image.setImageURI(Uri.parse(filepathresult.get(selectPosition)));

						imgDialog.show();
					}
				});
				return rootView;
			} else {
				View rootView = inflater.inflate(R.layout.activity_creation, container, false);
				String sourceFileFolderPath =  Environment.getExternalStorageDirectory().getPath() +"/"+getResources().getString(R.string.folderName)+ "/StatusDownloader/";
				// Video paths come from AppUtils.listMediaFiles on the same StatusDownloader
				// folder. The grid reuses the lv_my_creation GridView from the image layout.
				allItems = AppUtils.listMediaFiles(sourceFileFolderPath,"video");
				lv_video_creation = (GridView)rootView.findViewById(R.id.lv_my_creation);
				TextView tvEmpty = (TextView)rootView.findViewById(R.id.tvEmpty);
				videoAdapter= new VideoSlideAdapter(getContext(), allItems);
				lv_video_creation.setAdapter(videoAdapter);
				lv_video_creation.setEmptyView(tvEmpty);
				lv_video_creation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The position is saved in selectvideo so onActivityResult knows which
						// entry to remove. Request code 50 ties the reply to this launch.
						selectvideo = position;
						Intent intent = 
								new Intent(getActivity(), ShareVideoActivity.class);
						intent.putExtra("dirPath", allItems.get(position));
						intent.putExtra("position", position);
						startActivityForResult(intent,50);
					}
				});

				return rootView;
			}
		}


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// On RESULT_OK the tapped video is removed from the list and the grid
			// refreshes.
			if (requestCode==50) {
				if (resultCode==Activity.RESULT_OK) {
					this.allItems.remove(selectvideo);
					this.videoAdapter.notifyDataSetChanged();
		
				}
			}
		}
	}

}
