package com.talraria.app;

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
 * Process-wide settings source backed by "sns.json", the social network pages the SNS bottom sheet
 * offers. Like the other settings sources, InjectJsonSettingsHelper does the work.
 */
public class AppSNSSettings implements InjectJsonSettings
{
    private static AppSNSSettings sSelf;

    private Context mContext;

    public static final AppSNSSettings getInstance(Context context)
    {
        AppSNSSettings self = sSelf;
        if (self == null)
        {
            self = new AppSNSSettings();
            self.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
        return "sns.json";
    }

    @Override
    public final File getLocalSettingsFile(Context context, String file)
    {
        return InjectJsonSettingsHelper.getLocalSettingsFile(this, context, file);
    }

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
        return InjectJsonSettingsHelper.saveRouteSetting(this, attrs, result);
    }
}
