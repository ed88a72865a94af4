/*
 * Callback that reports a clicked item by its adapter position.
 */
package app.listener;

public interface ItemListener {
    void onItemClick(int position);
}
