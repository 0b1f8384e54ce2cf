/*
 * Performs one HTTP request and reports back through a ResponseCallback on the main looper: first
 * onStart, then exactly one of onSuccess or onFailure. The request URL is the tag appended to the
 * client's base URL. The same tag is passed to every callback, so one callback can serve several
 * requests. Any non-200 status or thrown exception ends in onFailure.
 */
package com.alrovan.vpn.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// One HTTP call to baseUrl + tag, made on a worker thread.
public class ApiRequest {

    private final ApiClient client;
    private final boolean post;
    private final String tag;
    private final ResponseCallback callback;
    /**
     * Milliseconds, used for both the connect and the read timeout; it is cast to int before use.
     */
    private long timeout = 30000L;

    private ApiRequest(ApiClient client, boolean post, String tag, ResponseCallback callback) {
        this.client = client;
        this.post = post;
        this.tag = tag;
        this.callback = callback;
    }

    public static ApiRequest create(ApiClient client, boolean post, String tag, ResponseCallback callback) {
        return new ApiRequest(client, post, tag, callback);
    }

    /**
     * Returns this for chaining; it must be called before execute, because the worker thread reads
     * timeout when it runs.
     */
    public ApiRequest setTimeout(long ms) {
        timeout = ms;
        return this;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        // Posted rather than called, so onStart runs on the main thread wherever execute is called
        // from; both posts use the same looper, so onStart always comes before the result.
        main.post(() -> callback.onStart(tag));
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(client.getBaseUrl() + tag).openConnection();
                conn.setConnectTimeout((int) timeout);
                conn.setReadTimeout((int) timeout);
                // Without this the connection keeps its default GET; no request body is written in
                // either case.
                if (post) {
                    conn.setRequestMethod("POST");
                }
                int code = conn.getResponseCode();
                // Only 200 counts as success: for example, a 204 reply goes to onFailure with the
                // message "HTTP 204".
                if (code != 200) {
                    throw new IOException("HTTP " + code);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                String body = out.toString("UTF-8");
                main.post(() -> callback.onSuccess(tag, body));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(tag, e));
            }
        }).start();
    }
}
