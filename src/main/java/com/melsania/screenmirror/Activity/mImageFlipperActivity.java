package com.melsania.screenmirror.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.WindowManager;

import com.melsania.screenmirror.R;

import java.util.ArrayList;

import app.model.ThumbnailItem;
import mediaviewer.ui.PictureBrowserFragment;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentTransaction;

public class mImageFlipperActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both value and
        // mask sets only that bit, which hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_m_image_flipper);
        Intent intent = getIntent();

        // The caller must send "position" as a String extra holding a decimal integer. A missing
        // or non-numeric value throws NumberFormatException.
        int position = Integer.valueOf(intent.getStringExtra("position"));
        Bundle args = intent.getBundleExtra("Bundle");
        // Expects a Bundle under "Bundle" with an ArrayList<ThumbnailItem> under "pics".
        ArrayList<ThumbnailItem> imagesList = (ArrayList<ThumbnailItem>) args.getSerializable("pics");

        PictureBrowserFragment page= new PictureBrowserFragment(imagesList,position,this);
        // The android.transition Fade class needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Fade inTransition = new Fade();
            page.setEnterTransition(inTransition);
            Fade outTransition = new Fade();
            page.setExitTransition(outTransition);
        }

        // Adds the fragment to the container without replacing its content
        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.displayContainer, page, null);
        transaction.commit();

    }
}
