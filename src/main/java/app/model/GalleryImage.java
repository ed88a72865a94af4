/*
 * Plain Serializable record with public fields and no logic; selectionCount starts at 0 for an
 * image never selected.
 */
package app.model;

import java.io.Serializable;

/**
 * One image of the gallery: its file path, its bucket's display name and how many times it is
 * in the selection.
 */
public class GalleryImage implements Serializable {
    public String path;
    public String bucketName;
    public int selectionCount;
}
