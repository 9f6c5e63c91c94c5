/*
 * Singleton that tells InjectJsonSettings which context and JSON file name, "poibank3g.json", to
 * use.
 */
package com.talraria.core.bank.parser;

import android.content.Context;

import com.talraria.core.InjectJsonSettings;

public class Poi3GSettings implements InjectJsonSettings {

    private Context mContext;

    private Poi3GSettings(Context context) {
        mContext = context;
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public String fileName() {
        return "poibank3g.json";
    }

    private static Poi3GSettings sSelf;

    /**
     * Keeps the context of the first call; later contexts are ignored.
     */
    public static final Poi3GSettings instance(Context context) {
        if (sSelf == null) {
            sSelf = new Poi3GSettings(context);
        }

        return sSelf;
    }
}
