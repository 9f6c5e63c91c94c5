package app.task;

import android.os.Build;

import java.io.File;

/**
 * Device status flags for the feedback mail's "Status" line (MoreFragment): whether the device
 * looks rooted, and whether it looks like an emulator.
 */
public final class StreamUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private StreamUtils() {
    }

    /** True when the device looks rooted: a test-keys build or an su binary on a usual path. */
    public static boolean statusFlag() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when the device looks like an emulator, judged from its build properties. */
    public static boolean extraStatusFlag() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || product.contains("sdk") || product.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || (String.valueOf(Build.BRAND).startsWith("generic")
                        && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
