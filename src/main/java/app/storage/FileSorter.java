/*
 * Sorts a File array in place by lastModified, newest first; the comparator gives -1 when the
 * first file is newer. Null arrays and ones with under two entries are left alone.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileSorter {
    public FileSorter(Context context) {
    }

    public void sortFiles(File[] files) {
        if (files != null && files.length > 1) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file, File file2) {
                    return file.lastModified() > file2.lastModified() ? -1 : file.lastModified() < file2.lastModified() ? 1 : 0;
                }
            });
        }
    }
}
