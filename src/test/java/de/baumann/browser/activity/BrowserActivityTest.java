/*
 * Drives the browser screen in Robolectric through the WebView's shadow, calling the clients and
 * listeners the activity installed as the WebView would. The tests cover address entry and
 * loading, title and progress display, file chooser results, full-screen video, geolocation
 * prompts, downloads from the download listener and from a long press, and bookmarks. Bookmarks
 * are added in one activity and read in a second one started in bookmark mode, so they must
 * outlive the activity that saved them.
 */
package de.baumann.browser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsania.screenmirror.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * The isBookMark extra picks the mode: true opens with the bookmark list, false with plain
     * browsing.
     */
    private BrowserActivity start(boolean isBookMark) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("isBookMark", isBookMark);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    /**
     * Sets the text and fires the GO action as the keyboard would, which is what triggers loading.
     */
    private void browse(BrowserActivity activity, String address) {
        activity.addressBar.setText(address);
        activity.addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void browse_loadsAddress_showsTitleProgress_fileChooserAndFullScreen() {
        BrowserActivity activity = start(false);
        ShadowWebView web = shadowOf(activity.browserView);
        browse(activity, "example.com");
        assertEquals("http://example.com", web.getLastLoadedUrl());
        // Returning false lets the WebView load an ordinary https link itself instead of handing
        // it elsewhere.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.browserView, "https://example.com/a"));

        WebChromeClient chrome = web.getWebChromeClient();
        chrome.onReceivedTitle(activity.browserView, "Example Domain");
        chrome.onProgressChanged(activity.browserView, 40);
        assertEquals("Example Domain", activity.titleView.getText().toString());
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // A one-slot array lets the anonymous callback store its result where the test can read
        // it.
        Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(activity.browserView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // The chooser is started for a result with ACTION_GET_CONTENT; receiveResult then returns
        // the picked file to the activity.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        View video = new View(activity);
        // A custom view is moved into the full-screen container and shown; hiding removes it and
        // sets the container to GONE.
        chrome.onShowCustomView(video, null);
        assertEquals(activity.fullscreenContainer, video.getParent());
        assertEquals(View.VISIBLE, activity.fullscreenContainer.getVisibility());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.GONE, activity.fullscreenContainer.getVisibility());
    }

    @Test
    public void geolocation_answeredAsTheUserAnswersThePermissionDialog() {
        BrowserActivity activity = start(false);
        WebChromeClient chrome = shadowOf(activity.browserView).getWebChromeClient();
        // Null means the prompt has not been answered yet, which is distinct from a false answer.
        Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        };
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
        assertNull(allowed[0]);
        // The answer waits for the permission result; a denied result with request code 1 answers
        // the pending origin with false.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(allowed[0]);

        // Once the permission is already granted, the prompt is answered with true at once,
        // without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
        assertTrue(allowed[0]);
    }

    @Test
    public void download_dialogOkEnqueues_cancelCloses_longPressOffersIt() {
        BrowserActivity activity = start(false);
        ShadowWebView web = shadowOf(activity.browserView);
        // The dialog title ends with the last path segment of the URL, so this download is titled
        // with report.pdf.
        web.getDownloadListener().onDownloadStart("http://example.com/files/report.pdf", "ua", null, "application/pdf", 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title_download) + " - report.pdf",
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.action_ok).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // OK enqueues exactly one request for the original URL and closes the dialog.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://example.com/files/report.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertFalse(dialog.isShowing());

        // The hit test reports an image, so a long press over the WebView offers the image URL as
        // a download.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.com/pic.png"));
        long now = SystemClock.uptimeMillis();
        activity.browserView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Two seconds of looper time is well past the long-press timeout, so the long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title_download) + " - pic.png",
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.action_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The count is still one: cancel closes the dialog without enqueueing the image.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void bookmarks_addedPageIsListedAndTapLoadsIt() {
        // The bookmark takes the title from onReceivedTitle and the address from the loaded page.
        BrowserActivity browser = start(false);
        browse(browser, "https://example.com/page");
        shadowOf(browser.browserView).getWebChromeClient().onReceivedTitle(browser.browserView, "Page");
        browser.findViewById(R.id.browserAddBookmark).performClick();

        // A second activity in bookmark mode lists the saved page, so bookmarks are stored beyond
        // the activity that added them.
        BrowserActivity bookmarks = start(true);
        assertEquals(View.VISIBLE, bookmarks.bookmarkList.getVisibility());
        assertEquals(1, bookmarks.bookmarkList.getAdapter().getCount());
        assertEquals("Page", bookmarks.bookmarkList.getAdapter().getItem(0));
        // Tapping an entry loads its URL and hides the list, which shows the browser again.
        shadowOf(bookmarks.bookmarkList).performItemClick(0);
        assertEquals("https://example.com/page", shadowOf(bookmarks.browserView).getLastLoadedUrl());
        assertEquals(View.GONE, bookmarks.bookmarkList.getVisibility());
    }
}
