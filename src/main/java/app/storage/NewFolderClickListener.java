/*
 * Opens the new-folder dialog: it turns the button to 135 degrees, prefills a name not yet used in
 * rootPath, and wires create to CreateFolderDialogListener and dismissal to DialogDismissListener,
 * which both turn the button back.
 */
package app.storage;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;

public class NewFolderClickListener implements View.OnClickListener {
    public final PathPickerActivity activity;

    public NewFolderClickListener(PathPickerActivity activity){
        this.activity = activity;
    }



    @Override
    public void onClick(View v) {
        activity.newFolderButton.setRotation(135);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.new_folder_dialog, null);
        alert.setView(convertView);
        final EditText nameInput = convertView.findViewById(R.id.et_addName);
        // suggest the first unused "New Folder" name, trying up to 100 numbered variants
        String folderName = "New Folder";
        // Pass 0 keeps "New Folder" if it is free; passes 1 to 99 try "New Folder1" to "New
        // Folder99", with no space before the digit. If all are taken the text stays "New Folder".
        for (int i = 0; i < 100; i++) {
            String candidate = activity.rootPath + "/" + "New Folder";
            if (i == 0) {
                if (!new File(candidate).exists()) {
                    break;
                }
            } else if (!new File(candidate + i).exists()) {
                folderName = "New Folder" + i;
                break;
            }
        }
        nameInput.setText(folderName);
        CreateFolderDialogListener createListener = new CreateFolderDialogListener(activity,nameInput);
        alert.setPositiveButton("create", createListener);
        alert.setNegativeButton("cancel", null);
        Dialog dialog = alert.create();
        dialog.show();
        // Attached after show; it still runs on any later dismissal.
        dialog.setOnDismissListener(new DialogDismissListener(activity));

    }
}
