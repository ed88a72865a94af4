/*
 * Drives the photo slideshow flow under Robolectric with native graphics, from the main screen's
 * drawer item through ImageSelectionActivity to mSliderActivity. gallery() writes image files to
 * external storage and puts matching rows into the static cursor that Media returns for every
 * query, so each test starts from the same five pictures in two buckets. The row() helper pumps
 * the main looper and waits for thumbnails before a row is touched, because loading happens after
 * layout. The picker's selection lives in MyApplication and is shared by its image list, its
 * selected strip and the Done button.
 */
package com.melsania.screenmirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.daimajia.slider.library.SliderLayout;
import app.util.AdUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {
    /** The MediaStore stand-in: answers every query with the rows the test put in. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance that Robolectric creates and the test code share one
         * cursor; gallery() replaces it before any image() call, and the picker closes it once it
         * has read it (checked by the first test).
         */
        static MatrixCursor rows;
        public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored, so rows come back in insertion order;
         * that is why gallery() adds buckets in the order MediaStore would sort them.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Puts an image of the bucket in the gallery; rows come as MediaStore sorts them, bucket name descending. */
    static void image(String bucket, String id, String name, boolean real) throws Exception {
        // The file sits at bucket/name under external storage, so the _data column holds a path
        // the picker can really open and decode.
        File file = new File(Environment.getExternalStorageDirectory(), bucket + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (real) {
                // A 2x2 bitmap compressed as PNG gives a decodable file; anim.gif in gallery() has
                // this same PNG content, so only its name sets it apart.
                Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.BLACK}, 2, 2, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Bytes that do not decode, used to check that a broken file is refused when
                // tapped.
                out.write("not an image".getBytes());
            }
        }
        // Values follow the column order set in gallery(): path, an _id numbered from 1 by the
        // current row count (the first image gets 1, the fifth gets 5), bucket name, bucket id and
        // a datetaken of 0.
        Media.rows.addRow(new Object[]{file.getPath(), Media.rows.getCount() + 1, bucket, id, 0});
    }

    /** The gallery of a user who bought the slideshow and gave storage access. */
    @Before
    public void gallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdUtils.a(app, "PHOTO_SLIDE_SHOW_PURCHASE", true);
        // Granted before any activity is built, so the picker's storage checks pass without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Column names are the MediaStore ones; image() fills rows in exactly this order.
        Media.rows = new MatrixCursor(new String[]{"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"});
        // Pictures (bucket id 200) first, then Camera (100), since the rows must already be in
        // descending bucket-name order.
        image("Pictures", "200", "p1.png", true);
        image("Pictures", "200", "p2.png", true);
        image("Pictures", "200", "broken.png", false);
        image("Pictures", "200", "anim.gif", true);
        image("Camera", "100", "c1.png", true);
        // Registered under the authority "media", the authority of MediaStore content URIs, so the
        // picker's queries reach Media.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** Lays the list out and gives the row at position once its thumbnail, if any, has loaded. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Up to 50 rounds of 20 ms of looper time plus 20 ms of real sleep, about 2 s in all; the
        // real sleep gives thumbnail work off the main thread time to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            ImageView thumb = holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.imageView1);
            // A row without an imageView1 counts as ready as soon as it is bound.
            if (holder != null && (thumb == null || thumb.getDrawable() != null)) {
                return holder.itemView;
            }
            Thread.sleep(20);
        }
        // After the last round the row is returned whether or not its thumbnail came; this throws
        // a NullPointerException if the position was never laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    /** The drawer item opens the picker for a result; the picker opens on the albums. */
    static ImageSelectionActivity picker() {
        mMainActivity main = Robolectric.buildActivity(mMainActivity.class).setup().get();
        // Calls the drawer handler directly, as a tap on the menu item would.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.navItemPhotosSlideShow));
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // The picker must be started for a result with main's own request code.
        assertEquals(main.selectionRequestCode, next.requestCode);
        assertEquals(ImageSelectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Built from the captured intent, so the picker sees whatever extras main put on it.
        return Robolectric.buildActivity(ImageSelectionActivity.class, next.intent).setup().get();
    }

    @Test
    public void pickAlbumAndImagesThenOpenSlideshow() throws Exception {
        ImageSelectionActivity picker = picker();
        MyApplication application = MyApplication.instance;
        assertTrue(Media.rows.isClosed());

        // One row per bucket, the .gif left out; the first bucket id is the chosen one.
        assertEquals(2, picker.albumRecycler.getAdapter().getItemCount());
        // Camera is at position 0 although its row was added last, so the album list is not in
        // cursor order; the checkbox follows the album currently shown.
        View camera = row(picker.albumRecycler, 0);
        assertEquals("Camera", label(camera));
        assertTrue(((CheckBox) camera.findViewById(R.id.cbSelect)).isChecked());
        View pictures = row(picker.albumRecycler, 1);
        assertEquals("Pictures", label(pictures));
        // Opening an album swaps the album list for that album's images.
        pictures.performClick();
        assertEquals(View.GONE, picker.albumRecycler.getVisibility());
        assertEquals(View.VISIBLE, picker.imageRecycler.getVisibility());
        // Three: p1, p2 and broken.png; anim.gif is left out of the list.
        assertEquals(3, picker.imageAdapter.getItemCount());

        // The label shows how many times the image is selected, in two digits: one tap on p1 gives
        // "01".
        row(picker.imageRecycler, 0).performClick();
        assertEquals("01", label(row(picker.imageRecycler, 0)));
        assertEquals(1, picker.selectedAdapter.getItemCount());
        // A file that does not decode never gets a thumbnail and is not taken.
        row(picker.imageRecycler, 2).performClick();
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, application.getSelected().size());
        // With only one image selected, Done shows a toast and starts nothing.
        picker.findViewById(R.id.tvDone).performClick();
        assertEquals("Select more than 2 Images for slideshow", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // The same image may be taken twice; the strip's button takes one out.
        row(picker.imageRecycler, 1).performClick();
        row(picker.imageRecycler, 1).performClick();
        assertEquals("02", label(row(picker.imageRecycler, 1)));
        // Strip entry 0 is p1; removing it clears p1's label to an empty string and leaves the two
        // p2 entries.
        row(picker.selectedRecycler, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals("", label(row(picker.imageRecycler, 0)));
        assertEquals(2, picker.selectedAdapter.getItemCount());

        // Two entries are enough for Done to start the slideshow.
        picker.findViewById(R.id.tvDone).performClick();
        assertEquals(mSliderActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // With returnResult set, Done hands the selection back with RESULT_OK and finishes instead
        // of starting the slideshow.
        picker.returnResult = true;
        picker.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        // Back on the albums, the check has moved from Camera to Pictures, the album that was
        // opened.
        picker.findViewById(R.id.tvAlbums).performClick();
        assertEquals(View.VISIBLE, picker.albumRecycler.getVisibility());
        assertEquals(View.GONE, picker.imageRecycler.getVisibility());
        assertTrue(!((CheckBox) row(picker.albumRecycler, 0).findViewById(R.id.cbSelect)).isChecked());
        assertTrue(((CheckBox) row(picker.albumRecycler, 1).findViewById(R.id.cbSelect)).isChecked());
        // A picker built without the drawer's intent still finishes when its back button is
        // pressed.
        ImageSelectionActivity again = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        again.findViewById(R.id.ivBack).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, such as slider
     * ticks and animations.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The transformers seen after each of the next ticks of 3 s. */
    static Set<SliderLayout.Transformer> ticks(mSliderActivity show) {
        // A set, so a transformer seen on several ticks counts once; a size above 1 means it
        // changed between ticks.
        Set<SliderLayout.Transformer> seen = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            idle(3000);
            seen.add(show.mainSlider.getPresetTransformer());
        }
        return seen;
    }

    static int icon(View row) {
        // The resource id the icon's drawable was created from tells filled and unfilled icons
        // apart.
        return shadowOf(((ImageView) row.findViewById(R.id.ivAnimName)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slideshowShowsSelectionWithChosenTransitions() throws Exception {
        ImageSelectionActivity picker = picker();
        // Selects p1 and p2 from Pictures, the smallest selection Done accepts.
        row(picker.albumRecycler, 1).performClick();
        row(picker.imageRecycler, 0).performClick();
        row(picker.imageRecycler, 1).performClick();
        picker.findViewById(R.id.tvDone).performClick();
        // Setting up lets the clock run a little: the screen opens between created and resumed.
        long created = SystemClock.uptimeMillis();
        // Started with the intent the picker sent, so it carries the picker's selection.
        mSliderActivity show = Robolectric.buildActivity(mSliderActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        long resumed = SystemClock.uptimeMillis();

        // The slider's first child is its ViewPager; its adapter holds one page per selected
        // image, here 2.
        ViewPager pager = (ViewPager) show.mainSlider.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Runs to 10 ms before 3 s after creation: the toolbar text is still shown and the first
        // transformer is Accordion.
        idle(created + 2990 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, show.toolbarText.getVisibility());
        assertEquals(SliderLayout.Transformer.Accordion, show.mainSlider.getPresetTransformer());
        // By 3 s after resume the toolbar text is hidden and the pager has moved to item 1, so
        // both happen within one 3 s period of opening.
        idle(resumed + 3000 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, show.toolbarText.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // With the random mix chosen, the transformer changes over eight ticks.
        assertTrue(ticks(show).size() > 1);

        // Entry 0 (the random mix) is lit first; entry i fixes the (i-1)th transformer.
        assertEquals(17, show.sliderAdapter.getItemCount());
        assertEquals(R.drawable.ss_mix_fill, icon(row(show.recyclerView, 0)));
        // Entry 3 fixes values()[2]: its icon turns filled, the mix icon turns unfilled, and every
        // later tick uses only that transformer.
        row(show.recyclerView, 3).performClick();
        assertEquals(R.drawable.ss_bgtofg_fill, icon(row(show.recyclerView, 3)));
        assertEquals(R.drawable.ss_mix_unfill, icon(row(show.recyclerView, 0)));
        assertEquals(Collections.singleton(SliderLayout.Transformer.values()[2]), ticks(show));
        // Choosing entry 0 again brings back the changing mix.
        row(show.recyclerView, 0).performClick();
        assertTrue(ticks(show).size() > 1);

        // The arrow slides the list away, then brings it back.
        show.toggleButton.performClick();
        // The list stays visible while it slides out; after 400 ms it is gone and the arrow points
        // up.
        assertEquals(View.VISIBLE, show.recyclerView.getVisibility());
        idle(400);
        assertEquals(View.GONE, show.recyclerView.getVisibility());
        assertEquals(R.drawable.ic_up_blue, shadowOf(show.toggleButton.getDrawable()).getCreatedFromResId());
        // The second tap shows the list at once and turns the arrow back down.
        show.toggleButton.performClick();
        assertEquals(View.VISIBLE, show.recyclerView.getVisibility());
        assertEquals(R.drawable.ic_down_blue, shadowOf(show.toggleButton.getDrawable()).getCreatedFromResId());

        show.backButton.performClick();
        assertTrue(show.isFinishing());
    }
}
