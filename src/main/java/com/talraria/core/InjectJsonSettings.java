/*
 * Contract for a local JSON settings file. Implementers supply only fileName() and context().
 * Every default method delegates to InjectJsonSettingsHelper, passing this object along: locating
 * the local file, parsing a stream to a JSONObject, loading JSAttrs, and saving a
 * GetRouteSettingResult into JSAttrs.
 */
package com.talraria.core;

import android.content.Context;

import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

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
    default File getLocalSettingsFile(Context context, String filName) { return InjectJsonSettingsHelper.getLocalSettingsFile(this, context, filName); }

    /**
     * Hands the stream and this object to the helper; callers must handle IOException and
     * JSONException.
     */
    default JSONObject parseStream(InputStream inputSteam) throws IOException, JSONException { return InjectJsonSettingsHelper.parseStream(this, inputSteam); }

    /**
     * @param clientAttrs
     * @param result
     * @return ClientAttrs
     */
    default JSAttrs save(JSAttrs clientAttrs, GetRouteSettingResult result) { return InjectJsonSettingsHelper.saveRouteSetting(this, clientAttrs, result); }

    /**
     * @return Init ClientAttrs
     */
    default JSAttrs initAttrs() { return InjectJsonSettingsHelper.loadSettingsSafely(this); }

    /**
     * @return ClientAttrs
     */
    default JSAttrs loadClientAttrs() throws IOException, JSONException { return InjectJsonSettingsHelper.loadSettings(this); }
}
