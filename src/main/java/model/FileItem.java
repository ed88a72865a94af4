/*
 * Plain mutable holder whose fields stay null until a caller sets them.
 */
package model;

/**
 * A file found on storage; size is its length in bytes, as decimal text.
 */
public class FileItem {
    public String name;
    public String path;
    public String size;
}
