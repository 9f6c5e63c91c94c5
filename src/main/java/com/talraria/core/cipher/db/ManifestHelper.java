package com.talraria.core.cipher.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the local database's settings from the application's meta-data in the manifest:
 * DATABASE (file name), VERSION (schema version), QUERY_LOG (log each query's SQL) and
 * DATABASE_PASSWORD (the key the file is opened with). Each has a default when the manifest has
 * no entry.
 */
public final class ManifestHelper {

    public static final String METADATA_DATABASE = "DATABASE";
    public static final String METADATA_VERSION = "VERSION";
    public static final String METADATA_QUERY_LOG = "QUERY_LOG";
    public static final String METADATA_DATABASE_PASSWORD = "DATABASE_PASSWORD";

    public static final String DATABASE_DEFAULT_NAME = "Sugar.db";

    private ManifestHelper() {
    }

    public static String getDatabaseName(Context context) {
        String name = getMetaDataString(context, METADATA_DATABASE);
        return name == null || name.isEmpty() ? DATABASE_DEFAULT_NAME : name;
    }

    /**
     * A missing or non-positive VERSION gives 1.
     */
    public static int getDatabaseVersion(Context context) {
        Integer version = getMetaDataInteger(context, METADATA_VERSION);
        return version == null || version <= 0 ? 1 : version;
    }

    public static boolean getDebugEnabled(Context context) {
        Bundle metaData = metaData(context);
        return metaData != null && metaData.getBoolean(METADATA_QUERY_LOG, false);
    }

    /**
     * A missing DATABASE_PASSWORD gives "", which opens the file without a key.
     */
    public static String getDatabasePassword(Context context) {
        String password = getMetaDataString(context, METADATA_DATABASE_PASSWORD);
        return password == null ? "" : password;
    }

    private static String getMetaDataString(Context context, String name) {
        Bundle metaData = metaData(context);
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }

    private static Integer getMetaDataInteger(Context context, String name) {
        Bundle metaData = metaData(context);
        Object value = metaData == null ? null : metaData.get(name);
        if (value instanceof Integer) return (Integer) value;
        try {
            return value == null ? null : Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
