/*
 * Runs HTTP calls through a shared pipeline. open resolves the path and writes any JSON body, and
 * read drains the reply and disconnects. execute wraps the two into a GBApiResponse instead of
 * throwing. request runs execute on a three-thread pool and posts the result to the main looper.
 * getText reuses open and read but throws on codes of 300 or more.
 */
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
 * The app's HTTP helper: HttpURLConnection + org.json on a background executor, answers posted to
 * the main thread. Relative paths are resolved against Settings.getApiBaseUrl().
 */
public final class GBHttpClient {

    public interface ResponseListener {
        void onResponse(GBApiResponse response);
    }

    /**
     * Three daemon threads named gb-http, so they do not block JVM exit; extra requests wait in
     * the pool's queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "gb-http");
        t.setDaemon(true);
        return t;
    });

    private GBHttpClient() {
    }

    public static void postToMain(Runnable r) {
        // A Handler on the main looper, so r runs later on the main thread even when called from
        // it.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static String resolve(String path) {
        // Absolute http(s) URLs pass through; otherwise exactly one slash joins base and path,
        // e.g. base "api" with "/v1/x" and base "api/" with "v1/x" both give "api/v1/x".
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String base = Settings.getApiBaseUrl();
        return (base.endsWith("/") ? base : base + "/") + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Sends the request in the background; the listener runs on the main thread. */
    public static void request(String method, String path, JSONObject body, ResponseListener listener) {
        EXECUTOR.execute(() -> {
            GBApiResponse response = execute(method, path, body);
            postToMain(() -> listener.onResponse(response));
        });
    }

    /** Sends the request on the calling thread (never the main thread). */
    public static GBApiResponse execute(String method, String path, JSONObject body) {
        try {
            HttpURLConnection conn = open(method, path, body);
            int code = conn.getResponseCode();
            String text = read(conn, code);
            // Bodies not starting with '{' (blank, HTML, arrays) pass null, which GBApiResponse
            // replaces with an empty object while keeping the code.
            return new GBApiResponse(code, text.trim().startsWith("{") ? new JSONObject(text) : null, null);
        } catch (Exception e) {
            // Any exception, a malformed JSON body included, becomes code -1 plus the exception,
            // so isSuccess is false.
            return new GBApiResponse(-1, null, e);
        }
    }

    /** GET of a text resource on the calling thread. */
    public static String getText(String path) throws IOException {
        HttpURLConnection conn = open("GET", path, null);
        int code = conn.getResponseCode();
        if (code >= 300) throw new IOException("HTTP " + code + " for " + path);
        return read(conn, code);
    }

    public static HttpURLConnection open(String method, String path, JSONObject body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(path)).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Writing here sends the body before getResponseCode; try-with-resources closes the
            // stream after the write.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return conn;
    }

    private static String read(HttpURLConnection conn, int code) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Codes of 400 or more use the error stream, which may be null; the loop's null check then
        // gives an empty string.
        try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        } finally {
            // Runs even when reading throws; callers of open that skip read must disconnect
            // themselves.
            conn.disconnect();
        }
        // Decoding once after all chunks are gathered keeps multi-byte UTF-8 characters split
        // across chunks intact.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
