// Stand-in for Fast Android Networking (not served): a GET with HttpURLConnection on a
// background thread, the body parsed as a JSON object, the answer posted on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each getAsJSONObject call starts a thread of its own that runs fetch and posts the JSONObject or
 * ANError to the listener on the main looper, where the library queues requests on shared
 * executors.
 */
public class ANRequest {
    private final String url;
    private final Priority priority;

    private ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.priority = builder.priority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = fetch();
                } catch (ANError e) {
                    result = e;
                }
                final Object answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer instanceof JSONObject) {
                            listener.onResponse((JSONObject) answer);
                        } else {
                            listener.onError((ANError) answer);
                        }
                    }
                });
            }
        }, "ANRequest " + url);
        // Only this request runs on its thread; the priority ranks it against other threads.
        thread.setPriority(priority == Priority.IMMEDIATE || priority == Priority.HIGH
                ? Thread.MAX_PRIORITY : priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    private JSONObject fetch() throws ANError {
        String body;
        int code;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : read(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ANError("connectionError", 0, e);
        }
        // The error body read above is dropped here, where the library keeps it on the ANError for
        // getErrorBody.
        if (code >= 400) {
            throw new ANError("responseFromServerError", code, null);
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new ANError("parseError", code, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
