/*
 * Tells the user that a feature needs premium and offers a button to the premium screen. The
 * caller names the feature in the "Text" extra; a null or empty value leaves the layout's own
 * description. When the premium screen returns RESULT_OK under request code 10036, this screen
 * finishes and returns to its caller.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsania.screenmirror.R;

import androidx.appcompat.app.AppCompatActivity;

public class mPaidActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public ImageView learnPremiumButton;
    public TextView descriptionText;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLearnPremium:
                startActivityForResult(new Intent(activity, mPremiumActivity.class), 10036);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result keeps this screen open.
        if (requestCode == 10036 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_paid);
        activity = this;

        learnPremiumButton = (ImageView) findViewById(R.id.ivLearnPremium);
        learnPremiumButton.setOnClickListener(this);


        descriptionText = (TextView) findViewById(R.id.tvdes);
        String featureName = getIntent().getStringExtra("Text");
        if (featureName != null) {
            if (!featureName.equals("")){
                descriptionText.setText(featureName+" is a Premium Feature, To know more about our Premium features and facilities click on below \'Learn about Premium\'");
            }
        }
    }
}
