/*
 * Shows the storage popup menu and switches the picker between volumes. The sdcard item lists
 * /storage and drops hidden entries, files, and the "self" and "emulated" folders. It then opens
 * the first remaining volume after a newest-first sort: rootPath, header text and the folder list
 * all move there, and storageType becomes "sdcard". The internal item hands the reload to
 * activity.loadFolders and points rootPath back at primary external storage with storageType
 * "internal".
 */
package app.storage;

import android.os.Environment;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;
import java.util.ArrayList;

public class StorageMenuClickListener implements View.OnClickListener {
    public final PathPickerActivity activity;
    public StorageMenuClickListener(PathPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.storage_path, popup.getMenu());
        popup.show();
        // Set after show; the menu only fires it once an item is tapped.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_sdcard) {


                    activity.currentPath = "/storage";

                    activity.folderItems = new ArrayList<FileEntry>();

                    File[] dirs = new File(activity.currentPath).listFiles();
                    // /storage may not be listable; then no volume is found.
                    if (dirs == null) dirs = new File[0];
                    activity.fileFilter.sortFiles(dirs);
                    for(int i = 0;i<dirs.length;i++) {
                        activity.currentItem = new FileEntry(dirs[i].getName(), dirs[i].getPath());
                        // What passes here is treated as a removable volume.
                        if(!dirs[i].getName().startsWith(".") && !dirs[i].isFile() &&
                                !dirs[i].getName().equals("self") && !dirs[i].getName().equals("emulated"))
                        {
                            activity.folderItems.add(activity.currentItem);
                        }
                    }


                    // With no removable volume the picker keeps the folders it shows.
                    if (activity.folderItems.isEmpty()) {
                        // folderItems was replaced above, so it is pointed back at the adapter's
                        // list to match what is still on screen.
                        activity.folderItems = activity.folderAdapter.items;
                        return true;
                    }
                    // Takes the most recently modified volume, since dirs was sorted newest first.
                    activity.rootPath = activity.folderItems.get(0).path;
                    // A volume at "/storage/V" splits to "", "storage", "V", and the header reads
                    // "storage/V/".
                    activity.pathParts = activity.rootPath.split("/");
                    activity.pathBuilder = new StringBuilder();
                    for(int part = 1; part < activity.pathParts.length; part++)
                    {
                        activity.pathBuilder.append(activity.pathParts[part]+"/");
                    }
                    activity.pathText.setText(activity.pathBuilder);

                    File file = new File(activity.rootPath);
                    // Only if the volume path is a plain file is the list kept; touch-mode focus
                    // is turned off instead.
                    if(file.isFile())
                    {
                        activity.folderList.setFocusableInTouchMode(false);
                    }
                    else {
                        File[] dir = new File(activity.rootPath).listFiles();
                        if (dir == null) dir = new File[0];
                        activity.fileFilter.sortFiles(dir);
                        activity.folderItems = new ArrayList<FileEntry>();
                        for (int i = 0; i < dir.length; i++) {
                            activity.currentItem = new FileEntry(dir[i].getName(), dir[i].getPath());
                            if (!dir[i].getName().startsWith(".") && !dir[i].isFile()) {
                                activity.folderItems.add(activity.currentItem);
                            }
                        }
                        activity.folderAdapter = new FileListAdapter(activity, activity.folderItems);
                        activity.folderList.setAdapter(activity.folderAdapter);
                    }

                    try{
                        // rootPath is unchanged since the header was first built, so this yields
                        // the same text again.
                        activity.pathParts = activity.rootPath.split("/");

                        activity.pathBuilder = new StringBuilder();
                        for(int part = 1; part < activity.pathParts.length; part++)
                        {
                            activity.pathBuilder.append(activity.pathParts[part]+"/");
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    activity.pathText.setText(activity.pathBuilder);

                    // Makes ParentFolderClickListener hide "self" and "emulated" too when moving
                    // up.
                    activity.storageType = "sdcard";


                }
                else if (menuItem.getItemId() == R.id.menu_internal) {
                    activity.loadFolders();
                    activity.storageType = "internal";
                    // rootPath is set after loadFolders returns, to the primary shared storage
                    // directory.
                    activity.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                // Returning true marks any tapped item as handled, including ones matched by
                // neither branch.
                return true;
            }
        });
    }
}
