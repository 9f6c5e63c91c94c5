package com.talraria.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.talraria.app.AppParams;

import java.util.UUID;

/** Facts about the app and the device that the request headers and forms carry. */
public final class Helper {

    private Helper() {
    }

    public static String appVersionName() {
        return getAppVersionName(AppParams.getInstance());
    }

    public static String getAppVersionName(Context context) {
        if (context == null) return "";
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String deviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getUniquePsuedoID() {
        return getUniquePsuedoID(AppParams.getInstance());
    }

    /**
     * An id that stays the same for this device and app install: built from the device's build
     * fields and, where a context is given, its Android id.
     */
    public static String getUniquePsuedoID(Context context) {
        String devShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId == null ? Build.FINGERPRINT + Build.HARDWARE : androidId;
        return new UUID(devShort.hashCode(), seed.hashCode()).toString();
    }
}
