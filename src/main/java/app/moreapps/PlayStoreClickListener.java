/*
 * Handles the store button of a dialog. It opens a store page with an ACTION_VIEW intent whose
 * link is the play_store_link string followed by a package name, then dismisses the dialog. A
 * non-empty package name stored in AppPrefs is tried first. The handler's own appPackage is used
 * when no name is stored, and also when starting the stored link throws.
 */
package app.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import androidx.appcompat.app.AlertDialog;

public class PlayStoreClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final TaskResultHandler service;

    public PlayStoreClickListener (TaskResultHandler service, AlertDialog dialog){
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String url;
        String appPackage = service.appPackage;

        // An empty name from AppPrefs sends the link straight to the handler's package.
        if (AppPrefs.getAppPackageName(service.context).equals("")){
            url = service.context.getResources().getString(R.string.play_store_link) + appPackage;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity work even when the handler's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.context.startActivity(i);
        }else{
            try {
                url = service.context.getResources().getString(R.string.play_store_link) + AppPrefs.getAppPackageName(service.context);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.context.startActivity(i);
            }catch (Exception e){
                url = service.context.getResources().getString(R.string.play_store_link) + appPackage;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.context.startActivity(i);
            }
        }

        // Reached only when neither start attempt threw out of the method.
        dialog.dismiss();

    }
}
