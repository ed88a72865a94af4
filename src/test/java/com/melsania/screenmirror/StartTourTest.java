/*
 * Runs the app as a user would, from the package's launcher intent through the splash and the
 * start screen to the main screen with its drawer open. It starts its own catalogue server with a
 * one-entry list and clears the prefs instance first. Each screen goes through show(), which
 * prints its visible texts and saves a PNG of its window. The screens are chained by building each
 * next activity from the intent the previous one started, so the order of steps matters. The
 * native graphics mode is what makes the saved PNGs contain rendered pixels.
 */
package com.melsania.screenmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.SplashExit.SplashActivity;
import com.melsania.screenmirror.SplashExit.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import catalogue.CatalogueServer;

/**
 * The start command of the README: starts the app from its launcher activity with the catalogue
 * server running, walks on as a user does and prints what each screen shows, with a PNG of each
 * in target/tour-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTourTest {

    @Test
    public void splashThenStartScreenThenMainScreenWithDrawer() throws Exception {
        // One catalogue entry is written, so the start screen is expected to list exactly one
        // name.
        File folder = Files.createTempDirectory("catalogue").toFile();
        new File(folder, "splash_12").mkdirs();
        Files.write(new File(folder, "splash_12/765").toPath(), ("{\"data\":[{\"application_name\":\"Photo Editor\","
                + "\"application_link\":\"market://details?id=photo.editor\",\"icon\":\"p.png\",\"banner\":\"b.png\"}]}").getBytes("UTF-8"));
        CatalogueServer server = CatalogueServer.start(0, folder);
        System.setProperty("catalogue.url", server.baseUrl());
        // Drops any cached preferences instance so earlier cache entries do not replace the
        // fetched list.
        data.AppPreferences.instance = null;
        try {
            // Using the package's launch intent checks that the manifest's launcher entry still
            // resolves.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = show(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
            // Lets the splash run its posted work so it starts the next activity.
            shadowOf(Looper.getMainLooper()).idle();

            Intent next = shadowOf(splash).getNextStartedActivity();
            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            // Same bound as waitFor, about five seconds of 25 ms sleeps, pumping the main looper
            // until the fetched list has an adapter.
            for (int i = 0; i < 200 && start.moreAppGrid.getAdapter() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(start);
            start.findViewById(R.id.start).performClick();

            mMainActivity main = Robolectric.buildActivity(mMainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
            // Passing false opens the drawer without animation, so it is already open when the
            // screen is captured.
            main.drawerLayout.openDrawer(Gravity.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            show(main);
            assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
            assertEquals(1, StartActivity.photoNames.size());
        } finally {
            // The finally block stops the server and clears the property even when an assertion
            // fails.
            server.stop();
            System.clearProperty("catalogue.url");
        }
    }

    /**
     * Prints the screen's visible texts, then renders its decor view into a bitmap of the same
     * size. The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height. The file goes to target/tour-<simple class name>.png relative to the working
     * directory, so a later screen of the same class overwrites it.
     */
    static Activity show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + name + ":" + texts);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/tour-" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    /**
     * Walks the view tree depth first and appends each non-empty TextView text as " [text]". A
     * view that is not VISIBLE is skipped together with all of its children, so hidden layouts add
     * nothing.
     */
    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
