/*
 * Unlike the SDK, whose executeAsync returns a GraphRequestAsyncTask and whose responses carry
 * errors as FacebookRequestError objects, this stub's executeAsync returns nothing and the
 * callback sees a failure only as a string from GraphResponse.getError.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Facebook SDK's Graph request (see FacebookSdk): a real HTTP request to the
 * Graph base URL with the token and parameters (in the query, the form, or, with a byte[] such as
 * "source", a multipart upload). executeAsync runs requests one after another off the main thread
 * and calls back on it with the parsed JSON.
 */
public class GraphRequest {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;
    private HttpMethod httpMethod;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        });
    }

    private GraphResponse execute() {
        try {
            Bundle params = new Bundle(parameters);
            if (accessToken != null) {
                params.putString("access_token", accessToken.getToken());
            }
            boolean multipart = false;
            StringBuilder query = new StringBuilder();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof byte[]) {
                    multipart = true;
                    continue;
                }
                query.append(query.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            String url = FacebookSdk.getGraphUrl() + graphPath;
            if (httpMethod != HttpMethod.POST || multipart) {
                url += "?" + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(httpMethod.name());
            if (httpMethod == HttpMethod.POST) {
                conn.setDoOutput(true);
                byte[] body;
                if (multipart) {
                    String boundary = UUID.randomUUID().toString();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(params, boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = query.toString().getBytes("UTF-8");
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                text.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            String error = code < 400 && !json.has("error") ? null : json.optString("error", "HTTP " + code);
            return new GraphResponse(json, error);
        } catch (Exception e) {
            return new GraphResponse(null, e.toString());
        }
    }

    /**
     * Strings as form fields, byte arrays as files.
     */
    private static byte[] multipartBody(Bundle params, String boundary) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"").getBytes("UTF-8"));
            if (value instanceof byte[]) {
                body.write(("; filename=\"" + key + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                body.write((byte[]) value);
            } else {
                body.write(("\r\n\r\n" + value).getBytes("UTF-8"));
            }
            body.write("\r\n".getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return body.toByteArray();
    }
}
