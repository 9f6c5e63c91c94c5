/*
 * Process-wide singleton that describes the route settings JSON file, through its file name and
 * Context, and forwards each locate, load, parse and save operation to InjectJsonSettingsHelper,
 * passing itself so the helper can read those values back. The first instance() call fixes the
 * Context, and later calls return the same object and ignore their argument.
 */
package com.talraria.core.direction.navi;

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

public class DirectionSettings implements InjectJsonSettings
{
    private static DirectionSettings sSelf;
    /**
     * Held by the static instance for as long as the process lives, since nothing here replaces or
     * clears it.
     */
    private Context mContext;

    private DirectionSettings(Context context)
    {
        mContext = context;
    }

    public static final DirectionSettings instance(Context context)
    {
        return sSelf == null ?
                sSelf = new DirectionSettings(context) : sSelf;
    }

    @Override
    public Context context()
    {
        return mContext;
    }

    @Override
    public String fileName()
    {
        return "directions.json";
    }

    @Override
    public final File getLocalSettingsFile(Context context, String dirName)
    {
        return InjectJsonSettingsHelper.getLocalSettingsFile(this, context, dirName);
    }

    @Override
    public final JSAttrs initAttrs()
    {
        // Unlike loadClientAttrs below, this goes through the helper's safe loader and declares no
        // checked exceptions.
        return InjectJsonSettingsHelper.loadSettingsSafely(this);
    }

    @Override
    public final JSAttrs loadClientAttrs() throws IOException, JSONException
    {
        // Passes IOException and JSONException on to the caller instead of handling them here.
        return InjectJsonSettingsHelper.loadSettings(this);
    }

    @Override
    public final JSONObject parseStream(InputStream inputStream) throws IOException, JSONException
    {
        return InjectJsonSettingsHelper.parseStream(this, inputStream);
    }

    @Override
    public final JSAttrs save(JSAttrs base, GetRouteSettingResult result)
    {
        return InjectJsonSettingsHelper.saveRouteSetting(this, base, result);
    }
}
