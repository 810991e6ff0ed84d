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
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import app.model.TextIndex;

/**
 * Fetches the more-apps list and passes the extracted text to callFromResult.
 */
public class MoreAppsFetchTask extends AsyncTask<Void, Void, Void> {
    public StringBuilder appended;
    public String packageName;
    public TextIndex result = new TextIndex();
    /**
     * response and inputStream are static and shared by every instance.
     */
    public static String response = "";
    public static InputStream inputStream;
    public ResultCallback callFromResult;
    public String baseUrl;
    public List<NameValuePair> custom;

    public interface ResultCallback {
        void onResult(String str, String str2, TextIndex textIndex);
    }

    @Override
    public Void doInBackground(Void[] voidArr) {
        String sUrl = this.baseUrl;
        List<NameValuePair> custom = this.custom;
        try {
            BasicHttpParams params = new BasicHttpParams();
            int connectionTimeoutMillis = 60000;
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMillis);
            HttpConnectionParams.setSoTimeout(params, 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            String paramString = URLEncodedUtils.format(custom, "utf-8");
            // The parameters are appended after "&", so baseUrl must already hold a query string.
            // For example, "base?x=1" becomes "base?x=1&Ia=...&Ap=...&Lt=0&Ot=10".
            sUrl = sUrl + "&" + paramString;
            this.result.text = sUrl;
            Log.d("*_*_*_", "More app: " + sUrl);
            HttpGet httpPost = new HttpGet(sUrl);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            this.result.index = statusCode;
            inputStream = httpResponse.getEntity().getContent();
        } catch (Exception e4) {
            e4.printStackTrace();
            // Errors are collected as text in appended rather than rethrown.
            this.appended.append("Connection error:" + e4.toString());
            // No stream this time, so the previous run's stream is not read again.
            inputStream = null;
        }
        try {
            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line + "\n");
                } else {
                    inputStream.close();
                    response = sb.toString();
                    // Keep only the text between the first "/\">" and the first "</"
                    String appendString = "/\">";
                    int intIndex = response.indexOf(appendString);
                    int i = intIndex + 3;
                    String substring = "</";
                    int endIndex = response.indexOf(substring);
                    // If either marker is missing, substring throws and the catch records the
                    // error and clears response.
                    response = response.substring(i, endIndex);
                    return null;
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            this.appended.append(e5.toString());
            // Nothing usable came back, so onPostExecute does not call the callback.
            response = "";
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            int length = response.length();
            // The callback runs only when response is non-empty. Exceptions it throws are caught
            // and printed.
            if (length > 0) {
                this.callFromResult.onResult(response, this.packageName, this.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four values are sent as Ia, Ap, Lt and Ot; min and max are sent as decimal strings.
     */
    public MoreAppsFetchTask(String installedApps, String Url, String appName, ResultCallback moreAppsFetchTask, String packageName, int min, int max) {
        this.baseUrl = Url;
        this.appended = new StringBuilder();
        this.custom = new ArrayList<>();
        this.custom.add(new BasicNameValuePair("Ia", installedApps));
        this.custom.add(new BasicNameValuePair("Ap", appName));
        this.custom.add(new BasicNameValuePair("Lt", String.valueOf(min)));
        this.custom.add(new BasicNameValuePair("Ot", String.valueOf(max)));
        this.callFromResult = moreAppsFetchTask;
        this.packageName = packageName;
    }
}
