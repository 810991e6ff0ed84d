/*
 * Default folder: a fixed subfolder of primary external storage.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static String defaultPath = Environment.getExternalStorageDirectory() + File.separator + "PhotoEditorMirror";
}
