package app.fingerprint;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;


/**
 * A stable, non-reversible description of the device: SHA-256 (hex) over the build and screen
 * properties that do not change between launches.
 */
public final class DeviceFingerprint {

    private DeviceFingerprint() {
    }

    public static String collect(Context context) {
        StringBuilder sb = new StringBuilder()
                .append(Build.MANUFACTURER).append('|')
                .append(Build.BRAND).append('|')
                .append(Build.MODEL).append('|')
                .append(Build.DEVICE).append('|')
                .append(Build.PRODUCT).append('|')
                .append(Build.HARDWARE).append('|')
                .append(Build.BOARD).append('|')
                .append(Build.VERSION.SDK_INT);
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sb.append('|').append(Math.min(metrics.widthPixels, metrics.heightPixels))
                    .append('x').append(Math.max(metrics.widthPixels, metrics.heightPixels))
                    .append('@').append(metrics.densityDpi);
        }
        return sha256Hex(sb.toString());
    }

    public static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
