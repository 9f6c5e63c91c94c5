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

/**
 * Keeps one shared instance whose Context backs every SharedPreferences read and write; all
 * settings live in one preferences file.
 */
public final class DeviceRequestManager implements ContextProvider {
    public static DeviceRequestManager instance;
    public Context context;

    public DeviceRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context. The first call reads the
     * app id (default "0") and key (default "NA"), writes them back through the constructor, and
     * requests an id only when none is stored yet.
     */
    public static DeviceRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceRequestManager.class) {
                if (instance == null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
                    String string = sharedPreferences.getString("DDCA_APP_ID", "0");
                    int serverType = getServerType(context);
                    String string2 = sharedPreferences.getString("DDCA_APP_KEY", "NA");
                    instance = new DeviceRequestManager(context, string, serverType, string2);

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
     * The server type is stored as a boolean, so only 1 and 2 survive: true reads back as 2, false
     * as 1.
     */
    public static int getServerType(Context context) {
        boolean boolean1 = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).getBoolean("DDCA_SERVER_TYPE", false);
        return boolean1 ? 2 : 1;
    }

    /**
     * With a null context, nothing is assigned or stored.
     */
    public DeviceRequestManager(Context context, String str, int i, String str2) {
        if (context == null) {
            return;
        }
        this.context = context;
        saveCredentials(i, str, str2);
    }

    /**
     * Spends one unit of the stored quota per request, refilling first. Example: period 60, left
     * 1, max 5, timestamp 150 s ago gives 150/60 = 2 periods, so left becomes 3. The timestamp
     * moves forward 120000 ms, keeping the 30 s already spent in the current period.
     */
    public void requestDevice(int requestType) {
        long currentTimeMillis = System.currentTimeMillis();
        DeviceQuota quota = loadQuota();
        // Refill the quota for every full period elapsed since the stored timestamp, capped at the maximum
        if (!quota.a() && (Long) quota.b <= currentTimeMillis) {
            if (((Integer) quota.c).intValue() < 0) {
                quota.c = 0;
            }
            long elapsedPeriods = (currentTimeMillis - (Long) quota.b) / 1000L / ((Integer) quota.d).intValue();
            int left = ((Integer) quota.c).intValue() + (int) elapsedPeriods;
            quota.c = left >= ((Integer) quota.e).intValue() ? ((Integer) quota.e).intValue() : left;
        }
        // Move the timestamp to the start of the current period
        if (!quota.a()) {
            Long timestamp;
            // A stored timestamp in the future means the clock went back; restarting the period at
            // now stops a refill from being held off indefinitely.
            if ((Long) quota.b > currentTimeMillis) {
                timestamp = currentTimeMillis;
            } else {
                long elapsed = (currentTimeMillis - (Long) quota.b) / 1000L / ((Integer) quota.d).intValue()
                        * ((Integer) quota.d).intValue() * 1000L;
                timestamp = (Long) quota.b + elapsed;
            }
            quota.b = timestamp;
        }
        // When a() is false, a request goes out only if at least one unit is left; the decrement
        // below never takes left under zero.
        if (quota.a() || (Long) quota.b > System.currentTimeMillis() || ((Integer) quota.c).intValue() >= 1) {
            Integer remaining = (Integer) quota.c;
            if (remaining != null && remaining.intValue() >= 1) {
                quota.c = ((Integer) quota.c).intValue() - 1;
            }
            String deviceId = getDeviceId();
            Context context = this.context;
            // With no connected network, handleFailure still gives the device a locally generated
            // id.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                int serverType = getServerType(getInstance(context).context);
                String baseUrl;
                // Any server type without a mapping gives "NA", so the URL becomes "NA/device".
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
                // The device key is the fingerprint followed by the Android id, or the fingerprint
                // alone if the id lookup throws.
                StringBuilder builder = new StringBuilder().append(DeviceFingerprint.collect(context));
                String androidId = "";
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                }
                String deviceKey = builder.append(androidId).toString();
                try {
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
                    // JSON errors report 88004 and anything else -4; both paths go through
                    // handleFailure, so a local id can still be created.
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
        // Saved on every path, including when no request was sent, so a refill and a moved
        // timestamp are not applied twice.
        saveQuota(quota);
    }

    /**
     * Logs every code except 200. It writes a generated id only while neither TPD_C1 nor
     * DDCA_DEVICE_ID holds one, so it never replaces an existing id.
     */
    public void handleFailure(int code, String msg) {
        if (code != 200) {
            IntArrayUtil.logError(new Exception("Request failed: " + code + " " + msg), this.context);
        }
        String deviceId = getDeviceId();
        if (!isBlank(deviceId)) {
            return;
        }
        String deviceId2 = generateDeviceId();
        SharedPreferences.Editor editor = null;
        Context context = this.context;
        if (context != null) {
            editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
        }
        if (editor != null) {
            editor.putString("DDCA_DEVICE_ID", deviceId2).apply();
        }
    }

    public void saveCredentials(int i, String str, String str2) {
        SharedPreferences.Editor editor = null;
        Context context = this.context;
        if (context != null) {
            editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
        }
        if (editor == null) {
            return;
        }
        editor.putString("DDCA_APP_KEY", str2).putString("DDCA_APP_ID", str).putBoolean("DDCA_SERVER_TYPE", i == 2).apply();
    }

    /**
     * Nothing is written when a() is true. Values are stored as strings, which loadQuota parses
     * back.
     */
    public void saveQuota(DeviceQuota quota) {
        if (quota.a()) {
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
        editor.putString("DDCA_QUOTA_MAX", ((Integer) quota.e).toString());
        editor.putString("DDCA_QUOTA_PERIOD", ((Integer) quota.d).toString());
        editor.putString("DDCA_QUOTA_LEFT", ((Integer) quota.c).toString());
        editor.putString("DDCA_QUOTA_TIMESTAMP", ((Long) quota.b).toString());
        editor.apply();
    }

    /**
     * Max and period become null if not numeric. Left and timestamp are seeded only when absent,
     * so an existing count carries on under the new limits.
     */
    public void applyConfig(JSONObject jSONObject) {
        SharedPreferences.Editor editor = null;
        try {
            DeviceQuota quota = loadQuota();
            String string = jSONObject.getString("DDCA_QUOTA_MAX");
            Integer num = null;
            try {
                num = Integer.valueOf(string);
            } catch (Exception e) {
            }
            String string2 = jSONObject.getString("DDCA_QUOTA_PERIOD");
            Integer num2 = null;
            try {
                num2 = Integer.valueOf(string2);
            } catch (Exception e2) {
            }
            quota.e = num;
            quota.d = num2;
            if ((Integer) quota.c == null) {
                quota.c = num;
            }
            if ((Long) quota.b == null) {
                quota.b = Long.valueOf(System.currentTimeMillis());
            }
            // The quota is saved before "c1" is read. A missing "c1" throws into the catch below,
            // leaving the new limits stored but no device id.
            saveQuota(quota);
            String string3 = jSONObject.getString("c1");
            Context context = this.context;
            if (context != null) {
                editor = context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0).edit();
            }
            if (editor == null) {
                return;
            }
            editor.putString("DDCA_DEVICE_ID", string3).apply();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            IntArrayUtil.logError(e, this.context);
        }
    }

    /**
     * A missing or non-numeric stored value loads as null, not zero.
     */
    public DeviceQuota loadQuota() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
        String string = sharedPreferences.getString("DDCA_QUOTA_LEFT", "");
        Long num = null;
        Integer num2 = null;

        try { num2 = Integer.valueOf(string);
        } catch (Exception e) {
        }

        String string2 = sharedPreferences.getString("DDCA_QUOTA_MAX", "");
        Integer num3 = null;

        try { num3 = Integer.valueOf(string2);
        } catch (Exception e) {
        }

        String string3 = sharedPreferences.getString("DDCA_QUOTA_PERIOD", "");
        Integer num4 = null;

        try { num4 = Integer.valueOf(string3);
        } catch (Exception e) {
        }

        String string4 = sharedPreferences.getString("DDCA_QUOTA_TIMESTAMP", "");

        try { num = Long.valueOf(string4);
        } catch (Exception e) {
        }

        DeviceQuota quota = new DeviceQuota();
        quota.b = num;
        quota.c = num2;
        quota.d = num4;
        quota.e = num3;
        return quota;
    }

    /**
     * TPD_C1 takes precedence over DDCA_DEVICE_ID; returns "" when neither is set.
     */
    public String getDeviceId() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("tech.cherri.CDMerchantRBA", 0);
        String string = sharedPreferences.getString("TPD_C1", "");
        if (isBlank(string)) {
            return sharedPreferences.getString("DDCA_DEVICE_ID", "");
        }
        return string;
    }

    /**
     * Whitespace-only strings count as blank, the same as null or empty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Result is always 64 characters: "V014" plus 60 characters drawn from 62 letters and digits.
     */
    public static String generateDeviceId() {
        StringBuilder sb = new StringBuilder("V014") ;
        Random random = new Random();
        StringBuilder sb2 = new StringBuilder(60);
        for (int i = 0; i < 60; i++) {
            sb2.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        sb.append((CharSequence) sb2);

        return sb.toString();
    }

    /**
     * Exposes the Context as Object for ContextProvider.
     */
    @Override
    public Object getContext() {
        return context;
    }
}
