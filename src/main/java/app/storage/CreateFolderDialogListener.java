/*
 * Handles the create button of the new-folder dialog. It reads the typed name, makes that single
 * folder inside the picker's current rootPath, and reports the outcome in a toast. It then relists
 * rootPath, sorted newest first through the activity's fileFilter, and keeps only visible folders.
 * A fresh FileListAdapter is installed so the new folder appears. All state lives on the shared
 * PathPickerActivity fields.
 */
package app.storage;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class CreateFolderDialogListener implements DialogInterface.OnClickListener {
    public final PathPickerActivity activity;
    public final EditText nameInput;

    public CreateFolderDialogListener(PathPickerActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Undoes the 135-degree turn NewFolderClickListener gives the button when the dialog
        // opens.
        activity.newFolderButton.setRotation(0);
        activity.lastPath = nameInput.getText().toString();
        String pathString =  activity.rootPath+"/"+ activity.lastPath;
        if( activity.lastPath.equals("")){
            Toast.makeText( activity, "Enter Folder name", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(pathString);
            if (!file.exists()) {
                try {
                    // mkdir creates one level only, so a name like a/b whose parent a is missing
                    // gives false and shows Not Created.
                    Toast.makeText(activity, (file.mkdir()) ?  activity.lastPath +" : is Created. " : "Not Created.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText( activity, "Folder is already exist", Toast.LENGTH_SHORT).show();
            }
            // Runs after every non-empty name, whether the folder was created or already existed,
            // so the list is refreshed from disk either way.
            File[] dir = new File(activity.rootPath).listFiles();
            // A folder that vanished or can't be read lists as null, and then shows empty.
            if (dir == null) dir = new File[0];
            activity.folderItems = new ArrayList<>();
            activity.fileFilter.sortFiles(dir);
            for (int fileNumber = 0; fileNumber < dir.length; fileNumber++) {
                FileEntry entry = new FileEntry(dir[fileNumber].getName(), dir[fileNumber].getPath());
                if (!dir[fileNumber].getName().startsWith(".") && !dir[fileNumber].isFile()) {
                    activity.folderItems.add(entry);
                }
            }
            activity.folderAdapter = new FileListAdapter(activity, activity.folderItems);
            activity.folderList.setAdapter( activity.folderAdapter);
        }
    }
}
