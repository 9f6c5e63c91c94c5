package com.talraria.core.vision;

import android.content.Context;

import com.talraria.core.InjectJsonSettings;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the "vision.json" settings. The final overrides only delegate to the
 * InjectJsonSettings defaults.
 */
public class VisionSettings implements InjectJsonSettings {

    static private VisionSettings sSelf;

    private Context mContext;

    @Override
    public String fileName() {
        // Settings file name given to the shared InjectJsonSettings logic.
        return "vision.json";
    }

    @Override
    public final JSONObject parseStream(InputStream inputStream) throws IOException, JSONException {
        return InjectJsonSettings.super.parseStream(inputStream);
    }

    @Override
    public final JSAttrs initAttrs() {
        return InjectJsonSettings.super.initAttrs();
    }

    @Override
    public final File getLocalSettingsFile(Context context, String fileName) {
        return InjectJsonSettings.super.getLocalSettingsFile(context, fileName);
    }

    /**
     * Created lazily on first use. The first caller's Context is kept, and later calls ignore
     * their context argument.
     */
    public static final VisionSettings instance(final Context context) {

        if (sSelf == null) {
            sSelf = new VisionSettings(context);
        }

        return sSelf;
    }

    private VisionSettings(Context context) {
        mContext = context;
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public final JSAttrs loadClientAttrs() throws IOException, JSONException {
        return InjectJsonSettings.super.loadClientAttrs();
    }

    @Override
    public final JSAttrs save(JSAttrs jsAttrs, GetRouteSettingResult getRouteSettingResult) {
        return InjectJsonSettings.super.save(jsAttrs, getRouteSettingResult);
    }
}
