/*
 * Public fields with no logic; selected starts false, so a new item is unselected until its owner
 * sets it.
 */
package app.model;

import java.io.Serializable;

/**
 * A picture or video shown as a thumbnail. It travels in an Intent, so it is Serializable.
 */
public class ThumbnailItem implements Serializable {
    public String path;
    public String title;
    public boolean selected;
}
