/*
 * Turns each finished MoreAppsFetchTask call into stored state, picking the work by the call's
 * action label. A "More Apps" response fills MoreAppsDatabase and asks Glide for each app icon;
 * each icon that arrives is saved as a PNG on a background task. A "Version Code" response writes
 * the server's version, details and app link into the default shared preferences. A "User Detail"
 * response sets a first-install flag depending on whether the text contains Success. The dialog
 * listeners in this package read this handler's context and appPackage.
 */
package app.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;

import app.common.AppHelper;
import app.model.AppItem;
import app.model.TextIndex;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskResultHandler implements MoreAppsFetchTask.ResultCallback {
    public Context context;
    public String appPackage, apiKey;
    public MyApplication application;

    /**
     * Sends the exception text, the source label and errorIndex when a response fails to parse.
     */
    public AppHelper errorLogger;
    /**
     * Holds the most recently parsed app; each array entry overwrites it.
     */
    public AppItem currentApp;
    public MoreAppsFetchTask.ResultCallback callback;

    public MoreAppsDatabase appListManager;

    /**
     * Builds the error reporter and the app database on the given context, and onResult uses both.
     */
    public TaskResultHandler(MyApplication application, Context context, String appPackage, String apiKey,float currentVersion) {
        this.context = context;
        this.appPackage = appPackage;
        this.application=application;
        this.apiKey = apiKey;
        errorLogger = new AppHelper(context);
        this.callback = this;
        appListManager = new MoreAppsDatabase(context);
    }

    @Override
    public void onResult(String result, String action, TextIndex errorIndex) {
        // Maps the action label to a case number. An unknown label leaves -1, which matches no
        // case, so that result is ignored.
        int a=-1;
        switch (action){
            case "More Apps":
                a=0;
                break;
            case "Version Code":
                a=1;
                break;
            case "User Detail":
                a=2;
                break;
        }
        switch (a) {
            case 0:
                // "More Apps" responses are parsed only while the network is available. When it is
                // not, the first-time flag is set to true.
                if (Constent_ServiceCall_Module.isNetworkAvailable(context)) {
                    try {
                        // The server marks an empty list with the quoted text "no record found"
                        // (any letter case). In that case nothing is parsed and the flag is left
                        // as it was.
                        if (!result.equalsIgnoreCase("\"no record found\"")) {
                            JSONArray orgs = new JSONArray(result);
                            for (int i = 0; i < orgs.length(); i++) {
                                JSONObject jsonobject = orgs.getJSONObject(i);

                                String buttonID = jsonobject.getString("Assignapp_ID");
                                String buttonText = jsonobject.getString("App_Name");
                                String buttonPackage = jsonobject.getString("Assignapp_Package");
                                String image = jsonobject.getString("App_Icon");
                                String decription = jsonobject.getString("Description");
                                currentApp = new AppItem(buttonID, buttonText, buttonPackage, image, decription);
                                // Each record is inserted before its icon is requested, so the
                                // record stays even if the icon never arrives.
                                appListManager.insertApp(currentApp);
                                // Load the icon as a bitmap and store it locally once ready
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                                // The icon URL is the more_Icon base plus the server's file name.
                                // SaveImageTask later uses that same name as the local file name.
                                requestBuilder = requestBuilder.load(Constent_ServiceCall_Module.more_Icon() + image);
                                // Rounds the bitmap's corners with a radius of 80 pixels before it
                                // is delivered.
                                requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(80)));
                                // Copied into a final local so the anonymous target can capture
                                // the loop index.
                                final int index = i;
                                requestBuilder.into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Runs when Glide delivers the bitmap, which can be after
                                        // this loop and method have returned. The PNG is written
                                        // off the main thread.
                                        new SaveImageTask(index, resource, image).execute();
                                    }
                                });
                            }
                            // Reached only if every entry parsed. If one entry is bad, the entries
                            // before it stay inserted, the rest are skipped, and the catch sets
                            // the flag back to true.
                            AppPrefs.setMoreAppCalledFirstTime(context, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse error sets the first-time flag to true and sends a report
                        // tagged with the More Apps source and errorIndex.
                        AppPrefs.setMoreAppCalledFirstTime(context, true);
                        errorLogger.sendErrorReport(application.getIpAddress(), e.toString(), "MoreAppService OnTaskComplete",errorIndex);
                    }
                } else {
                    AppPrefs.setMoreAppCalledFirstTime(context, true);
                }
                break;

            case 1:
                try {

                    // Unlike case 0 there is no network check here. The same "no record found"
                    // text leaves every preference unchanged.
                    if (!result.equalsIgnoreCase("\"no record found\"")) {
                        JSONArray orgs = new JSONArray(result);
                        // Every entry writes the same three keys, so with several entries the last
                        // one wins.
                        for (int i = 0; i < orgs.length(); i++) {
                            JSONObject jsonobject = orgs.getJSONObject(i);

                            String serverVersionCode = jsonobject.getString("VersionCode");
                            String versionDetails = jsonobject.getString("VersionDetails");
                            String appLink = jsonobject.getString("App_Link");
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Version code", serverVersionCode).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Version details", versionDetails).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("App Package Name", appLink).apply();
                        }
                        // The call time is written, and "Never ask for updates" is reset to false,
                        // only after the whole array has parsed. A parse error keeps the previous
                        // date and the user's choice from UpdateCheckClickListener.
                        String dateTime = Constent_ServiceCall_Module.currentDateTime();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("Version call date", dateTime);
                        editor.apply();
                        SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor2.putBoolean("Never ask for updates", false);
                        editor2.apply();
                    }
                } catch (Exception e) {
                    errorLogger.sendErrorReport(application.getIpAddress(), e.toString(), "VersionCodeService OnTaskComplete",errorIndex);
                    e.printStackTrace();
                }

                break;

            case 2:
                SharedPreferences.Editor editor;
                // Any response containing Success stores false for "App Installed First Time"; any
                // other response stores true.
                if (result.contains("Success")) {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("App Installed First Time", false);
                } else {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("App Installed First Time", true);
                }
                editor.apply();
        }

    }

    /**
     * Writes one icon bitmap as a PNG into appFolderPath, named by the server's file name.
     */
    public static class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public String fileName;
        public Bitmap bitmap;

        public SaveImageTask(int i, Bitmap resource, String fileName) {

            this.bitmap = resource;
            this.fileName = fileName;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                String storePath = Constent_ServiceCall_Module.appFolderPath;
                File dir = new File(storePath);
                // If the folder cannot be made, opening the stream below throws, and the outer
                // catch logs it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File imageFile = new File(dir, fileName);
                // The trailing separator makes the prefix test exact. With a folder of /a/icons, a
                // name that resolves to /a/icons2/x fails the test, and so does ../x, so nothing
                // is written outside the folder.
                String basePath = dir.getCanonicalPath() + File.separator;
                if (!imageFile.getCanonicalPath().startsWith(basePath)) {
                    Log.e("saveImage", "Image file name points outside the app folder");
                    return null;
                }
                // The stream is closed even if compress throws. PNG is lossless, so the quality
                // value of 100 has no effect.
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } catch (Exception e) {
                Log.e("saveImage", "Exception 2, Something went wrong!");
                e.printStackTrace();
            }
            return null;
        }
    }

}
