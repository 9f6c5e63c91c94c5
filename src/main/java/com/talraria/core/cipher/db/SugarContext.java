package com.talraria.core.cipher.db;

import android.content.Context;

/**
 * Holds the app's local database. AppParams.onCreate calls init once; the records reach the
 * database through sugarContext().getDatabase().
 */
public class SugarContext {

    private static SugarContext sInstance;

    private final SugarDb mDatabase;

    private SugarContext(Context context) {
        mDatabase = new SugarDb(context);
    }

    public static synchronized void init(Context context) {
        sInstance = new SugarContext(context);
    }

    /**
     * Throws when init has not run, as no record can be read or written before it.
     */
    public static synchronized SugarContext sugarContext() {
        if (sInstance == null) {
            throw new IllegalStateException("SugarContext.init(context) has not been called");
        }
        return sInstance;
    }

    /** True once init has run. */
    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public SugarDb getDatabase() {
        return mDatabase;
    }

    public static synchronized void terminate() {
        if (sInstance != null) {
            sInstance.mDatabase.close();
            sInstance = null;
        }
    }
}
