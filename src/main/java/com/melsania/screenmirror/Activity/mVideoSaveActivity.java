/*
 * Plays the video whose path arrives in the "dirPath" extra and offers three actions: save a copy,
 * share the file, or go back. Saving copies the file byte by byte into a StatusDownloader folder
 * under external storage and reports the outcome with a toast. Sharing sends the same file through
 * a FileProvider content URI. Going back, by key or by the back image, finishes with result code
 * 552.
 */
package com.melsania.screenmirror.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.melsania.screenmirror.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import base.BaseActivity;

public class mVideoSaveActivity extends BaseActivity {
    public ImageView backImage;


    /**
     * The file name is the last "/"-separated part of the path. For example, "/a/b/clip.mp4"
     * becomes "clip.mp4" and is written to <external
     * storage>/<folderName>/StatusDownloader/clip.mp4. An existing target is never overwritten,
     * and any exception ends in the corrupted-file toast.
     */
    public void saveVideo(String path) {
        try {
            // A null path makes the File constructor throw NullPointerException, which the outer
            // catch turns into the same toast.
            File file = new File(path);
            if (new File(path).exists()) {
                String[] split = path.split("/");
                String fileName = split[split.length - 1];
                File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folderName) + "/StatusDownloader");
                if (!folder.exists()) {
                    // The result of mkdirs is not checked; if the folder is still missing, opening
                    // the output stream fails and is caught below.
                    folder.mkdirs();
                }
                File target = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folderName) + "/StatusDownloader/" + fileName);
                if (target.exists()) {
                    Toast.makeText(this, "Already Saced", Toast.LENGTH_SHORT).show();
                } else {
                    // try-with-resources closes both streams whether the copy finishes or fails.
                    try (InputStream fileInputStream = new FileInputStream(file);
                         OutputStream fileOutputStream = new FileOutputStream(target)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            // read returns -1 at end of stream, which ends the copy.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // A partial copy is removed, so a later save is not taken as already saved.
                        target.delete();
                        // Rethrowing lets the outer catch show the error toast instead of the
                        // success one.
                        throw e;
                    }
                    Toast.makeText(this, "Video Saved Successfully!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "File are Corrupted", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "File are Corrupted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller sees code 552 in onActivityResult.
        setResult(552);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_video);
        // The same string is used as a URI for playback and as a file path for saving and sharing.
        final String videoPath = getIntent().getStringExtra("dirPath");
        VideoView videoView = (VideoView) findViewById(R.id.videoView1);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        Uri videoUri = Uri.parse(videoPath);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.start();
        ((ImageView) findViewById(R.id.imageDownloadButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveVideo(videoPath);
            }
        });
        ((ImageView) findViewById(R.id.imageShareButton)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                // content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/*");
                // The authority must match a FileProvider declared for the app; getUriForFile
                // throws IllegalArgumentException for a file outside its configured paths.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mVideoSaveActivity.this, "com.melsania.screenmirror.provider", new File(videoPath)));
                startActivity(Intent.createChooser(intent, "Share Video!"));
            }
        });
        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
