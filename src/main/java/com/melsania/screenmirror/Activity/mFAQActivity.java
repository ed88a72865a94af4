/*
 * Shows a FAQ screen. The "name" extra from the launching intent becomes both the toolbar title
 * and the description text, and six answer strings from resources are rendered as HTML into their
 * TextViews.
 */
package com.melsania.screenmirror.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsania.screenmirror.R;

import androidx.appcompat.app.AppCompatActivity;

public class mFAQActivity extends AppCompatActivity {
	public TextView tvCantConnect;
	public Intent intent;
	public TextView tvSlideShow;
	public TextView tvOthers;
	public TextView tvPlay;
	public TextView tvSelectFile;
	public TextView tvDescrp;
	public TextView tvToolbar;
	public ImageView back;
	public TextView document;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_faq);
		this.intent = getIntent();
		this.tvDescrp = (TextView)findViewById(R.id.tvDescrp);

		// If the "name" extra is missing this is null, and both TextViews then show empty text.
		String name = intent.getStringExtra("name");

		this.tvToolbar = (TextView)findViewById(R.id.tvToolbar);
		this.tvToolbar.setText(name);
		this.tvDescrp.setText(name);

		back =(ImageView)findViewById(R.id.ivBack);
		// The back image runs the normal back handling, which closes this screen.
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		this.tvCantConnect = (TextView)findViewById(R.id.tvCantConnect);
		this.tvSelectFile = (TextView)findViewById(R.id.tvSelectFile);
		this.tvPlay = (TextView)findViewById(R.id.tvPlay);
		this.document = (TextView)findViewById(R.id.tvDocument);
		this.tvSlideShow = (TextView)findViewById(R.id.tvSlideShow);
		this.tvOthers = (TextView)findViewById(R.id.tvOthers);
		// Each resource string may hold HTML markup, so Html.fromHtml turns it into styled text
		// before display.
		tvCantConnect.setText(Html.fromHtml(getResources().getString(R.string.FAQcantConnect)));
		tvSelectFile.setText(Html.fromHtml(getResources().getString(R.string.FAQselectFile)));
		tvPlay.setText(Html.fromHtml(getResources().getString(R.string.FAQplay)));
		document.setText(Html.fromHtml(getResources().getString(R.string.FAQdocs)));
		tvOthers.setText(Html.fromHtml(getResources().getString(R.string.FAQothers)));
		tvSlideShow.setText(Html.fromHtml(getResources().getString(R.string.FAQslideShow)));
	}

}
