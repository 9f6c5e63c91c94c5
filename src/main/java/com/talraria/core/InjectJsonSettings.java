package com.talraria.core;

import android.content.Context;

import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract for reading client route settings from a local JSON file into JSAttrs and for saving a
 * fetched GetRouteSettingResult back into them.
 */
public interface InjectJsonSettings
{
    /**
     * @return FileName
     */
    String fileName();

    /**
     * @return Context
     */
    Context context();

    /**
     * @param context
     * @param filName FileName
     * @return AbsoluteLocalClientSettingsFile
     */
    File getLocalSettingsFile(Context context, String filName);

    JSONObject parseStream(InputStream inputSteam) throws IOException, JSONException;

    /**
     * @param clientAttrs
     * @param result
     * @return ClientAttrs
     */
    JSAttrs save(JSAttrs clientAttrs, GetRouteSettingResult result);

    /**
     * @return Init ClientAttrs
     */
    JSAttrs initAttrs();

    /**
     * @return ClientAttrs
     */
    JSAttrs loadClientAttrs() throws IOException, JSONException;
}
