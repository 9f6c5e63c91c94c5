package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import paylistener.PayResultListener;

/**
 * Exchanges a Google Pay token for a payment prime: posts the app id, key, package name and token
 * as JSON to url on a background thread and hands the answer to the listener on the main thread,
 * as request 3 (a Google Pay prime). A status of 0 is a prime (onResponse); any other status, an
 * unreadable answer or a failed connection is an error (onError).
 */
public final class PrimeRequester {

    public static final int WHO_GOOGLE_PAY = 3;

    private PrimeRequester() {
    }

    public static void send(Context context, String url, int appId, String appKey, String packageName,
                            String googlePayToken, PayResultListener listener) throws JSONException {
        final JSONObject body = new JSONObject()
                .put("appid", appId)
                .put("appkey", appKey)
                .put("appname", packageName)
                .put("google_pay_token", googlePayToken);
        post(url, appKey, body, WHO_GOOGLE_PAY, listener);
    }

    /** Posts body to url as JSON on a background thread; the answer reaches the listener, as request who, on the main thread. */
    public static void post(String url, String appKey, JSONObject body, int who, PayResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());

        new Thread(() -> {
            JSONObject answer = null;
            String failure = "Connection Error";
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(com.talraria.core.Queue.standIn(url)).openConnection();
                connection.setRequestMethod("POST");
                // Connection setup is capped at 4 s and reading the response at 30 s.
                connection.setConnectTimeout(4000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("x-api-key", appKey);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                answer = new JSONObject(read(in));
            } catch (IOException | JSONException e) {
                failure = e.getMessage() != null ? e.getMessage() : failure;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            final JSONObject response = answer;
            final String error = failure;
            main.post(() -> {
                if (response == null) {
                    listener.onError(-1, who, error);
                } else if (response.optInt("status", -1) == 0) {
                    listener.onResponse(response, who);
                } else {
                    listener.onError(response.optInt("status", -1), who, response.optString("msg", "Unknown Error"));
                }
            });
        }, "prime-request").start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "{}";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        }
    }
}
