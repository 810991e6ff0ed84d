/*
 * Click handler that builds an application-details settings intent for this package. It starts
 * that intent for a result, using the module's settings request code.
 */
package app.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;
import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

/**
 * Opens this app's settings page after the permission was denied for good. The return lands in
 * MoreAppsActivity.onActivityResult under settingsRequestCode.
 */
public class GrantAccessListener implements View.OnClickListener {
    public final MoreAppsActivity activity;

    public GrantAccessListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's own name opens this app's page instead of the
        // general settings list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Started for a result, so the activity can check the permission again when the user comes
        // back.
        activity.startActivityForResult(intent, Constent_ServiceCall_Module.settingsRequestCode);
    }
}
