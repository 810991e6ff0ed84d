/*
 * Moves the picker up one folder: the parent of rootPath is listed with hidden entries and files
 * removed, and becomes the new rootPath. When the parent is the empty string or the listing
 * throws, the picker leaves through onBackPressed instead.
 */
package app.storage;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class ParentFolderClickListener implements View.OnClickListener {
    public final PathPickerActivity activity;

    public ParentFolderClickListener(PathPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // For "/storage/emulated/0" this gives "/storage/emulated". With no slash, lastIndexOf
            // is -1, substring throws, and savedPath and pathBuilder keep their previous values.
            activity.savedPath = activity.rootPath.substring(0, activity.rootPath.lastIndexOf("/"));
            activity.pathParts = activity.savedPath.split("/");
            activity.pathBuilder = new StringBuilder();
            for (int part = 1; part < activity.pathParts.length; part++) {
                activity.pathBuilder.append(activity.pathParts[part] + "/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.pathText.setText(activity.pathBuilder);


        if (activity.savedPath.contains("/")) {
            try {
                File[] dirs = new File(activity.savedPath).listFiles();
                activity.folderItems = new ArrayList<>();
                activity.fileFilter.sortFiles(dirs);
                for (int i = 0; i < dirs.length; i++) {
                    activity.currentItem = new FileEntry(dirs[i].getName(), dirs[i].getPath());
                    // Outside internal storage the "self" and "emulated" entries are also hidden,
                    // matching the volume list from the storage menu.
                    if (activity.storageType.equals("internal"))
                    {
                        if (!dirs[i].getName().startsWith(".") && !dirs[i].isFile()) {
                            activity.folderItems.add(activity.currentItem);
                        }
                    } else {
                        if (!dirs[i].getName().startsWith(".") && !dirs[i].isFile() && !dirs[i].getName().equals("self") && !dirs[i].getName().equals("emulated")) {
                            activity.folderItems.add(activity.currentItem);
                        }
                    }
                }
                activity.folderAdapter = new FileListAdapter(activity, activity.folderItems);
                activity.folderList.setAdapter(activity.folderAdapter);
                // rootPath only moves up once the list has been rebuilt; an exception above leaves
                // it unchanged.
                activity.rootPath = activity.savedPath;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!activity.savedPath.equals("")) {
            return;
        }
        activity.onBackPressed();
    }
}
