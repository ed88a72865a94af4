/*
 * Covers the status downloader, from the drawer item and its storage permission gate through the
 * recent statuses screen, its image pager and video player, to the saved creations screen with
 * preview, share, wallpaper and delete. setUp() builds two folders under external storage from
 * string resources: statuses, which the recent screens read, and saved, into which the save
 * buttons copy and from which CreationActivity lists. write() creates zero-filled files of a given
 * size and modified time; the screens order files newest first and leave out small files, so both
 * values decide what a grid shows. setUp() also clears FileProvider's root cache so share URIs are
 * built against this test's storage.
 */
package com.melsania.screenmirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.melsania.screenmirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.util.AdUtils;
import mediaviewer.ui.StatusDownloaderFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusDownloaderTest {
    Application app;
    File statuses, saved;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdUtils.a(app, "STATUS_DOWNLOADER_PURCHASE", true);
        String root = Environment.getExternalStorageDirectory().getPath();
        // The resource is joined to the root with no separator, so it has to begin with one; its
        // folder is the .Statuses seen in the video share path.
        statuses = new File(root + app.getString(R.string.imageFolderPath));
        saved = new File(root, app.getString(R.string.folderName) + "/StatusDownloader");
        // FileProvider keeps its roots in a static cache; each test has its own external storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * The bytes are all zeros, so these are not real images; decoding them in the tests works only
     * while ShadowBitmapFactory accepts invalid data, as the wallpaper test shows by turning that
     * off.
     */
    File write(File dir, String name, int size, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        // The modified time is what the grids sort by, newest first.
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        // Runs every pending main-looper task, such as the fragment transaction the drawer item
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off the queue and gives its class name, or null when nothing
     * was started.
     */
    String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void drawerItemShowsButtonsThatOpenStatusScreensOnlyWithStoragePermission() {
        mMainActivity main = Robolectric.buildActivity(mMainActivity.class).setup().get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.navItemStatusDownloader));
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof StatusDownloaderFragment);

        // Without permission, tapping a status button asks for both storage permissions;
        // Robolectric records that request as a started activity with the REQUEST_PERMISSIONS
        // action.
        main.findViewById(R.id.ivRecentStatus).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The saved button starts nothing while permission is still missing.
        main.findViewById(R.id.ivSavedStatus).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once both permissions are granted, the same buttons open their screens directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.ivRecentStatus).performClick();
        assertEquals(mRecentStatusActivity.class.getName(), started(main));
        main.findViewById(R.id.ivSavedStatus).performClick();
        assertEquals(CreationActivity.class.getName(), started(main));
    }

    @Test
    public void recentImagesNewestFirstSaveOnceAndShare() throws Exception {
        // clip.mp4 is the newest file but the image grid holds only the two .jpg files: new.jpg at
        // 0 and old.jpg at 1.
        write(statuses, "old.jpg", 2000, 1_000_000L);
        write(statuses, "new.jpg", 2000, 2_000_000L);
        write(statuses, "clip.mp4", 2000, 3_000_000L);
        mRecentStatusActivity recent = Robolectric.buildActivity(mRecentStatusActivity.class).setup().get();
        GridView images = recent.findViewById(R.id.simpleGrid);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.GONE, recent.findViewById(R.id.tvEmpty).getVisibility());

        // Position 1 is old.jpg; the intent carries both the position and that file's path.
        images.performItemClick(null, 1, 1);
        Intent open = shadowOf(recent).getNextStartedActivity();
        assertEquals(mImgSaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(open.getStringExtra("dirPath").endsWith("old.jpg"));

        mImgSaveActivity pager = Robolectric.buildActivity(mImgSaveActivity.class, open).setup().get();
        // The pager opens at the position it was given.
        assertEquals(1, pager.pager.getCurrentItem());
        // Saving copies only the current page's file into saved; new.jpg is not copied.
        pager.findViewById(R.id.imageDownloadButton).performClick();
        assertEquals("Image Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "old.jpg").exists());
        assertFalse(new File(saved, "new.jpg").exists());
        // A second save of a file whose name already exists in saved shows "Already Saved".
        pager.findViewById(R.id.imageDownloadButton).performClick();
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());
        pager.pager.setCurrentItem(0);
        pager.findViewById(R.id.imageDownloadButton).performClick();
        assertTrue(new File(saved, "new.jpg").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.findViewById(R.id.imageShareButton).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://media/"));
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(image)));
        pager.findViewById(R.id.back).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void recentTabsFollowPagerAndShowEmptyText() {
        mRecentStatusActivity recent = Robolectric.buildActivity(mRecentStatusActivity.class).setup().get();
        // With no files the empty text shows; tab and pager then follow each other in both
        // directions.
        assertEquals(View.VISIBLE, recent.findViewById(R.id.tvEmpty).getVisibility());
        recent.tabLayout.getTabAt(1).select();
        assertEquals(1, recent.viewPager.getCurrentItem());
        recent.viewPager.setCurrentItem(0);
        assertEquals(0, recent.tabLayout.getSelectedTabPosition());
        recent.findViewById(R.id.back).performClick();
        assertTrue(recent.isFinishing());
    }

    @Test
    public void recentVideoPlaysSavesAndSharesThroughFileProvider() throws Exception {
        // A single .mp4 of 3000 bytes; the video grid is on tab 1.
        File clip = write(statuses, "clip.mp4", 3000, 1_000_000L);
        mRecentStatusActivity recent = Robolectric.buildActivity(mRecentStatusActivity.class).setup().get();
        recent.tabLayout.getTabAt(1).select();
        GridView videos = recent.findViewById(R.id.simpleGridView);
        videos.performItemClick(null, 0, 0);
        Intent open = shadowOf(recent).getNextStartedActivity();
        assertEquals(mVideoSaveActivity.class.getName(), open.getComponent().getClassName());

        mVideoSaveActivity player = Robolectric.buildActivity(mVideoSaveActivity.class, open).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        // The player starts at once, with the file path as its video URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(clip.getPath(), video.getVideoURIString());
        player.findViewById(R.id.imageDownloadButton).performClick();
        assertEquals("Video Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        // The saved copy has the same 3000 bytes as the source.
        assertEquals(3000, new File(saved, "clip.mp4").length());

        player.findViewById(R.id.imageShareButton).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Video shares use the app's FileProvider authority, and the path keeps the .Statuses
        // folder and file name.
        assertTrue(uri.toString().startsWith("content://com.melsania.screenmirror.provider/"));
        assertTrue(uri.getPath().endsWith("/.Statuses/clip.mp4"));

        // Once the source is deleted, saving it again shows the toast below instead of copying.
        clip.delete();
        player.findViewById(R.id.imageDownloadButton).performClick();
        assertEquals("File are Corrupted", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        assertEquals(552, shadowOf(player).getResultCode());
    }

    @Test
    public void savedImagesPreviewDeleteShareAndWallpaper() throws Exception {
        // small.jpg has only 500 bytes and is left out, so the grid shows big.jpg at 0 and the
        // older other.jpg at 1.
        write(saved, "big.jpg", 2000, 2_000_000L);
        write(saved, "small.jpg", 500, 3_000_000L);
        File other = write(saved, "other.jpg", 2000, 1_000_000L);
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class).setup().get();
        GridView images = creation.findViewById(R.id.lv_my_creation);
        assertEquals(2, images.getAdapter().getCount());

        // Builds the view for position 1 and taps its icon, which opens the preview dialog for
        // other.jpg.
        images.getAdapter().getView(1, null, images).findViewById(R.id.imgIcon).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        ImageView shown = preview.findViewById(R.id.iv_image);
        // The preview's ImageView holds the file path as its URI.
        assertEquals(other.getPath(), ReflectionHelpers.getField(shown, "mUri").toString());
        preview.findViewById(R.id.imgShare).performClick();
        Uri uri = shadowOf(creation).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Shares from saved go through the app's FileProvider, keeping the StatusDownloader folder
        // and file name in the path.
        assertEquals("com.melsania.screenmirror.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/StatusDownloader/other.jpg"));

        preview.findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // The wallpaper bitmap was decoded straight from the file's path.
        assertEquals(other.getPath(), shadowOf(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)).getCreatedFromPath());
        // With invalid data refused, the zero-filled file no longer decodes and no toast appears;
        // the toast reset makes the null check mean exactly that.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ShadowToast.reset();
        preview.findViewById(R.id.imgSetAs).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Switched back so the rest of the test decodes as before.
        ShadowBitmapFactory.setAllowInvalidImageData(true);

        // Delete first opens a confirmation; the file stays until the yes button is pressed.
        preview.findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(other.exists());
        // Yes deletes the file, drops it from the grid and closes both dialogs.
        confirm.findViewById(R.id.delete_yes).performClick();
        assertFalse(other.exists());
        assertEquals(1, images.getAdapter().getCount());
        assertFalse(confirm.isShowing() || preview.isShowing());

        creation.findViewById(R.id.back).performClick();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void savedVideoOpensPlayerThatSharesIt() throws Exception {
        File clip = write(saved, "clip.mp4", 2000, 1_000_000L);
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Page 1 of the pager shows the videos, and it is the second fragment the manager holds.
        creation.mViewPager.setCurrentItem(1);
        CreationActivity.StatusFragment videos = (CreationActivity.StatusFragment) creation.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, videos.lv_video_creation.getAdapter().getCount());
        videos.lv_video_creation.performItemClick(null, 0, 0);
        Intent open = shadowOf(creation).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), open.getComponent().getClassName());

        ShareVideoActivity player = Robolectric.buildActivity(ShareVideoActivity.class, open).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(clip.getPath(), video.getVideoURIString());
        // This button starts a share chooser whose stream is a FileProvider URI for the file.
        player.findViewById(R.id.videoDeleteButton).performClick();
        Uri uri = shadowOf(player).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().startsWith("content://com.melsania.screenmirror.provider/"));
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }
}
