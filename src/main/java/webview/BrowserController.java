/*
 * Callbacks a BrowserView reports to: its setProgress and setTitle forward to updateProgress and
 * updateTitle. The other methods cover full-screen custom views and file choosing.
 */
package webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface BrowserController {

    void updateTitle(String title);

    void updateProgress(int progress);

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    void showFileChooser(ValueCallback<Uri[]> filePathCallback);
}
