/*
 * Opens a tapped folder: the chosen entry's path becomes rootPath, the header text is rebuilt from
 * it, and the list is refilled with that folder's visible subfolders. A tapped path that is a
 * plain file leaves the list as it is and only turns off touch-mode focus.
 */
package app.storage;

import android.view.View;
import android.widget.AdapterView;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final PathPickerActivity activity;
    public FileItemClickListener(PathPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long uid) {
        String folderString = activity.folderItems.get(position).path;
        activity.rootPath = folderString;
        // Splitting "/storage/emulated/0" gives "", "storage", "emulated", "0"; starting at index
        // 1 skips the empty lead and yields "storage/emulated/0/".
        activity.pathParts = folderString.split("/");
        activity.pathBuilder = new StringBuilder();
        for(int part = 1; part < activity.pathParts.length; part++)
        {
            activity.pathBuilder.append(activity.pathParts[part]+"/");
        }
        activity.pathText.setText(activity.pathBuilder);


        File file = new File(activity.rootPath);
        if(file.isFile())
        {
            activity.folderList.setFocusableInTouchMode(false);
        }
        else {
            File[] dir = new File(folderString).listFiles();
            // A folder that vanished or can't be read lists as null, and then shows empty.
            if (dir == null) dir = new File[0];
            activity.folderItems = new ArrayList<FileEntry>();
            // Entries keep listFiles order; no sort is applied here.
            for (int i = 0; i < dir.length; i++) {
                activity.currentItem = new FileEntry(dir[i].getName(), dir[i].getPath());
                if (!dir[i].getName().startsWith(".") && !dir[i].isFile()) {
                    activity.folderItems.add(activity.currentItem);
                }
            }
            activity.folderAdapter = new FileListAdapter(activity, activity.folderItems);

            activity.folderList.setAdapter(activity.folderAdapter);
        }
    }
}
