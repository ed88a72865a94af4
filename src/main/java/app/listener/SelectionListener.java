/*
 * Generic callback passing the clicked view and the item it shows.
 */
package app.listener;

import android.view.View;

public interface SelectionListener<T> {
    void onSelected(View view, T item);
}
