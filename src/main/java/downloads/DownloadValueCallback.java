/*
 * Accepts a value from a WebView callback and casts it to Boolean.
 */
package downloads;

import android.webkit.ValueCallback;

public final class DownloadValueCallback implements ValueCallback {

    @Override
    public void onReceiveValue(Object boolValue) {
        Boolean boolStatus = (Boolean) boolValue;
    }
}
