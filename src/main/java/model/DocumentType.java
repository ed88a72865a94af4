/*
 * Plain holder filled by its constructor. DocumentsFragment compares lower-cased file extensions
 * to extensions exactly, so only lower-case entries without a dot ever match.
 */
package model;

/**
 * A kind of document: its label, the file extensions it covers and its icon.
 */
public class DocumentType {
    public String label;
    public String[] extensions;
    public int iconRes;

    public DocumentType(String label, String[] extensions, int iconRes) {
        this.label = label;
        this.extensions = extensions;
        this.iconRes = iconRes;
    }
}
