/*
 * Drives the photo, video and document screens of mMainActivity under Robolectric and checks their
 * lists, navigation, intents and toasts. MediaProvider answers the MediaStore queries from static
 * file lists. file() fills those lists while it writes the files to external storage, and
 * registerMediaStore() resets the lists and registers the provider before each test. Each test
 * writes its files first, then builds the activity with main() and opens a drawer item with
 * open(); files added later are picked up through refresh(). Rows are reached by laying the
 * RecyclerView out with row(), then read with text() or clicked with tap().
 */
package mediaviewer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsania.screenmirror.Activity.mImageFlipperActivity;
import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.Activity.mVideoPlayerActivity;
import com.melsania.screenmirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.model.ThumbnailItem;

@RunWith(RobolectricTestRunner.class)
public class PhotosVideosDocumentsTest {

    /** MediaStore stand-in: a row per file the test wrote, filtered by "_data like ?". */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the tests share them; only
         * files added here are visible to MediaStore queries.
         */
        static List<File> images = new ArrayList<>(), videos = new ArrayList<>();

        /**
         * Any URI under the media authority lands here: a path containing "video" reads videos,
         * anything else reads images. The selection text is never parsed; when it is non-null,
         * args[0] with its % signs stripped must occur in the file path, so "%DCIM/Camera%" keeps
         * subfolder files too. The sort order is ignored, so rows come in the order the test added
         * the files.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (File f : uri.getPath().contains("video") ? videos : images) {
                if (selection == null || f.getPath().contains(args[0].replace("%", ""))) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < row.length; i++) {
                        String c = columns[i];
                        // _data gives the full path, _display_name the file name and _size the
                        // length (3 for files from file()); every other requested column gets the
                        // parent folder's name, e.g. "Camera" for DCIM/Camera/a.jpg.
                        row[i] = c.equals("_data") ? f.getPath() : c.equals("_display_name") ? f.getName()
                                : c.equals("_size") ? f.length() : f.getParentFile().getName();
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        /**
         * Insert, delete and update change nothing: tests alter the media only through the static
         * lists.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void registerMediaStore() {
        // Statics outlive a test, so each test starts with empty lists; the authority "media" is
        // the one MediaStore URIs use, so their queries reach MediaProvider.
        MediaProvider.images = new ArrayList<>();
        MediaProvider.videos = new ArrayList<>();
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /**
     * Writes three bytes under the external storage root, creating the folders. A null store keeps
     * the file out of MediaProvider, so only code that reads storage directly can find it.
     */
    static File file(List<File> store, String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        if (store != null) store.add(file);
        return file;
    }

    static mMainActivity main() {
        return Robolectric.buildActivity(mMainActivity.class).setup().get();
    }

