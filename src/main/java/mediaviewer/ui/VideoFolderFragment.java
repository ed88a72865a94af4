/*
 * Browses device videos from MediaStore on two levels: a grid of folders and, once a folder is
 * picked, a grid of the videos lying directly in it. Both grids sit in the same view and are
 * swapped by visibility, while the host mMainActivity's videosReturnsHome and
 * videosReturnsToVideos flags record which level is showing. The pull-to-refresh handler reads
 * those flags to reload either the folder list or the current folder's videos. Both loaders query
 * the external video collection and turn the refresh spinner on and off around the work. Picking a
 * video opens the player with the whole list, and a RESULT_OK return can show an interstitial ad.
 */
package mediaviewer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.AdLoader;
import ads.InterstitialHelper;
import app.decoration.GridSpacingDecoration;
import app.gallery.FolderAdapter;
import app.gallery.PicHolderAdapter;
import app.holder.ItemView;
import app.listener.ItemClickListener;
import app.model.FolderItem;
import app.model.ThumbnailItem;
import app.util.AdUtils;
import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.Activity.mVideoPlayerActivity;
import com.melsania.screenmirror.R;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderFragment extends Fragment {
    public Activity activity;
    public RecyclerView folderRecycler;
    public FolderAdapter folderAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<FolderItem> folders;
    public LinearLayout emptyLayout;
    public RecyclerView videoRecycler;
    public PicHolderAdapter videoAdapter;
    public ArrayList<ThumbnailItem> videos = new ArrayList<>();
    /**
     * Path of the last opened folder, ending in "/" as loadVideoFolders builds it; it stays null
     * until a folder with videos is chosen.
     */
    public String currentFolder;
    public TextView emptyText;

    @Override
    @SuppressLint("HandlerLeak")
    public void onViewCreated(View view, Bundle savedInstanceState) {

        activity = getActivity();
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        emptyLayout = view.findViewById(R.id.llEmpty);
        // Hidden at start and shown only when a load finds nothing.
        emptyLayout.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tvEmpty);

        folderRecycler = view.findViewById(R.id.rcvFolder);
        // Two columns with grid spacing; the video grid below is set up the same way.
        folderRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        folderRecycler.setVisibility(View.VISIBLE);
        folderRecycler.addItemDecoration(new GridSpacingDecoration(activity));
        folderRecycler.hasFixedSize();

         videoRecycler = view.findViewById(R.id.rcvVideos);
        // The video grid starts hidden and is shown only after a non-empty folder is opened.
        videoRecycler.setVisibility(View.GONE);
        videoRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        videoRecycler.addItemDecoration(new GridSpacingDecoration(activity));
        videoRecycler.hasFixedSize();


        if (!AdUtils.isAdFree(activity)) {
            FrameLayout bannerContainer = view.findViewById(R.id.banner_layout);
            FrameLayout nativeAdContainer;
            nativeAdContainer = view.findViewById(R.id.smallnativeContainer);
            AdLoader adLoader = new AdLoader(activity,nativeAdContainer,bannerContainer);
        }
        // The cast requires the host to be mMainActivity; the flags set after it mark the folder
        // level as showing.
        mMainActivity mMainActivity = (mMainActivity) getActivity();
        mMainActivity.setToolbarTitle("Video");
        ((mMainActivity) activity).videosReturnsHome = true;
        ((mMainActivity) activity).videosReturnsToVideos = false;


        // Runs the MediaStore query on the calling thread; swipeRefresh must be bound first
        // because the loader toggles its spinner.
        folders = loadVideoFolders();

        if (folders.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getResources().getString(R.string.emptyVideos));
        }
        {
            // The adapter is set on an empty list too, so that a refresh can fill it.
            ((mMainActivity) activity).videosReturnsHome = true;
            ((mMainActivity) activity).videosReturnsToVideos = false;
                    // The folder click handler loads the chosen folder's videos and either toasts
                    // when there are none or swaps to the video grid with a new adapter.
                    folderAdapter = new FolderAdapter(folders, activity, new ItemClickListener() {
                @Override
                public void onFolderSelected(String path, final String name) {
                    // The ad shows here only when the equalizer navigation item is checked and
                    // the app is not ad-free.
                    if (((mMainActivity) activity).navigationView.getCheckedItem().getItemId() == R.id.navItemVideoEqualizer){
                        if (!AdUtils.isAdFree(activity))
                            InterstitialHelper.showInterstitial(activity);
                    }
                    // Remembered so that a refresh at the video level can reload the same folder.
                    currentFolder = path;
                    videos.clear();
                    videos = loadVideosInFolder(currentFolder);
                    // An empty folder leaves the grids, the title and the level flags unchanged.
                    if (videos.size()==0)
                        Toast.makeText(activity, "Empty Folder", Toast.LENGTH_SHORT).show();
                    else {
                        ((mMainActivity) activity).videosReturnsHome = false;
                        ((mMainActivity) activity).videosReturnsToVideos = true;
                        ((mMainActivity) activity).setToolbarTitle(name);
                        folderRecycler.setVisibility(View.GONE);
                        videoRecycler.setVisibility(View.VISIBLE);
                        // A new adapter is built for each opened folder, over the list just
                        // loaded.
                        videoAdapter = new PicHolderAdapter(videos, activity, new ItemClickListener() {
                            @Override
                            public void onVideoSelected(ItemView view, int position, ArrayList<ThumbnailItem> items) {
                                Intent i = new Intent(activity, mVideoPlayerActivity.class);
                                Bundle b = new Bundle();
                                // The player receives the adapter's list under "videos" in a
                                // nested bundle and the position as a string, not an int.
                                b.putSerializable("videos", items);
                                i.putExtra("Bundle", b);
                                i.putExtra("position", String.valueOf(position));
                                i.putExtra("isEqualizerShow", ((mMainActivity) activity).equalizerSelected);
                                // Request code 1007 routes the player's result back to
                                // onActivityResult.
                                startActivityForResult(i, 1007);
                            }

                            @Override
                            public void onFolderSelected(String path, String name) {

                            }
                        });
                        videoRecycler.setAdapter(videoAdapter);
                    }
                }

                @Override
                public void onVideoSelected(ItemView itemView, int position, ArrayList<ThumbnailItem> items) {
                    //NOP
                }
            });
            folderRecycler.setAdapter(folderAdapter);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // At folder level the whole folder list is reloaded; on success the new list goes
                // to the existing adapter.
                if (((mMainActivity) activity).videosReturnsHome){
                    folders.clear();
                    folders = loadVideoFolders();
                    // An empty reload shows the empty message and does not notify the adapter.
                    if (folders.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(activity.getResources().getString(R.string.emptyVideos));
                    }
                    else {
                        emptyLayout.setVisibility(View.GONE);
                        folderAdapter.folders = folders;
                        folderAdapter.notifyDataSetChanged();
                    }
                }
                else if (((mMainActivity) activity).videosReturnsToVideos){
                    // At video level only the remembered folder is reloaded.
                    if (!currentFolder.isEmpty()) {
                        videos.clear();
                        videos = loadVideosInFolder(currentFolder);
                        if (videos.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setText(activity.getResources().getString(R.string.emptyVideos));
                        }
                        else {
                            emptyLayout.setVisibility(View.GONE);
                            videoAdapter.items = videos;
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    public final ArrayList<FolderItem> loadVideoFolders() {
        // The spinner is turned on here and off before return, so callers need not manage it.
        swipeRefresh.setRefreshing(true);
        FolderItem item;
        ArrayList<FolderItem> folderItems = new ArrayList<FolderItem>();
        // Folder paths already turned into items; contains scans the list, so each check grows
        // with the number of folders.
        ArrayList<String> uniquesBucket = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID};

        // No selection or sort order, so every external video row is read in the provider's order.
        cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // The do-while reads a row before any moveToNext; a null cursor or zero rows make that
            // read throw, the catch swallows it and an empty list is returned.
            do {
                item = new FolderItem();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // folder path is the file path cut after the bucket name, or the file's own folder
                // when the path does not hold the bucket name
                int bucketEnd = path.lastIndexOf(bucketName + "/");
                // Example: path "/s/Movies/Trip/a.mp4" with bucket "Trip" gives "/s/Movies/Trip/";
                // when the path lacks "Trip/" the parent folder plus "/" is used, so every result
                // ends in "/".
                String folderpaths = bucketEnd < 0 ? new File(path).getParent() + "/" : path.substring(0, bucketEnd) + bucketName + "/";

                // The first video seen in a folder creates its item; later videos overwrite
                // videoPath on that item, so the last row read for a folder is the one kept.
                if (!uniquesBucket.contains(folderpaths)) {
                    uniquesBucket.add(folderpaths);
                    item.path = folderpaths;
                    item.name = bucketName;
                    item.videoPath = path;
                    item.refresh();
                    folderItems.add(item);
                }
                else {
                    for (int j = 0; j < folderItems.size(); j++) {
                        if (folderItems.get(j).path.equals(folderpaths)){
                            folderItems.get(j).videoPath = path;
                            folderItems.get(j).refresh();
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure ends the scan, and the folders gathered up to then are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        swipeRefresh.setRefreshing(false);
        return folderItems;
    }
    /**
     * Expects currentFolder to end in "/", as loadVideoFolders builds it.
     */
    public ArrayList<ThumbnailItem> loadVideosInFolder(String currentFolder){
        swipeRefresh.setRefreshing(true);
        ThumbnailItem item;
        ArrayList<ThumbnailItem> videos = new ArrayList<ThumbnailItem>();
        Cursor cursor = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};
        // The LIKE pattern with % on both sides also matches videos in subfolders, for example
        // "/s/Trip/Day1/b.mp4" for "/s/Trip/", which the filter below drops.
        cursor = activity.getContentResolver().query(uri, projection, MediaStore.Video.Media.DATA + " like ? ", new String[] {"%" + currentFolder + "%"}, null);
        try {
            // A null cursor or zero rows make this read throw, and the catch then returns the
            // still-empty list.
            cursor.moveToFirst();
            do {
                item = new ThumbnailItem();
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                videos.add(item);
            } while (cursor.moveToNext());

            // keep only videos lying directly in the folder, not in its subfolders
            ArrayList<ThumbnailItem> videosActual = new ArrayList<>();
            // Walking from the end leaves videosActual in reverse query order.
            for (int i = videos.size() - 1; i > -1; i--) {
                File file = new File(videos.get(i).path);
                String folder = file.getParent();
                // Example: currentFolder "/s/Trip/" becomes "/s/Trip", which equals the parent of
                // "/s/Trip/a.mp4" but not of "/s/Trip/Day1/b.mp4"; the comparison ignores case.
                if (folder.equalsIgnoreCase(currentFolder.substring(0, currentFolder.lastIndexOf("/")))) {
                    videosActual.add(videos.get(i));
                }
            }
            videos = videosActual;
        } catch (Exception e) {
            // If the filter step throws, the unfiltered list read so far is returned, since videos
            // is only replaced after the loop ends.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        swipeRefresh.setRefreshing(false);
        return videos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1007, used when the player is launched, is handled.
        switch (requestCode){
            case 1007:
                if (resultCode == Activity.RESULT_OK){
                    // The ad shows after the player returns RESULT_OK, unless the app is ad-free.
                    if (!AdUtils.isAdFree(activity)) {
                        InterstitialHelper.showInterstitial(activity);
                    }
                }
                break;
        }
    }
}
