package app.payment;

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
 * Exchanges a card for a payment prime: posts the app id, key, package name, device keys and the
 * card fields as JSON to url on a background thread and hands the answer to the listener on the
 * main thread, as request 1 (a card's prime). A status of 0 is a prime (onResponse); any other
 * status, an unreadable answer or a failed connection is an error (onError).
 * The card buffers are wiped as soon as the request body is built, so the caller must not wipe
 * them again.
 */
public final class CardPrimeRequester {

    public static final int WHO_CARD = 1;

    private CardPrimeRequester() {
    }

    public static void send(Context context, String url, int appId, String appKey, String packageName,
                            String deviceKey, StringBuffer number, StringBuffer year, StringBuffer month,
                            StringBuffer ccv, String rbaDeviceId, PayResultListener listener) throws JSONException {
        final JSONObject card = new JSONObject()
                .put("cardnumber", number.toString())
                .put("dueyear", year.toString())
                .put("duemonth", month.toString())
                .put("ccv", ccv.toString());
        final JSONObject body = new JSONObject()
                .put("appid", appId)
                .put("appkey", appKey)
                .put("appname", packageName)
                .put("devicekey", deviceKey)
                .put("rba_device_id", rbaDeviceId == null ? JSONObject.NULL : rbaDeviceId)
                .put("card", card);
        number.setLength(0);
        year.setLength(0);
        month.setLength(0);
        ccv.setLength(0);
        final Handler main = new Handler(Looper.getMainLooper());

        new Thread(() -> {
            JSONObject answer = null;
            String failure = "Connection Error";
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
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
                    listener.onError(-1, WHO_CARD, error);
                } else if (response.optInt("status", -1) == 0) {
                    listener.onResponse(response, WHO_CARD);
                } else {
                    listener.onError(response.optInt("status", -1), WHO_CARD, response.optString("msg", "Unknown Error"));
                }
            });
        }, "card-prime").start();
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
