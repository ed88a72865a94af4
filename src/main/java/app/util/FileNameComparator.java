/*
 * Orders file items alphabetically by name, ignoring case by lowercasing both names before
 * comparing.
 */
package app.util;

import java.util.Comparator;

import model.FileItem;

public class FileNameComparator implements Comparator<FileItem>
    {

        public int compare(FileItem first, FileItem second) {

            return first.name.toLowerCase().compareTo(second.name.toLowerCase());
        }
}
