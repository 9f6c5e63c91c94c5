/*
 * Describes the cable.json settings source and hands each InjectJsonSettings operation to
 * InjectJsonSettingsHelper with itself as the source, so parsing, local file lookup, loading and
 * saving all follow the shared helper's rules.
 */
package com.talraria.core.cable;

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

public class CableSettings implements InjectJsonSettings
{
    private Context mContext;
    private static CableSettings sSelf;

    private CableSettings(Context context)
    {
        mContext = context;
    }

    /**
     * The instance is created on first use; it keeps the first Context passed, and later contexts
     * are ignored.
     */
    public static final CableSettings instance(Context context)
    {
        return sSelf == null ? sSelf = new CableSettings(context) : sSelf;
    }

    @Override
    public Context context()
    {
        return mContext;
    }

    @Override
    public String fileName()
    {
        return "cable.json";
    }

    @Override
    public final JSONObject parseStream(InputStream inputStream) throws IOException, JSONException
    {
        return InjectJsonSettingsHelper.parseStream(this, inputStream);
    }

    @Override
    public final File getLocalSettingsFile(Context context, String resName)
    {
        return InjectJsonSettingsHelper.getLocalSettingsFile(this, context, resName);
    }

    /**
     * initAttrs goes through loadSettingsSafely, while loadClientAttrs uses loadSettings and lets
     * IOException and JSONException reach the caller.
     */
    @Override
    public final JSAttrs initAttrs()
    {
        return InjectJsonSettingsHelper.loadSettingsSafely(this);
    }

    @Override
    public final JSAttrs loadClientAttrs() throws IOException, JSONException
    {
        return InjectJsonSettingsHelper.loadSettings(this);
    }

    @Override
    public final JSAttrs save(JSAttrs src, GetRouteSettingResult result)
    {
        return InjectJsonSettingsHelper.saveRouteSetting(this, src, result);
    }
}
