/*
 * Callback that reports that the file for a given index has been saved.
 */
package app.callback;

import java.io.File;

public interface FileResultListener {
    void onFileSaved(int index, File file);
}
