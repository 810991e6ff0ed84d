/*
 * Saves the current rootPath as the chosen folder, shows it in a toast and leaves the picker via
 * onBackPressed.
 */
package app.storage;

import android.view.View;
import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

import java.io.File;

public class SelectFolderClickListener implements View.OnClickListener {
    public final PathPickerActivity activity;
    public SelectFolderClickListener(PathPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast toast;
        File file = new File(activity.rootPath);
        if(file.isFile())
        {
            // A file path is cut to its parent: in "/a/b/pic.jpg" the last slash is at index 4, so
            // "/a/b" is saved.
            int pos = activity.rootPath.lastIndexOf("/");
            PathPreferences.saveStoredPath(activity, activity.rootPath.substring(0,pos));
             toast = Toast.makeText(activity, ""+activity.rootPath.substring(0,pos),
                    Toast.LENGTH_SHORT);
        }
        else {
            PathPreferences.saveStoredPath(activity, activity.rootPath);
             toast = Toast.makeText(activity, ""+activity.rootPath,
                    Toast.LENGTH_SHORT);
        }
        toast.show();
        activity.onBackPressed();
    }
}
