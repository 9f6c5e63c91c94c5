/*
 * Keeps a device identifier and a request quota in one SharedPreferences file, and sends a signed
 * device request when asked. getInstance builds the single instance, re-saves the app ID, key and
 * server flag, and calls requestDevice when no device ID is stored. requestDevice refills and
 * spends the quota, then runs a background task with fingerprint data and this object as listener.
 * On failure handleFailure stores a locally generated ID, but only if none exists. applyConfig
 * writes quota limits and the ID from the config, and loadQuota and saveQuota pass the quota
 * through preferences as strings.
 */
package app.device;

import util.ActionCodes;
import app.fingerprint.DeviceFingerprint;
import app.network.DeviceRequestTask;
import app.provider.ContextProvider;
import app.reporting.IntArrayUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.util.LinkedList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceRequestManager implements ContextProvider {
    /**
     * Set only inside getInstance; requestDevice also calls getInstance, so after the first build
     * every call returns this same object and ignores its context argument.
     */
    public static DeviceRequestManager instance;
    public Context context;

    public DeviceRequestManager(Context context) {
        this.context = context;
    }

    /**
     * The constructor writes back the credentials just read, so stored values stay as they were
     * (absent ones become "0" and "NA"). Then, if neither TPD_C1 nor DDCA_DEVICE_ID holds a
     * non-blank ID, requestDevice(6) runs before the instance is returned.
     */
    public static DeviceRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceRequestManager.class) {
                if (instance == null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
                    String appId = sharedPreferences.getString("DDCA_APP_ID", "0");
                    int serverType = getServerType(context);
                    String appKey = sharedPreferences.getString("DDCA_APP_KEY", "NA");
                    instance = new DeviceRequestManager(context, appId, serverType, appKey);

                    String deviceId = instance.getDeviceId();
                    if (isBlank(deviceId)) {
                        instance.requestDevice(6);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * A stored true flag gives 2, and false or a missing key gives 1; saveCredentials stores true
     * only for 2, so the value round-trips.
     */
    public static int getServerType(Context context) {
        boolean isLive = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).getBoolean("DDCA_SERVER_TYPE", false);
        return isLive ? 2 : 1;
    }

    /**
     * A null context returns early, leaving the context field null and nothing saved; the
     * one-argument constructor never saves credentials.
     */
    public DeviceRequestManager(Context context, String appId, int serverType, String appKey) {
        if (context == null) {
            return;
        }
        this.context = context;
        saveCredentials(serverType, appId, appKey);
    }

    /**
     * The quota is refilled, its timestamp moved to the current period start, one unit spent if a
     * request may go out, and the result saved in every path; network and request failures are
     * routed to handleFailure.
     */
    public void requestDevice(int requestType) {
        long currentTimeMillis = System.currentTimeMillis();
        DeviceQuota quota = loadQuota();
        // Refill the quota for every full period elapsed since the stored timestamp, capped at the maximum
        if (!quota.isUnconfigured() && (Long) quota.periodStart <= currentTimeMillis) {
            if (((Integer) quota.left).intValue() < 0) {
                quota.left = 0;
            }
            // Whole periods since the stored start, in seconds divided by the period. Example:
            // period 60, start 150 s ago, left 1, max 3 gives 150000/1000/60 = 2, so left becomes
            // 3, which the cap keeps at 3.
            long elapsedPeriods = (currentTimeMillis - (Long) quota.periodStart) / 1000L / ((Integer) quota.period).intValue();
            int left = ((Integer) quota.left).intValue() + (int) elapsedPeriods;
            quota.left = left >= ((Integer) quota.max).intValue() ? ((Integer) quota.max).intValue() : left;
        }
        // Move the timestamp to the start of the current period
        if (!quota.isUnconfigured()) {
            Long timestamp;
            // A stored start later than now is reset to now, so no periods are counted from a
            // future time.
            if ((Long) quota.periodStart > currentTimeMillis) {
                timestamp = currentTimeMillis;
            } else {
                // Rounds the elapsed time down to whole periods in milliseconds. In the example, 2
                // × 60 × 1000 = 120000 ms is added, and the leftover 30 s still counts toward the
                // next refill.
                long elapsed = (currentTimeMillis - (Long) quota.periodStart) / 1000L / ((Integer) quota.period).intValue()
                        * ((Integer) quota.period).intValue() * 1000L;
                timestamp = (Long) quota.periodStart + elapsed;
            }
            quota.periodStart = timestamp;
        }
        // When isUnconfigured() is false, a request goes out only if at least one unit is left; the decrement
        // below never takes left under zero.
        if (quota.isUnconfigured() || (Long) quota.periodStart > System.currentTimeMillis() || ((Integer) quota.left).intValue() >= 1) {
            Integer remaining = (Integer) quota.left;
            // An unconfigured quota may have a null left, so a request still goes out but nothing
            // is decremented.
            if (remaining != null && remaining.intValue() >= 1) {
                quota.left = ((Integer) quota.left).intValue() - 1;
            }
            String deviceId = getDeviceId();
            Context context = this.context;
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // With no connected active network, no task is built and handleFailure(-3) may store a
            // generated fallback ID.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                int serverType = getServerType(getInstance(context).context);
                String baseUrl;
                // The server type picks the base URL; an unmatched mapping leaves "NA", so the
                // request URL becomes "NA/device".
                switch (ServerTypeMapping.INDEX[ActionCodes.ordinal(serverType)]) {
                    case 1:
                        baseUrl = "https://service-uat.device-api.example";
                        break;
                    case 2:
                        baseUrl = "https://service.device-api.example";
                        break;
                    default:
                        baseUrl = "NA";
                        break;
                }
                String url = baseUrl.concat("/device");
                // The device key is the collected fingerprint text with the android_id appended;
                // if reading android_id throws, only the fingerprint is used.
                StringBuilder builder = new StringBuilder().append(DeviceFingerprint.collect(context));
                String androidId = "";
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                }
                String deviceKey = builder.append(androidId).toString();
                try {
                    // The header signature is computed over the package name and the body's exact
                    // JSON text, and that same body object is what the task sends.
                    JSONObject body = IntArrayUtil.buildRequestBody(context, deviceId, deviceKey);
                    LinkedList headers = IntArrayUtil.buildHeaders(context,
                            IntArrayUtil.signPayload(context.getPackageName(), body.toString()));
                    DeviceRequestTask task = new DeviceRequestTask();
                    task.limit = 100;
                    task.connectTimeout = 4000;
                    task.readTimeout = 30000;
                    task.context = context;
                    task.url = url;
                    task.listener = this;
                    task.requestType = requestType;
                    task.headers = headers;
                    String.valueOf(body);
                    task.execute(new JSONObject[]{body});
                } catch (Exception e) {
                    String message;
                    int code;
                    // A JSONException while building the request reports 88004, and any other
                    // exception reports -4; both are also logged.
                    if (e instanceof JSONException) {
                        message = "Parameter Wrong Format";
                        code = 88004;
                    } else {
                        message = "Unknown Error";
                        code = -4;
                    }
                    handleFailure(code, message);
                    IntArrayUtil.logError(e, context);
                }
            } else {
                handleFailure(-3, "Internet Unavailable");
            }
        }
        // Saved even when no request was sent, so the refilled count and the advanced timestamp
        // persist.
        saveQuota(quota);
    }

    /**
     * Every code other than 200 is logged. A fallback ID from generateDeviceId is written to
     * DDCA_DEVICE_ID only when getDeviceId is blank, so an existing TPD_C1 or stored ID is never
     * replaced.
     */
    public void handleFailure(int code, String msg) {
        if (code != 200) {
            IntArrayUtil.logError(new Exception("Request failed: " + code + " " + msg), this.context);
        }
        String deviceId = getDeviceId();
        if (!isBlank(deviceId)) {
            return;
        }
        String generatedId = generateDeviceId();
        SharedPreferences.Editor editor = null;
        Context context = this.context;
        if (context != null) {
            editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
        }
        if (editor != null) {
            editor.putString("DDCA_DEVICE_ID", generatedId).apply();
        }
    }

    /**
     * Server type is kept as a boolean, true only for 2; with a null context nothing is written.
     */
    public void saveCredentials(int serverType, String appId, String appKey) {
        SharedPreferences.Editor editor = null;
        Context context = this.context;
        if (context != null) {
            editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
        }
        if (editor == null) {
            return;
        }
        editor.putString("DDCA_APP_KEY", appKey).putString("DDCA_APP_ID", appId).putBoolean("DDCA_SERVER_TYPE", serverType == 2).apply();
    }

    /**
     * Nothing is written when isUnconfigured() is true. Values are stored as strings, which loadQuota parses
     * back.
     */
    public void saveQuota(DeviceQuota quota) {
        if (quota.isUnconfigured()) {
            return;
        }
        SharedPreferences.Editor editor = null;
        Context context = this.context;
        if (context != null) {
            editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
        }
        if (editor == null) {
            return;
        }
        editor.putString("DDCA_QUOTA_MAX", ((Integer) quota.max).toString());
        editor.putString("DDCA_QUOTA_PERIOD", ((Integer) quota.period).toString());
        editor.putString("DDCA_QUOTA_LEFT", ((Integer) quota.left).toString());
        editor.putString("DDCA_QUOTA_TIMESTAMP", ((Long) quota.periodStart).toString());
        editor.apply();
    }

    /**
     * A missing key makes getString throw, and the catch below logs it. Because c1 is read after
     * saveQuota, a config without c1 still saves the quota but not the ID. Non-numeric max or
     * period text becomes null. An existing left and timestamp are kept, and they are filled with
     * max and the current time only when absent.
     */
    public void applyConfig(JSONObject config) {
        SharedPreferences.Editor editor = null;
        try {
            DeviceQuota quota = loadQuota();
            String maxText = config.getString("DDCA_QUOTA_MAX");
            Integer max = null;
            try {
                max = Integer.valueOf(maxText);
            } catch (Exception e) {
            }
            String periodText = config.getString("DDCA_QUOTA_PERIOD");
            Integer period = null;
            try {
                period = Integer.valueOf(periodText);
            } catch (Exception e) {
            }
            quota.max = max;
            quota.period = period;
            if (quota.left == null) {
                quota.left = max;
            }
            if (quota.periodStart == null) {
                quota.periodStart = Long.valueOf(System.currentTimeMillis());
            }
            saveQuota(quota);
            String deviceId = config.getString("c1");
            Context context = this.context;
            if (context != null) {
                editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
            }
            if (editor == null) {
                return;
            }
            editor.putString("DDCA_DEVICE_ID", deviceId).apply();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            IntArrayUtil.logError(e, this.context);
        }
    }

    /**
     * Each key is parsed on its own; a missing or non-numeric stored value leaves only that field
     * null.
     */
    public DeviceQuota loadQuota() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
        String leftText = sharedPreferences.getString("DDCA_QUOTA_LEFT", "");
        Long periodStart = null;
        Integer left = null;

        try { left = Integer.valueOf(leftText);
        } catch (Exception e) {
        }

        String maxText = sharedPreferences.getString("DDCA_QUOTA_MAX", "");
        Integer max = null;

        try { max = Integer.valueOf(maxText);
        } catch (Exception e) {
        }

        String periodText = sharedPreferences.getString("DDCA_QUOTA_PERIOD", "");
        Integer period = null;

        try { period = Integer.valueOf(periodText);
        } catch (Exception e) {
        }

        String periodStartText = sharedPreferences.getString("DDCA_QUOTA_TIMESTAMP", "");

        try { periodStart = Long.valueOf(periodStartText);
        } catch (Exception e) {
        }

        DeviceQuota quota = new DeviceQuota();
        quota.periodStart = periodStart;
        quota.left = left;
        quota.period = period;
        quota.max = max;
        return quota;
    }

    /**
     * TPD_C1 takes precedence, and DDCA_DEVICE_ID is used only when TPD_C1 is blank; the result is
     * blank when neither is set.
     */
    public String getDeviceId() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
        String deviceId = sharedPreferences.getString("TPD_C1", "");
        if (isBlank(deviceId)) {
            return sharedPreferences.getString("DDCA_DEVICE_ID", "");
        }
        return deviceId;
    }

    /**
     * True for null, empty, or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * A fixed four-character prefix plus 60 characters drawn from 62 letters and digits gives a
     * 64-character ID.
     */
    public static String generateDeviceId() {
        StringBuilder sb = new StringBuilder("V014") ;
        Random random = new Random();
        StringBuilder suffix = new StringBuilder(60);
        for (int i = 0; i < 60; i++) {
            suffix.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        sb.append((CharSequence) suffix);

        return sb.toString();
    }

    @Override
    public Object getContext() {
        return context;
    }
}
