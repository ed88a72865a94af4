/*
 * Opens the system's wireless display or cast settings so the user can start mirroring, switching
 * Wi-Fi on first if it is off. One click handler serves the back, cast and help buttons. An
 * interstitial shows on creation for users who are not ad-free.
 */
package com.melsania.screenmirror.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdUtils;

import ads.InterstitialHelper;

public class ScreenCastingActivity extends
AppCompatActivity implements View.OnClickListener{
	public Activity activity;
	public ImageView wifiBtn, help, back;
	public WifiManager wifiManager;
	@Override
	@SuppressLint("WrongConstant")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_casting);
		back = (ImageView)findViewById(R.id.ivBack);
		back.setOnClickListener(this);
		wifiBtn = (ImageView)findViewById(R.id.widiBtn);
		wifiBtn.setOnClickListener(this);
		help = (ImageView)findViewById(R.id.helpBtn);
		help.setOnClickListener(this);
		activity = this;
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		 if (AdUtils.isAdFree(activity)) {
             
         } else {
        	 InterstitialHelper.showInterstitial(activity);
         }
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The help button opens GuideActivity, and any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.widiBtn:
			startCasting();
			break;
		case R.id.helpBtn:
			startActivity(new Intent(ScreenCastingActivity.this, GuideActivity.class));
			break;
		default:
			break;
		}
	}
	public void startCasting(){
		if(wifiManager.isWifiEnabled()){
			openWifiSettings();
		}else{
			// When Wi-Fi is off it is switched on before the settings open, so both branches end
			// in openWifiSettings.
			wifiManager.setWifiEnabled(true);
			openWifiSettings();
		}
	}
	public void openWifiSettings(){
		// Tries three screens in order: the Wi-Fi display settings action, then the launch intent
		// of a named package, then cast settings. Each failure falls through to the next option,
		// and if all three fail a "Device not supported" toast appears. If the package is absent,
		// getLaunchIntentForPackage returns null, and the failure that follows is caught by the
		// Exception handler.
		try {
			startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
		} catch (ActivityNotFoundException e1) {
			e1.printStackTrace();
			try{
				startActivity(getPackageManager().getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
			}catch(Exception e){
				try{
					startActivity(new Intent("android.settings.CAST_SETTINGS"));
				}catch(Exception e2){
					Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
