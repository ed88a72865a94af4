/*
 * Sort choices for file items, each carrying its comparator; none carries null, so callers must
 * check before sorting.
 */
package app.util;

import java.util.Comparator;

import model.FileItem;

public enum SortOrder
{
    name(new FileNameComparator()),
    none(null);

    public final Comparator<FileItem> comparator;

    SortOrder(Comparator<FileItem> cmp)
    {
        comparator = cmp;
    }
}
