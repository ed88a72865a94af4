/*
 * A FileItem that also carries its DocumentType, read through getType().
 */
package app.model;

import model.DocumentType;
import model.FileItem;

public class DocumentItem extends FileItem {
    public DocumentType type;

    public DocumentType getType() {
        return type;
    }
}
