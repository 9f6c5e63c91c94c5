/*
 * Supplies the JSON settings helper with a context and the "falcon.json" file name, and exposes
 * load, parse and route-setting save operations through one lazily created instance.
 */
package com.talraria.app.feature.trip.route.parser;

import android.content.Context;

import com.talraria.core.InjectJsonSettings;
import com.talraria.core.InjectJsonSettingsHelper;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton bound to the "falcon.json" settings file. Every operation is delegated to
 * InjectJsonSettingsHelper with this instance.
 */
public class FalconSettings implements InjectJsonSettings
{
    /**
     * Kept for the life of the process once it is created, together with the context from the
     * first call.
     */
    private static FalconSettings sSelf;
    private Context mContext;

    public static final FalconSettings getInstance(Context context)
    {
        // The context is stored only when the instance is first created; contexts passed in later
        // calls are ignored.
        if (null == sSelf) {
            sSelf = new FalconSettings();
            sSelf.mContext = context;
        }
        return sSelf;
    }

    @Override
    public final String fileName()
    {
        return "falcon.json";
    }

    @Override
    public final File getLocalSettingsFile(Context context, String fileName)
    {
        return InjectJsonSettingsHelper.getLocalSettingsFile(this, context, fileName);
    }

    @Override
    public final Context context()
    {
        return mContext;
    }

    @Override
    public final JSAttrs initAttrs()
    {
        // Declares no checked exceptions, so unlike loadClientAttrs, callers need no IOException
        // or JSONException handling here.
        return InjectJsonSettingsHelper.loadSettingsSafely(this);
    }

    @Override
    public final JSAttrs loadClientAttrs() throws IOException, JSONException
    {
        // Lets IOException and JSONException reach the caller, so callers must handle a missing or
        // malformed settings file themselves.
        return InjectJsonSettingsHelper.loadSettings(this);
    }

    @Override
    public final JSONObject parseStream(InputStream inputStream) throws IOException, JSONException
    {
        return InjectJsonSettingsHelper.parseStream(this, inputStream);
    }

    @Override
    public final JSAttrs save(JSAttrs jsAttrs, GetRouteSettingResult result)
    {
        return InjectJsonSettingsHelper.saveRouteSetting(this, jsAttrs, result);
    }
}
