package app.listener;

/**
 * Handed to DocumentAdapter by its owner.
 */
public interface DocumentSelectListener {
}
