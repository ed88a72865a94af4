/*
 * Holds app-wide gallery state: an index of device images grouped by MediaStore bucket, the list
 * of images the user has selected, and a list of pending paths. loadMedia checks storage
 * permission through StoragePermissionHelper and either builds the index with loadGallery or shows
 * the permission dialog. reset clears the selection and pending paths and then rebuilds the index.
 * onCreate sets the static instance field so other code can reach this object.
 */
package com.melsania.screenmirror;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.GalleryImage;

import app.util.StoragePermissionHelper;

public class MyApplication extends Application {
	public ArrayList<String> pendingPaths = new ArrayList<String>();

	public static MyApplication instance;
	public int limit = Integer.MAX_VALUE;
	public StoragePermissionHelper mediaHelper;
	public final ArrayList<GalleryImage> selected = new ArrayList<GalleryImage>();
	public String bucketId = "";
	public ArrayList<String> bucketIds = new ArrayList<String>();
	public HashMap<String, ArrayList<GalleryImage>> imagesByBucket = new HashMap<String, ArrayList<GalleryImage>>();

	public void loadMedia(Context context){
		if(mediaHelper == null){
			mediaHelper = new StoragePermissionHelper(context);
		}
		// When permission is still needed, the gallery is not loaded here; only the permission
		// dialog is shown.
		if(!(mediaHelper.needsStoragePermission())){
			loadGallery();
		}else{
			mediaHelper.showPermissionDialog();
		}
	}

	public void setBucketId(String _id){
		bucketId = _id;
	}

	public void loadGallery(){
		// Fresh collections replace the old ones, so each load starts empty instead of appending
		// to earlier results.
		bucketIds = new ArrayList<String>();
		imagesByBucket = new HashMap<String, ArrayList<GalleryImage>>();
		ArrayList<GalleryImage> images = null;
		// Rows come back sorted by bucket display name, descending. bucketId is taken from the
		// first row, and paths ending in ".gif" are left out. bucketIds keeps each bucket id once,
		// in the order first seen. Example: rows with bucket ids 7, 7, 3 give bucketIds [7, 3],
		// with bucket 7 holding two images.
		Cursor c = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.DATE_TAKEN},
				null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " DESC");

		if (c.moveToFirst()) {
			int columnPath = c.getColumnIndex(MediaStore.Images.Media.DATA);
			int columnBucketName = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int columnBucketId = c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			setBucketId(c.getString(columnBucketId));
			do {
				GalleryImage temp = new GalleryImage();
				temp.path = c.getString(columnPath);
				if(!temp.path.endsWith(".gif")) {
					String bucket = c.getString(columnBucketName);
					String id = c.getString(columnBucketId);
					if(!bucketIds.contains(id)){
						bucketIds.add(id);
					}
					images = imagesByBucket.get(id);
					if (images == null) {
						images = new ArrayList<GalleryImage>();
					}
					temp.bucketName = bucket;
					images.add(temp);
					imagesByBucket.put(id, images);
				}
			} while (c.moveToNext());
		}
		c.close();
	}

	public String getBucketId(){
		return bucketId;
	}

	public ArrayList<GalleryImage> getSelected(){
		return selected;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		MultiDex.install(this);
		AudienceNetworkAds.initialize(this);
		// A VmPolicy built from a fresh builder enables no checks and replaces any VM policy set
		// before it.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		instance = this;
		mediaHelper = new StoragePermissionHelper(MyApplication.this);
	}

	public HashMap<String, ArrayList<GalleryImage>> getImagesByBucket(){
		return imagesByBucket;
	}

	public ArrayList<GalleryImage> getImagesForBucket(String bucket_id){
		ArrayList<GalleryImage> images = getImagesByBucket().get(bucket_id);
		if(images == null){
			images = new ArrayList<GalleryImage>();
		}
		return images;
	}

	/**
	 * Each add raises the image's selectionCount and each removal lowers it, so the count tracks
	 * how many times the image appears in selected; adding the same image twice is allowed.
	 */
	public void addSelected(GalleryImage image){
		selected.add(image);
		image.selectionCount++;
	}

	public void removeSelected(int index){
		// An index at or past the list size is ignored.
		if(index < selected.size()){
			selected.remove(index).selectionCount--;
		}
	}

	public void reset(){
		pendingPaths.clear();
		imagesByBucket = null;
		this.getSelected().clear();
		System.gc();
		loadGallery();
	}
}
