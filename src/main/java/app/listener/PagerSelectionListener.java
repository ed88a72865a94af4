package app.listener;

/**
 * Marks the pager that an indicator strip drives.
 */
public interface PagerSelectionListener {
}