    static Object open(mMainActivity main, int item) {
        // Selects the drawer item as a tap would; idling the main looper lets the fragment
        // transaction commit, so the fragment found in flContent is the new one.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Lays the list out and gives one row. */
    static View row(RecyclerView recycler, int position) {
        // An exact 1080x1080 measure and layout make the layout manager create the visible rows. A
        // position that doesn't fit gives null, and the callers then fail with a
        // NullPointerException.
        int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        recycler.measure(size, size);
        recycler.layout(0, 0, 1080, 1080);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    static void tap(RecyclerView recycler, int position, int id) {
        row(recycler, position).findViewById(id).performClick();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void photosListFoldersThenPicturesAndPageThroughThem() throws Exception {
        // Camera gets a.jpg and b.jpg; c.jpg makes a second folder, Old, though its path also lies
        // under Camera.
        file(MediaProvider.images, "DCIM/Camera/a.jpg");
        File last = file(MediaProvider.images, "DCIM/Camera/b.jpg");
        file(MediaProvider.images, "DCIM/Camera/Old/c.jpg");
        mMainActivity main = main();
        PhotosFragment photos = (PhotosFragment) open(main, R.id.navItemPhotos);
        assertEquals(2, photos.folderRecycler.getAdapter().getItemCount());
        assertEquals("Camera", text(row(photos.folderRecycler, 0), R.id.folderName));
        // The cover is the folder's last picture in provider order, b.jpg.
        assertEquals(last.getPath(), photos.folders.get(0).coverPath);

        // Opening a folder moves the back target: back now returns to the folder list instead of
        // home.
        tap(photos.folderRecycler, 0, R.id.folderPic);
        assertFalse(main.photosReturnsHome);
        assertTrue(main.photosReturnsToPhotos);
        // Two, not three: c.jpg's path also contains the Camera path, so only the folder's direct
        // pictures may be listed.
        assertEquals(2, photos.pictureRecycler.getAdapter().getItemCount());
        tap(photos.pictureRecycler, 1, R.id.image);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(mImageFlipperActivity.class.getName(), intent.getComponent().getClassName());
        // The position travels as a string, and pics keeps provider order, so index 1 is b.jpg.
        assertEquals("1", intent.getStringExtra("position"));
        ArrayList<ThumbnailItem> pics = (ArrayList<ThumbnailItem>) intent.getBundleExtra("Bundle").getSerializable("pics");
        assertEquals(last.getPath(), pics.get(1).path);

        // The checks on pics below rely on the browser marking these same ThumbnailItem objects,
        // since the captured intent is handed to the activity unparcelled.
        mImageFlipperActivity flipper = Robolectric.buildActivity(mImageFlipperActivity.class, intent).setup().get();
        PictureBrowserFragment browser = (PictureBrowserFragment) flipper.getSupportFragmentManager().findFragmentById(R.id.displayContainer);
        assertEquals(1, browser.imagePager.getCurrentItem());
        assertTrue(pics.get(1).selected);
        // Paging moves the mark, so only one item is selected at a time.
        browser.imagePager.setCurrentItem(0);
        assertTrue(pics.get(0).selected && !pics.get(1).selected);
        tap(browser.indicatorRecycler, 1, R.id.indicatorImage);
        assertEquals(1, browser.imagePager.getCurrentItem());
        assertTrue(pics.get(1).selected && !pics.get(0).selected);
        // Tapping the indicator already shown keeps it highlighted.
        tap(browser.indicatorRecycler, 1, R.id.indicatorImage);
        assertTrue(pics.get(1).selected);

        // The first back returns to PhotosFragment's folder list, and the second reaches
        // HomeFragment.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        photos = (PhotosFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertEquals(View.VISIBLE, photos.folderRecycler.getVisibility());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
    }

    /**
     * SwipeRefreshLayout has no getter for its listener, so its private mListener field is read
     * and onRefresh() is called as a swipe would call it.
     */
    static void refresh(VideoFolderFragment videos) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(videos.swipeRefresh, "mListener")).onRefresh();
    }

    @Test
    public void videosListFoldersThenDirectVideosRefreshAndOpenThePlayer() throws Exception {
        // Trip holds a.mp4 and b.mp4; Sub/c.mp4 forms a second folder.
        file(MediaProvider.videos, "Movies/Trip/a.mp4");
        file(MediaProvider.videos, "Movies/Trip/b.mp4");
        file(MediaProvider.videos, "Movies/Trip/Sub/c.mp4");
        mMainActivity main = main();
        VideoFolderFragment videos = (VideoFolderFragment) open(main, R.id.navItemVideo);
        assertEquals(2, videos.folderRecycler.getAdapter().getItemCount());
        assertEquals("Trip", text(row(videos.folderRecycler, 0), R.id.folderName));
        tap(videos.folderRecycler, 0, R.id.folderPic);
        assertFalse(main.videosReturnsHome);
        assertTrue(main.videosReturnsToVideos);
        // Only Trip's direct videos are counted; Sub/c.mp4 is not.
        assertEquals(2, videos.videoRecycler.getAdapter().getItemCount());

        // d.mp4 is added after the listing and appears only once refresh() queries again.
        file(MediaProvider.videos, "Movies/Trip/d.mp4");
        refresh(videos);
        assertEquals(3, videos.videoRecycler.getAdapter().getItemCount());
        tap(videos.videoRecycler, 0, R.id.image);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(mVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // d.mp4 is row 0 although the provider returns it last, so the video list is not in
        // provider order, unlike the pictures.
        assertEquals("0", intent.getStringExtra("position"));
        // A default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(intent.getBooleanExtra("isEqualizerShow", true));
        ArrayList<ThumbnailItem> list = (ArrayList<ThumbnailItem>) intent.getBundleExtra("Bundle").getSerializable("videos");
        assertEquals("d.mp4", list.get(0).title);
        assertEquals(3, list.size());
    }

    @Test
    public void emptyPhoneShowsEmptyTextsRefreshFillsTheListAndEmptiedFolderToasts() throws Exception {
        mMainActivity main = main();
        open(main, R.id.navItemPhotos);
        assertEquals("No Images Found", text(main.findViewById(R.id.llEmpty), R.id.tvEmpty));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llEmpty).getVisibility());
        VideoFolderFragment videos = (VideoFolderFragment) open(main, R.id.navItemVideo);
        assertEquals("No Videos Found", videos.emptyText.getText().toString());
        assertEquals(View.VISIBLE, videos.emptyLayout.getVisibility());

        // Refreshing the empty screen must both fill the folder list and hide the empty layout.
        file(MediaProvider.videos, "Movies/New/a.mp4");
        refresh(videos);
        assertEquals(1, videos.folderRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, videos.emptyLayout.getVisibility());
        // A folder whose videos went away since the listing only toasts.
        MediaProvider.videos.clear();
        // The tap queries the media again; with no videos left it toasts instead of opening the
        // folder, so back still leads home.
        tap(videos.folderRecycler, 0, R.id.folderPic);
        assertEquals("Empty Folder", ShadowToast.getTextOfLatestToast());
        assertTrue(main.videosReturnsHome);
    }

