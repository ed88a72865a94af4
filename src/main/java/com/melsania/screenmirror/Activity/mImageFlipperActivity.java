package com.melsania.screenmirror.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;

import com.melsania.screenmirror.R;

import java.util.ArrayList;

import mediaviewer.ui.PictureBrowserFragment;

import k.l_2;

import v0.s_2;

public class mImageFlipperActivity extends l_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Passing it as both value and
        // mask sets only that bit, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_m_image_flipper);
        Intent intent = getIntent();

        // The caller must send "position" as a String extra holding a decimal integer. A missing
        // or non-numeric value throws NumberFormatException.
        int position = Integer.valueOf(intent.getStringExtra("position"));
        Bundle args = intent.getBundleExtra("Bundle");
        // Expects a Bundle under "Bundle" with an ArrayList<String> of paths under "pics".
        ArrayList<String> imagesList = (ArrayList<String>) args.getSerializable("pics");

        PictureBrowserFragment page= new PictureBrowserFragment(imagesList,position,this);
        // The android.transition Fade class needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Fade inTransition = new Fade();
            page.f().g =(inTransition);
            Fade outTransition = new Fade();
            page.f().i=(outTransition);
        }

        // Operation 1 adds the fragment to the container without replacing its content
        s_2 transaction =j().a();
        transaction.a(R.id.displayContainer, page, null, 1);
        transaction.a();

    }
}
