/*
 * Builds the image folder list from one MediaStore query over every image path, grouped by parent
 * directory, and shows it in the first grid. Choosing a folder runs a second query limited to that
 * directory, hides the folder grid and fills the picture grid in the same view. Choosing a picture
 * passes the whole list and the tapped position to mImageFlipperActivity. The two activity flags
 * record which level is showing.
 */
package mediaviewer.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsania.screenmirror.Activity.mImageFlipperActivity;
import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.R;

import java.io.File;
import java.util.ArrayList;

import app.decoration.GridSpacingDecoration;
import app.gallery.FolderAdapter;
import app.gallery.PicHolderAdapter;
import app.holder.ItemView;
import app.listener.ItemClickListener;
import app.model.FolderItem;
import app.model.ThumbnailItem;

/**
 * Two-level photo browser, as VideoFolderFragment is for videos: the image folders, then the
 * pictures of the chosen one, which open in mImageFlipperActivity.
 */
public class PhotosFragment extends Fragment implements ItemClickListener {
    public mMainActivity activity;
    public RecyclerView folderRecycler;
    public RecyclerView pictureRecycler;
    public ArrayList<FolderItem> folders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the video layout: rcvFolder holds folders and rcvVideos holds pictures. Its
        // pull-to-refresh is switched off below, since nothing here reloads.
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity = (mMainActivity) getActivity();
        activity.setToolbarTitle("Photos");
        // Folder level: the home flag is set and the back-to-photos flag cleared; onFolderSelected
        // swaps both when the picture level opens.
        activity.photosReturnsHome = true;
        activity.photosReturnsToPhotos = false;
        ((SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh)).setEnabled(false);
        folderRecycler = view.findViewById(R.id.rcvFolder);
        pictureRecycler = view.findViewById(R.id.rcvVideos);
        pictureRecycler.setVisibility(View.GONE);
        // Both grids get the same two-column layout and spacing, so switching levels keeps the
        // look.
        for (RecyclerView recycler : new RecyclerView[]{folderRecycler, pictureRecycler}) {
            recycler.setLayoutManager(new GridLayoutManager(activity, 2));
            recycler.addItemDecoration(new GridSpacingDecoration(activity));
        }
        // One folder per directory holding pictures; its cover is the last picture read.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            File picture = new File(cursor.getString(0));
            // The key keeps a trailing slash: "/sdcard/DCIM/Camera/a.jpg" gives
            // "/sdcard/DCIM/Camera/" and the name "Camera". onFolderSelected compares against the
            // same form.
            String path = picture.getParent() + "/";
            FolderItem folder = null;
            // Linear search over the folders found so far. Paths stay unique in the list because a
            // new FolderItem is added only when none matched.
            for (FolderItem item : folders) {
                if (item.path.equals(path)) {
                    folder = item;
                }
            }
            if (folder == null) {
                folder = new FolderItem();
                folder.path = path;
                folder.name = picture.getParentFile().getName();
                folders.add(folder);
            }
            folder.videoPath = picture.getPath();
            folder.refresh();
        }
        // A null cursor skips the loop and leaves the list empty, which shows the empty-images
        // message.
        if (cursor != null) {
            cursor.close();
        }
        if (folders.isEmpty()) {
            view.findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvEmpty)).setText(R.string.emptyImages);
        } else {
            view.findViewById(R.id.llEmpty).setVisibility(View.GONE);
        }
        folderRecycler.setAdapter(new FolderAdapter(folders, activity, this));
    }

    @Override
    public void onFolderSelected(String path, String name) {
        ArrayList<ThumbnailItem> pictures = new ArrayList<>();
        // The LIKE prefix also matches pictures in subfolders, and % or _ in the folder path act
        // as wildcards. The exact parent check below therefore decides membership.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                MediaStore.Images.Media.DATA + " like ? ", new String[]{path + "%"}, null);
        while (cursor != null && cursor.moveToNext()) {
            // Pictures of subfolders belong to those folders.
            if ((new File(cursor.getString(0)).getParent() + "/").equals(path)) {
                ThumbnailItem item = new ThumbnailItem();
                item.path = cursor.getString(0);
                item.title = cursor.getString(1);
                pictures.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Flags swapped to mark the picture level.
        activity.photosReturnsHome = false;
        activity.photosReturnsToPhotos = true;
        activity.setToolbarTitle(name);
        folderRecycler.setVisibility(View.GONE);
        pictureRecycler.setVisibility(View.VISIBLE);
        pictureRecycler.setAdapter(new PicHolderAdapter(pictures, activity, this));
    }

    @Override
    public void onVideoSelected(ItemView view, int position, ArrayList<ThumbnailItem> items) {
        Intent intent = new Intent(activity, mImageFlipperActivity.class);
        Bundle bundle = new Bundle();
        // The list travels as a Serializable under "pics" inside a Bundle stored under "Bundle",
        // and the position goes as decimal text. The receiver must read those keys and parse the
        // number.
        bundle.putSerializable("pics", items);
        intent.putExtra("Bundle", bundle);
        intent.putExtra("position", String.valueOf(position));
        startActivity(intent);
    }
}
