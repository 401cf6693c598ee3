/*
 * Runs GET requests on a shared cached thread pool. get merges the default parameters with the
 * call's own, builds an encoded query string, reads the whole response on a worker thread and
 * posts the callback to the main looper. The defaults are shared static state guarded by the class
 * lock, so setDefaultStaticParam may be called from any thread.
 */
package com.renrimex.common.arch.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用的 HTTP 客户端：每个请求都带上公共参数，结果回到主线程
 */
public class HttpRequestManager {
    private static final Map<String, String> defaultParams = new HashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Callback {
        void onResponse(String body);

        void onFail(int code, String message);
    }

    public static synchronized void setDefaultStaticParam(String key, String value) {
        defaultParams.put(key, value);
    }

    public static void get(String url, Map<String, String> params, final Callback callback) {
        final StringBuilder query = new StringBuilder(url);
        Map<String, String> all = new HashMap<>();
        // Copies the defaults under the same lock that setDefaultStaticParam takes, so iterating
        // the map never overlaps a concurrent put.
        synchronized (HttpRequestManager.class) {
            all.putAll(defaultParams);
        }
        // Per-call params are added second, so they override a default with the same key.
        all.putAll(params);
        try {
            // The first pair gets '?' and every later pair gets '&'. For example, url /p with the
            // single pair a = "b c" becomes /p?a=b+c. Pair order follows HashMap iteration, so it
            // is unspecified, and the url must not already carry a query.
            char separator = '?';
            for (Map.Entry<String, String> entry : all.entrySet()) {
                query.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (IOException e) {
            // Java always supports UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    final int code = connection.getResponseCode();
                    // Status 400 and above reads the error stream, which can be null; the loop's
                    // null check then leaves the body empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    final String text = body.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The split matches the stream choice above: below 400 goes to
                            // onResponse, and otherwise onFail receives the status and the error
                            // body.
                            if (code < 400) {
                                callback.onResponse(text);
                            } else {
                                callback.onFail(code, text);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Connection or read failures, including the 10-second timeouts,
                            // report code -1. The exception message is passed through
                            // String.valueOf, so it becomes "null" when there is none.
                            callback.onFail(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
