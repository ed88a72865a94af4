/*
 * Plays one video file whose path arrives in the "dirPath" extra and lets the user share it
 * through a chooser. The same path feeds both the player, as a parsed URI, and the share intent,
 * as a File wrapped by FileProvider.
 */
package com.melsania.screenmirror.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.melsania.screenmirror.R;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

public class ShareVideoActivity extends AppCompatActivity {

	public ImageView back;
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_video);
		Intent intent = getIntent();
		final String dirPath = intent.getStringExtra("dirPath");
		VideoView videoView = (VideoView)findViewById(R.id.videoView1);
		MediaController controller = new MediaController(this);
		// The MediaController is anchored to the VideoView so its playback bar appears over the
		// video. Playback starts as soon as the activity is created.
		controller.setAnchorView(videoView);
		Uri videoUri = Uri.parse(dirPath);
		videoView.setMediaController(controller);
		videoView.setVideoURI(videoUri);
		videoView.requestFocus();
		videoView.start();


		ImageView shareVideo = (ImageView) findViewById(R.id.videoDeleteButton);

		shareVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("video/*");
				intent.putExtra(Intent.EXTRA_TEXT, ("Screen Mirroring" + " Create By : ") + AppUtils.DEVELOPER_URL);
				// The content URI comes from FileProvider under the
				// "com.melsania.screenmirror.provider" authority. That authority must match a
				// provider declared for the app, and the file must sit in a directory that
				// provider exposes; otherwise getUriForFile throws.
				intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareVideoActivity.this, "com.melsania.screenmirror.provider", new File(dirPath)));

				startActivity(Intent.createChooser(intent, "Share Video using"));
			}
		});
		
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

}
