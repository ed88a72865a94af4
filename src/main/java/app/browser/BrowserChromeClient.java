/*
 * Forwards WebView chrome events to the BrowserView it was built with. Page progress and title are
 * copied onto the browser, and fullscreen custom views and file choosers are handed to the
 * browser's controller. Link-driven new-window requests open in another app through a view intent.
 * Geolocation prompts are granted at once when the app already holds fine location permission;
 * otherwise the origin and callback are parked on the browser until the permission dialog is
 * answered.
 */
package app.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import downloads.DialogUtils;
import webview.BrowserView;

public class BrowserChromeClient extends WebChromeClient {

    /**
     * Every override reads it, so it must be non-null before this client is attached to a WebView.
     */
    public final BrowserView browser;

    public BrowserChromeClient(BrowserView browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        browser.setProgress(newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {

        // For a link, the hit test's extra holds the target URL, which becomes the address handed
        // to another app.
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra();
        // Script-opened windows have no link target to hand over
        if (data == null)
            return false;

        Context context = view.getContext();
        // Uri.parse does not validate, so any non-null extra is passed on to whichever app handles
        // ACTION_VIEW for it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        context.startActivity(browserIntent);
        // Both paths return false, so WebView never gets a window from this client and resultMsg
        // is never sent.
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        browser.setTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        browser.getBrowserController().showCustomView(view, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        browser.getBrowserController().hideCustomView();
        super.onHideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView the request is taken; the controller now holds
        // filePathCallback and has to invoke it, or later file inputs cannot open a chooser.
        browser.getBrowserController().showFileChooser(filePathCallback);
        return true;
    }

    /**
     * Handle geo location: granted at once only when the app holds the location permission,
     * otherwise after the user's answer to the permission dialog.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        if (ContextCompat.checkSelfPermission(browser.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Allows this origin for this request only; the false third argument means the grant
            // is not remembered.
            callback.invoke(origin, true, false);
        } else {
            // Stored so the dialog's outcome can later invoke this callback; a newer prompt
            // replaces any earlier pending one.
            browser.geolocationOrigin = origin;
            browser.geolocationCallback = callback;
            // The cast requires the browser view's context to be an Activity, otherwise a
            // ClassCastException is thrown.
            DialogUtils.showPermissionDialog((Activity) browser.getContext());
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
