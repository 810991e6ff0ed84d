/*
 * Click listener that asks Android for a fixed set of runtime permissions on behalf of an activity
 * each time its view is clicked.
 */
package app.moreapps;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class RequestPermissionClickListener implements View.OnClickListener {

    public final Activity activity;
    public final String[] permissions;
    public final int requestCode;

    public RequestPermissionClickListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        // The answer arrives asynchronously in the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
