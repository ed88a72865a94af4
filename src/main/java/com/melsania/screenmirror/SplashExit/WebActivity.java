/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, loading whatever
 * AppUtils.PRIVACY_POLICY_URL holds when onCreate runs, which may be the privacy_link applied from
 * the start screen's config. Load errors appear as a toast, and link clicks go through the client
 * set in onCreate.
 */
package com.melsania.screenmirror.SplashExit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import base.BaseActivity;

import app.util.AppUtils;

public class WebActivity extends BaseActivity {

    public WebView wvPrivacyPolicy;

    @Override
    public void onBackPressed() {
        // Back goes straight to backDispatcher; the WebView's own page history is not consulted
        // here.
        backDispatcher.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        
        wvPrivacyPolicy = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = wvPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's error description is shown as it is, and the page is not retried.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https pages stay in the WebView. Any other scheme is handed to the
                // system, and a link that nothing can handle is ignored.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

        });
        // The URL is read at this moment, so a later change to PRIVACY_POLICY_URL does not reload
        // the page.
        wvPrivacyPolicy.loadUrl(AppUtils.PRIVACY_POLICY_URL);
    }
}
