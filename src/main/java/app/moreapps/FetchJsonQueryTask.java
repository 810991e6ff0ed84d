/*
 * Runs one HTTP request off the main thread, using a URL and a method read from static settings.
 * It reads the whole response body as UTF-8 text, parses it as a JSON object and returns its
 * "query" field as a string. On the GET path, result records the requested URL and the status
 * code. The parsed value is also kept in the static queryResult, which every instance shares.
 * onPostExecute only calls the base implementation.
 */
package app.moreapps;

import android.os.AsyncTask;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import app.model.TextIndex;

public class FetchJsonQueryTask extends AsyncTask<Void, Void, String> {
    /**
     * Shared by all instances and returned unchanged when reading or parsing fails, so it holds ""
     * until a first success and the last parsed value after that.
     */
    public static String queryResult = "";
    public static InputStream inputStream;
    /**
     * text receives the request URL and index the HTTP status code; both are set only on the GET
     * path.
     */
    public TextIndex result = new TextIndex();

    @Override
    public String doInBackground(Void[] voidArr) {
        String sUrl = Constent_ServiceCall_Module.GetIp();
        String sType = Constent_ServiceCall_Module.requestMethod;
        try {
            // Only an exact, case-sensitive "POST" or "GET" issues a request; any other value
            // leaves inputStream as it was before this call.
            if (sType.equals("POST")) {
                // The POST path sends no body and sets no timeouts, unlike the GET path.
                inputStream = new DefaultHttpClient().execute(new HttpPost(sUrl)).getEntity().getContent();
            } else if (sType.equals("GET")) {
                try {
                    BasicHttpParams params = new BasicHttpParams();
                    // 60000 ms gives the connect wait and the socket-read wait a one-minute limit
                    // each.
                    HttpConnectionParams.setConnectionTimeout(params, 60000);
                    HttpConnectionParams.setSoTimeout(params, 60000);
                    DefaultHttpClient httpClient = new DefaultHttpClient(params);
                    this.result.text = sUrl;
                    HttpResponse httpResponse = httpClient.execute(new HttpGet(sUrl));
                    this.result.index = httpResponse.getStatusLine().getStatusCode();
                    inputStream = httpResponse.getEntity().getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // readLine drops line endings, so each line gets "\n" back; a body of
                    // {"query":5} makes the method return "5".
                    sb.append(line + "\n");
                } else {
                    inputStream.close();
                    String sResult = sb.toString();
                    Log.d("MyApplication", sResult);
                    JSONObject json = new JSONObject(sResult);
                    // json.get throws if "query" is absent, which falls to the catch and returns
                    // the older queryResult.
                    queryResult = json.get("query").toString();
                    return queryResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return queryResult;
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
