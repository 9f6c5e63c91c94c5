/*
 * Stand-in for com.nguyenhoanglam.imagepicker.helper.PermissionHelper of the ImagePicker library
 * (com.github.nguyenhoanglam:ImagePicker, served only by JitPack): the runtime-permission helpers
 * the image picker and camera screens call. Only the members the app calls are here.
 */
package com.nguyenhoanglam.imagepicker.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {

    /** Told which way a permission check went. */
    public interface PermissionAskListener {
        /** Never asked before: the caller should ask now. */
        void onNeedPermission();

        /** Asked and denied before; the system suggests explaining first. */
        void onPermissionPreviouslyDenied();

        /** Asked before and denied for good: only the app settings can grant it. */
        void onPermissionDisabled();

        void onPermissionGranted();
    }

    private static final String PREFS = "imagepicker.permissions";

    private PermissionHelper() {
    }

    /**
     * Reports a granted permission at once. Otherwise a permission the user denied before is
     * reported as previously denied while the system still offers a rationale, the first check of
     * a permission as needing it, and any later one as disabled.
     */
    public static void checkPermission(Activity activity, String permission, PermissionAskListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionPreviouslyDenied();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(permission, true)) {
            prefs.edit().putBoolean(permission, false).apply();
            listener.onNeedPermission();
        } else {
            listener.onPermissionDisabled();
        }
    }

    /** Asks for all of permissions; the answer comes to onRequestPermissionsResult with requestCode. */
    public static void requestAllPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when there is at least one result and every one is a grant. */
    public static boolean hasGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's page in the system settings, where a disabled permission can be granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
