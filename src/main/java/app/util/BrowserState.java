/*
 * Single shared holder, created eagerly, for browsing state: sort order (none by default), recent
 * paths and chosen document types.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import model.DocumentType;

public class BrowserState {
    public static BrowserState instance = new BrowserState();
    public SortOrder sortOrder = SortOrder.none;
    public ArrayList<String> recentPaths = new ArrayList<String>();
    public LinkedHashSet<DocumentType> documentTypes = new LinkedHashSet<DocumentType>();
}
