/*
 * Shows the images found in the app's image folder in a swipeable pager, and lets the user save or
 * share the one on screen. onCreate lists the files once and hands that same list to the adapter
 * and to the button listeners, so a pager index picks the same path in both. saveImage copies the
 * file byte for byte into a StatusDownloader subfolder of external storage. shareImage re-encodes
 * the image through MediaStore and opens a share chooser. Sharing asks checkStoragePermission
 * first; saving does not.
 */
package com.melsania.screenmirror.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melsania.screenmirror.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import androidx.core.app.ActivityCompat;

import mediaviewer.ui.ImagePagerFragment;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class mImgSaveActivity extends AppCompatActivity {

    public ViewPager pager;
    public ImageView backButton;

    /**
     * Static, so every instance of this activity shares it. onCreate sets it from the "position"
     * extra, and getItem overwrites it with each page position it builds; the buttons read the
     * pager instead.
     */
    public static int currentPosition;

    /**
     * Takes an absolute file path. The output name is the text after the last "/", so
     * "/storage/x/a.jpg" gives "a.jpg". Two sources with the same file name therefore map to one
     * target, and the second is reported as already saved. Any exception, including the
     * IOException rethrown from the copy, ends in the outer catch and shows the same toast as a
     * missing file.
     */
    public void saveImage(String image) {
        try {
            File from = new File(image);
            if (from.exists()) {
                String[] imageArray = image.split("/");
                String outputImageName = imageArray[imageArray.length - 1];

                // Create folder
                File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folderName) + "/StatusDownloader");
                // mkdirs also creates the folderName parent; if it fails, opening the output
                // stream below throws and the outer catch reports it.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Save file after checking if it already exists
                File to = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folderName) + "/StatusDownloader/" + outputImageName);
                if (to.exists()) {
                    Toast.makeText(mImgSaveActivity.this, "Already Saved", Toast.LENGTH_SHORT).show();
                } else {
                    try (InputStream in = new FileInputStream(from);
                         OutputStream out = new FileOutputStream(to)) {

                        // Copy the bits from input stream to output stream
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at end of file, which ends the loop. Only len bytes are
                        // written because the last read may fill the buffer partly.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        // A partial copy is removed, so a later save is not taken as already saved.
                        to.delete();
                        throw e;
                    }
                    Toast.makeText(mImgSaveActivity.this, "Image Saved Successfully!!", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mImgSaveActivity.this, "File are Corrupted", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mImgSaveActivity.this, "File are Corrupted", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes the file, inserts a copy into MediaStore titled "Title", and shares the returned
     * URI, so every share adds a new media entry. A null from decodeStream or insertImage ends in
     * an exception, reported like a failed save.
     */
    public void shareImage(String image) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(image));
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
            Toast.makeText(mImgSaveActivity.this, "File are Corrupted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one ImagePagerFragment per path, passing only the path as the "imageName" argument.
     * FragmentPagerAdapter keeps created fragments and calls getItem only for a page that has none
     * yet.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        public ArrayList<String> imagePaths;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imagePaths) {
            super(fm);
            this.imagePaths = imagePaths;
        }

        // Page count
        @Override
        public int getCount() {
            return imagePaths.size();
        }


        // Page fragment for the given position
        @Override
        public Fragment getItem(int position) {
            // Records the page being built. With the pager's offscreen preloading this can be a
            // neighbour of the visible page, so the buttons use getPagerPosition instead.
            currentPosition = position;
            Context context = getApplicationContext();String imageName = imagePaths.get(position);
            // Static field shared by every page, set again before each fragment is built.
            ImagePagerFragment.appContext =context;
            ImagePagerFragment fragment=new ImagePagerFragment();
            Bundle bundle=new Bundle();
            bundle.putString("imageName",imageName);
            fragment.setArguments(bundle);
            return fragment;


        }
    }



    /**
     * Index of the page on screen plus offset; current page 3 with offset 0 gives 3, which both
     * buttons use to index imagePaths.
     */
    public int getPagerPosition(int offset) {
        return pager.getCurrentItem() + offset;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the dispatcher, so any registered OnBackPressedCallback runs first;
        // with none, the activity finishes.
        getOnBackPressedDispatcher().onBackPressed();
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_save);
        Intent intent = getIntent();
        // Paths of "image" files under external storage plus the imageFolderPath string. The list
        // is final so the click listeners below can capture it.
        final ArrayList<String> imagePaths = AppUtils.listMediaFiles(Environment.getExternalStorageDirectory().getPath() + getString(R.string.imageFolderPath), "image");

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imagePaths));
        // Defaults to the first page when the caller sends no "position". setCurrentItem comes
        // after setAdapter because the pager needs the page count.
        currentPosition = intent.getIntExtra("position", 0);
        pager.setCurrentItem(currentPosition);


        ImageView download = (ImageView) findViewById(R.id.imageDownloadButton);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(imagePaths.get(getPagerPosition(0)));
            }
        });
        ImageView share = (ImageView) findViewById(R.id.imageShareButton);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WRITE_EXTERNAL_STORAGE is missing, this tap opens the request dialog and
                // shows the toast only, so the user taps again after granting.
                if (checkStoragePermission()) {
                    shareImage(imagePaths.get(getPagerPosition(0)));
                } else {
                    Toast.makeText(mImgSaveActivity.this, "App required internal storage access to share image!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Toast.makeText(mImgSaveActivity.this, "Swipe the Image to see more Images!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true. On 23 and up
     * without the grant, it requests the permission with request code 2 and returns false at once,
     * without waiting for the answer.
     */
    @SuppressLint("WrongConstant")
    public  boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 2;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }else{
            return true;
        }

    }


}
