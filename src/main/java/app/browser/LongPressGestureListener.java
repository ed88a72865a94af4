/*
 * Filters long presses on a BrowserView: a held press calls browser.onLongPressed only if no
 * double-tap event has cleared the flag since the last onShowPress.
 */
package app.browser;

import android.view.GestureDetector;
import android.view.MotionEvent;

import webview.BrowserView;

public class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final BrowserView browser;

    /**
     * Starts true, is cleared by double-tap events and is set back by the next onShowPress.
     */
    public boolean longPressEnabled = true;

    public LongPressGestureListener(BrowserView browser) {
        this.browser = browser;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        longPressEnabled = false;    // disable long press
        // Returning false leaves the double-tap event unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longPressEnabled)    // enable only on single press
            browser.onLongPressed();
    }

    @Override
    public void onShowPress(MotionEvent e) {
        longPressEnabled = true;
    }
}
