package app.util;

import java.util.Comparator;

import model.FileItem;

/**
 * Case-insensitive order by lowercasing both names. A null name throws.
 */
public class FileNameComparator implements Comparator<FileItem>
    {

        public int compare(FileItem arg0, FileItem arg1) {

            return arg0.name.toLowerCase().compareTo(arg1.name.toLowerCase());
        }
}
