package app.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import logging.AppLogger;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device request of DeviceRequestManager (body, signature, headers) and reports its
 * errors. The app id and key come from the same preferences file the manager writes.
 */
public final class IntArrayUtil {

    private static final String PREFS = "tech.cherri.CDMerchantRBA";

    private IntArrayUtil() {
    }

    public static JSONObject buildRequestBody(Context context, String deviceId, String deviceKey) throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, 0);
        return new JSONObject()
                .put("app_id", preferences.getString("DDCA_APP_ID", "0"))
                .put("c1", deviceId == null ? "" : deviceId)
                .put("device_key", deviceKey)
                .put("package_name", context.getPackageName())
                .put("os", "android")
                .put("os_version", Build.VERSION.SDK_INT);
    }

    /** SHA-256 (hex) over the package name and the payload, sent so the server can check the body. */
    public static String signPayload(String packageName, String payload) {
        return app.fingerprint.DeviceFingerprint.sha256Hex(packageName + payload);
    }

    /** Header name and value pairs. */
    public static LinkedList<String[]> buildHeaders(Context context, String signature) {
        LinkedList<String[]> headers = new LinkedList<>();
        headers.add(new String[]{"Content-Type", "application/json"});
        headers.add(new String[]{"x-api-key", context.getSharedPreferences(PREFS, 0).getString("DDCA_APP_KEY", "NA")});
        headers.add(new String[]{"x-signature", signature});
        return headers;
    }

    public static void logError(Throwable e, Context context) {
        AppLogger.getInstance().logException(e);
    }
}
