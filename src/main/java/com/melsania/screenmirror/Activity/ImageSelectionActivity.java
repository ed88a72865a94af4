/*
 * Builds three adapters and three lists (albums, a three-column image grid and a horizontal strip
 * of picks), then wires each adapter's listener to refresh the others. Choosing an album swaps the
 * album list back out for the grid and rebinds it; picking an image refreshes the strip and
 * scrolls to its end; a change in the strip rebinds the grid. The back, album and done labels hand
 * their clicks to listener classes constructed with this activity.
 */
package com.melsania.screenmirror.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

import app.gallery.AppStoreAdapter;
import app.gallery.FolderImagesAdapter;
import app.gallery.SelectedImagesAdapter;
import app.listener.SelectionListener;
import base.BaseActivity;
import listeners.BackClickListener;
import listeners.SelectionClickListener;
import listeners.SelectionDoneClickListener;

/**
 * Slideshow picker: the albums, the images of the chosen album and the strip of selected images.
 * Done opens the slideshow, or returns RESULT_OK when returnResult is set.
 */
public class ImageSelectionActivity extends BaseActivity {
    public boolean editMode = false;
    public boolean returnResult = false;
    public RecyclerView albumRecycler, imageRecycler, selectedRecycler;
    public AppStoreAdapter albumAdapter;
    public FolderImagesAdapter imageAdapter;
    public SelectedImagesAdapter selectedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        // The selected strip's adapter loads the gallery, which the album adapter then lists.
        selectedAdapter = new SelectedImagesAdapter(this);
        albumAdapter = new AppStoreAdapter(this);
        imageAdapter = new FolderImagesAdapter(this);
        albumRecycler = findViewById(R.id.rcvAlbums);
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumRecycler.setAdapter(albumAdapter);
        imageRecycler = findViewById(R.id.rcvImages);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setAdapter(imageAdapter);
        selectedRecycler = findViewById(R.id.rcvSelected);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setAdapter(selectedAdapter);

        albumAdapter.clickListener = new SelectionListener<Object>() {
            @Override
            public void onSelected(View view, Object item) {
                // An album pick reuses the toggle to hide the album list and bring back the grid,
                // then rebinds the grid to whatever the image adapter now holds.
                handleSelectionClick(ImageSelectionActivity.this);
                imageAdapter.notifyDataSetChanged();
            }
        };
        imageAdapter.itemListener = new SelectionListener<Object>() {
            @Override
            public void onSelected(View view, Object item) {
                selectedAdapter.notifyDataSetChanged();
                // Scrolling to the last position keeps the end of the strip in view after each
                // pick.
                selectedRecycler.scrollToPosition(selectedAdapter.getItemCount() - 1);
            }
        };
        selectedAdapter.itemListener = new SelectionListener<Object>() {
            @Override
            public void onSelected(View view, Object item) {
                // Keeps the grid's view of the selection in step after the strip changes.
                imageAdapter.notifyDataSetChanged();
            }
        };
        findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tvAlbums).setOnClickListener(new SelectionClickListener(this));
        findViewById(R.id.tvDone).setOnClickListener(new SelectionDoneClickListener(this));
    }

    // The album toggle: shows the album list in place of the images, or the images again.
    public static void handleSelectionClick(ImageSelectionActivity activity) {
        // The album list's current state decides the direction and the grid always takes the
        // opposite one, so after any call exactly one of the two is visible.
        boolean showAlbums = activity.albumRecycler.getVisibility() != View.VISIBLE;
        activity.albumRecycler.setVisibility(showAlbums ? View.VISIBLE : View.GONE);
        activity.imageRecycler.setVisibility(showAlbums ? View.GONE : View.VISIBLE);
    }

    public void createSlideshow() {
        // Opens mSliderActivity with a bare Intent carrying no extras.
        startActivity(new Intent(this, mSliderActivity.class));
    }
}