    static View document(RecyclerView recycler, String name) {
        // Scans rows from 0 until the name matches. A name that is absent runs past the laid-out
        // rows and ends in a NullPointerException, so every document row must fit in 1080 px.
        int i = 0;
        while (!text(row(recycler, i), R.id.file_name_tv).equals(name)) i++;
        return row(recycler, i);
    }

    static void assertRow(View row, int icon, String label) {
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.file_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(label == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.file_type_tv).getVisibility());
        if (label != null) assertEquals(label, text(row, R.id.file_type_tv));
        // Always "3 B", since file() writes three bytes.
        assertEquals("3 B", text(row, R.id.file_size_tv));
    }

    @Test
    public void documentsListSupportedFilesAndOpenThemThroughTheProvider() throws Exception {
        // With a null store these files exist on storage only, never in MediaProvider.
        file(null, "Documents/report.pdf");
        file(null, "Documents/sheet.xlsx");
        file(null, "Download/notes.txt");
        // photo.jpg is there to be left out, so a count of three means images are not listed as
        // documents.
        file(null, "Documents/photo.jpg");
        mMainActivity main = main();
        open(main, R.id.navItemDocument);
        RecyclerView recycler = main.findViewById(R.id.rcvDocuments);
        // Download/notes.txt counts too, so more than the Documents folder is searched.
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tvEmpty).getVisibility());
        assertRow(document(recycler, "report.pdf"), R.drawable.icon_file_pdf, "PDF");
        assertRow(document(recycler, "notes.txt"), R.drawable.icon_file_unknown, "TXT");
        // The xlsx file gets the xls icon and a hidden label, while the txt file keeps its label
        // with the unknown icon.
        assertRow(document(recycler, "sheet.xlsx"), R.drawable.icon_file_xls, null);

        document(recycler, "report.pdf").performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file goes out as a content URI under the app's provider authority, with
        // external_files standing for the storage root and read permission granted to the viewer.
        assertEquals("content://com.melsania.screenmirror.provider/external_files/Documents/report.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, and no viewer exists, so the txt click must toast; the PDF click ran before this
        // and was only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        document(recycler, "notes.txt").performClick();
        assertEquals("No application found to open this file.", ShadowToast.getTextOfLatestToast());

        // A row that showed the spreadsheet, bound again to the PDF, shows the label again.
        RecyclerView.ViewHolder recycled = recycler.getChildViewHolder(document(recycler, "sheet.xlsx"));
        // Binds directly, as RecyclerView does when it reuses a holder; binding must set the label
        // VISIBLE again, not only hide it, or the reused row stays blank.
        recycler.getAdapter().onBindViewHolder(recycled, recycler.getChildAdapterPosition(document(recycler, "report.pdf")));
        assertRow(recycled.itemView, R.drawable.icon_file_pdf, "PDF");
    }
}
