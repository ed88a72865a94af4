/*
 * Plain holder filled by its creator; coverPath stays null until refresh() copies videoPath into
 * it.
 */
package app.model;

/**
 * A media folder: its path ending in "/", its name, and the file whose thumbnail is its cover.
 */
public class FolderItem {
    public String path;
    public String name;
    public String videoPath;
    public String coverPath;

    public String getName() {
        return name;
    }

    // The cover follows the last file recorded for the folder.
    public void refresh() {
        coverPath = videoPath;
    }
}
