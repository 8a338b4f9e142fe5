package com.obvizo.v2.core.data.network;

import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP helper: HttpURLConnection + org.json on a background executor, answers posted
 * to the main thread. Relative paths are resolved against Settings.getApiBaseUrl().
 */
public final class GBHttpClient {

    public interface ResponseListener {
        void onResponse(GBApiResponse response);
    }

    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "gb-http");
        t.setDaemon(true);
        return t;
    });

    private static Handler sMainHandler;

    private GBHttpClient() {
    }

    public static void postToMain(Runnable r) {
        synchronized (GBHttpClient.class) {
            if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    /** Absolute URL for a path of the API (an absolute URL is kept as it is). */
    public static String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String base = Settings.getApiBaseUrl();
        if (!base.endsWith("/")) base += "/";
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Sends the request in the background; the listener runs on the main thread. */
    public static void request(String method, String path, JSONObject body, ResponseListener listener) {
        EXECUTOR.execute(() -> {
            GBApiResponse response = execute(method, path, body);
            if (listener != null) postToMain(() -> listener.onResponse(response));
        });
    }

    /** Sends the request on the calling thread (never the main thread). */
    public static GBApiResponse execute(String method, String path, JSONObject body) {
        try {
            Result r = send(method, path, body);
            JSONObject json = r.text.trim().startsWith("{") ? new JSONObject(r.text) : new JSONObject();
            return new GBApiResponse(r.code, json, null);
        } catch (Exception e) {
            return new GBApiResponse(-1, null, e);
        }
    }

    /** GET of a text resource on the calling thread; throws on a non-2xx answer. */
    public static String getText(String path) throws IOException {
        Result r = send("GET", path, null);
        if (r.code < 200 || r.code >= 300) throw new IOException("HTTP " + r.code + " for " + path);
        return r.text;
    }

    private static final class Result {
        int code;
        String text;
    }

    private static Result send(String method, String path, JSONObject body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(path)).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Accept", "application/json");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            Result r = new Result();
            r.code = conn.getResponseCode();
            InputStream in = r.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = is.read(b)) > 0) buf.write(b, 0, n);
                }
            }
            r.text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            return r;
        } finally {
            conn.disconnect();
        }
    }
}
