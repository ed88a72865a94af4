/*
 * Shows a guide screen that does two things: it loads banner and native ads for users who are not
 * ad-free, and it returns through the back button.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsania.screenmirror.R;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdLoader;

import app.util.AdUtils;

public class GuideActivity extends AppCompatActivity {

	public ImageView back;
	public Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		activity = this;
		 // AdLoader gets the two ad containers only when AdUtils reports the user is not ad-free.
		 if (AdUtils.isAdFree(activity)) {
             
         } else {
        	 FrameLayout adView = (FrameLayout) findViewById(R.id.banner_layout);
     		FrameLayout nativeAdLayout = (FrameLayout) findViewById(R.id.smallnativeContainer);
     		AdLoader adLoader = new AdLoader(activity, nativeAdLayout, adView);
         }
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The back image runs the normal back handling, which closes this screen.
				onBackPressed();
			}
		});
	}

}
