/*
 * Sends one GET request on a background thread, built from a base URL plus four encoded query
 * parameters. It reads the body as UTF-8 and keeps only the text between the first "/\">" and the
 * first "</". The trimmed text goes to the static response field, which every instance shares.
 * onPostExecute passes it to the ResultCallback together with the action label and the TextIndex
 * holding the request URL and status code. Failures print their trace, add their text to appended
 * and end with an empty response, so the callback is not called.
 */
package app.moreapps;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import app.model.TextIndex;

public class MoreAppsFetchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Collects exception text from both the request stage and the read stage of a run.
     */
    public StringBuilder appended;
    /**
     * Label passed back unchanged to the callback with the result.
     */
    public String action;
    public TextIndex result = new TextIndex();
    public static String response = "";
    public static InputStream inputStream;
    public ResultCallback callFromResult;
    public String baseUrl;
    public List<NameValuePair> custom;

    /**
     * Called on the main thread from onPostExecute, and only when a non-empty trimmed body was
     * obtained.
     */
    public interface ResultCallback {
        void onResult(String result, String action, TextIndex errorIndex);
    }

    @Override
    public Void doInBackground(Void[] voidArr) {
        String sUrl = this.baseUrl;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // format encodes each pair as UTF-8 form data, so a space in a value becomes "+".
            String paramString = URLEncodedUtils.format(custom, "utf-8");
            // Parameters are joined with "&", so baseUrl must already contain a "?" query part;
            // with limit 10 and offset 0 the tail is "&Ia=<ip>&Ap=<package>&Lt=10&Ot=0".
            sUrl = sUrl + "&" + paramString;
            this.result.text = sUrl;
            Log.d("*_*_*_", "More app: " + sUrl);
            HttpResponse httpResponse = httpClient.execute(new HttpGet(sUrl));
            // index receives the status code even for error statuses, and the body is still read
            // and trimmed.
            this.result.index = httpResponse.getStatusLine().getStatusCode();
            inputStream = httpResponse.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
            this.appended.append("Connection error:" + e.toString());
            // No stream this time, so the previous run's stream is not read again.
            inputStream = null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line + "\n");
                } else {
                    inputStream.close();
                    // If "</" occurs before "/\">", the begin index passes the end index, so
                    // substring throws as well and ends in the same catch.
                    response = sb.toString();
                    // Keep only the text between the first "/\">" and the first "</"
                    // If either marker is missing, substring throws and the catch records the
                    // error and clears response.
                    response = response.substring(response.indexOf("/\">") + 3, response.indexOf("</"));
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.appended.append(e.toString());
            // Nothing usable came back, so onPostExecute does not call the callback.
            response = "";
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // response is static, so this checks the value the latest writer left, which for a
            // single running task is its own result.
            if (response.length() > 0) {
                this.callFromResult.onResult(response, this.action, this.result);
            }
        } catch (Exception e) {
            // Exceptions thrown by the callback are printed and swallowed here.
            e.printStackTrace();
        }
    }

    /**
     * The four values are sent as Ia, Ap, Lt and Ot; limit and offset are sent as decimal strings.
     * The callback gets the answer with the action label.
     */
    public MoreAppsFetchTask(String ip, String url, String appPackage, ResultCallback callback, String action, int limit, int offset) {
        this.baseUrl = url;
        this.appended = new StringBuilder();
        this.custom = new ArrayList<>();
        this.custom.add(new BasicNameValuePair("Ia", ip));
        this.custom.add(new BasicNameValuePair("Ap", appPackage));
        this.custom.add(new BasicNameValuePair("Lt", String.valueOf(limit)));
        this.custom.add(new BasicNameValuePair("Ot", String.valueOf(offset)));
        this.callFromResult = callback;
        this.action = action;
    }
}
