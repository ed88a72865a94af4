/*
 * WebView that runs JavaScript, keeps http and https navigation inside itself and reports progress
 * and title to its BrowserController. Both ordinary downloads and long-pressed links or images go
 * to one DownloadDialogListener.
 */
package webview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.BrowserChromeClient;
import app.browser.DownloadDialogListener;
import app.browser.LongPressGestureListener;

public class BrowserView extends WebView {

    public final BrowserController controller;
    public final DownloadDialogListener downloadListener;
    public final GestureDetector gestureDetector;
    // A page's location request waiting for the user's answer to the permission dialog
    public String geolocationOrigin;
    public GeolocationPermissions.Callback geolocationCallback;

    public BrowserView(Context context, BrowserController controller) {
        super(context);
        this.controller = controller;
        this.downloadListener = new DownloadDialogListener(context);
        this.gestureDetector = new GestureDetector(context, new LongPressGestureListener(this));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            // Returning true for other schemes, such as mailto: or intent:, tells WebView not to
            // load them, and nothing here opens them elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this view
                return !URLUtil.isNetworkUrl(url);
            }
        });
        setWebChromeClient(new BrowserChromeClient(this));
        setDownloadListener(downloadListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches: its result is ignored and the event still reaches WebView, so
        // scrolling and link taps keep working.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setProgress(int progress) {
        controller.updateProgress(progress);
    }

    public void setTitle(String title) {
        controller.updateTitle(title);
    }

    public BrowserController getBrowserController() {
        return controller;
    }

    public void onLongPressed() {
        HitTestResult result = getHitTestResult();
        int type = result.getType();
        // Only link, image and linked-image hits start a download; for these, getExtra is the link
        // or image URL. Mime type and content disposition are passed as null and the length as 0.
        if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.IMAGE_TYPE
                || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            downloadListener.onDownloadStart(result.getExtra(), getSettings().getUserAgentString(), null, null, 0);
        }
    }
}
