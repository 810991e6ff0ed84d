/*
 * AsyncTask that sends one form-encoded POST. The constructor collects nine named fields in a
 * fixed order and starts the task. doInBackground posts them to the log endpoint with the Apache
 * HTTP client. Only the response status is logged; the body is not read, and any failure is
 * printed and dropped.
 */
package app.moreapps;

import android.os.AsyncTask;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one record to the error log at AddLogRecordDetail() as soon as it is created: the caller's
 * address, the record type, the app, the class or place, the message, the device details and up
 * to three details more (for a failed request: its URL and status).
 */
public class ErrorLog extends AsyncTask<Void, Void, Void> {
    /**
     * Filled completely in the constructor before execute(), so the background thread reads a list
     * that no longer changes.
     */
    public List<NameValuePair> values = new ArrayList<>();

    public ErrorLog(String ip, String type, String app, String className, String message,
                    String deviceInfo, String detail1, String detail2, String detail3) {
        // These names are the form keys the endpoint receives; renaming one changes what the
        // server gets.
        values.add(new BasicNameValuePair("Ia", ip));
        values.add(new BasicNameValuePair("Type", type));
        values.add(new BasicNameValuePair("Ap", app));
        values.add(new BasicNameValuePair("Class", className));
        values.add(new BasicNameValuePair("Message", message));
        values.add(new BasicNameValuePair("Device", deviceInfo));
        values.add(new BasicNameValuePair("Detail1", detail1));
        values.add(new BasicNameValuePair("Detail2", detail2));
        values.add(new BasicNameValuePair("Detail3", detail3));
        // Starting from the constructor means that creating the object is enough to send it, and
        // creation must happen on the main thread.
        execute();
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            HttpPost httpPost = new HttpPost(Constent_ServiceCall_Module.AddLogRecordDetail());
            // UTF-8 encoding lets non-ASCII messages and stack traces pass through the form body.
            httpPost.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            Log.d("ErrorLog", "status " + httpResponse.getStatusLine().getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
