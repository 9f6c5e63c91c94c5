/*
 * Supplies the falcon.json settings source for the InjectJsonSettings contract. Every operation is
 * delegated to InjectJsonSettingsHelper with this instance as the first argument, so the helper
 * can read back context() and fileName(). getInstance builds one shared instance lazily.
 */
package com.talraria.app.feature.trip.route.falcon;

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

public class FalconSettings implements InjectJsonSettings
{
    private static FalconSettings sSelf;

    private Context mContext;

    /**
     * The first caller's context is kept for the life of the instance; later calls return the same
     * object and ignore their context argument.
     */
    public static final FalconSettings getInstance(Context context)
    {
        FalconSettings self = sSelf;

        if ( self == null )
        {
            self = new FalconSettings();
            self.mContext = context ;
            sSelf = self;
        }
        return self;
    }

    @Override
    public final Context context()
    {
        return mContext;
    }

    @Override
    public final String fileName()
    {
        return "falcon.json";
    }

    @Override
    public final File getLocalSettingsFile(Context context, String file)
    {
        return InjectJsonSettingsHelper.getLocalSettingsFile(this,context, file);
    }

    /**
     * Unlike loadClientAttrs, this declares no checked exceptions, so IOException and
     * JSONException cannot propagate from it.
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
    public final JSONObject parseStream(InputStream inputStream) throws IOException, JSONException
    {
        return InjectJsonSettingsHelper.parseStream(this, inputStream);
    }

    @Override
    public final JSAttrs save(JSAttrs attrs, GetRouteSettingResult result)
    {
        return InjectJsonSettingsHelper.saveRouteSetting( this , attrs , result );
    }
}
