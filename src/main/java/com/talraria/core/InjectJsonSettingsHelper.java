/*
 * Static helpers that work through an InjectJsonSettings instance s, which supplies the context,
 * file name, stream parsing and local file. loadSettings reads the bundled asset with that name
 * and, if a local copy exists in the files directory, keeps whichever has the higher "version"
 * field. saveRouteSetting writes a route setting result to that local copy, so later loads prefer
 * it while its version exceeds the asset's. loadSettingsSafely wraps loading and returns null on
 * failure.
 */
package com.talraria.core;

import android.content.Context;
import android.content.res.AssetManager;

import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.result.GetRouteSettingResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InjectJsonSettingsHelper {
    /**
     * Local settings file in the app's files directory.
     */
    public static File getLocalSettingsFile(InjectJsonSettings s, Context context, String fileName) {
        return new File(new StringBuilder().append(context.getFilesDir().getPath()).append(File.separator).append(fileName).toString());
    }

    /**
     * Load settings with try catch.
     */
    public static JSAttrs loadSettingsSafely(InjectJsonSettings s) {
        // Stays null when loading throws, so callers must handle a null result.
        JSAttrs clientAttrs = null;
        try {
            clientAttrs = s.loadClientAttrs();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return clientAttrs;
    }

    /**
     * Compare asset settings and local settings by version, using the newer one.
     */
    public static JSAttrs loadSettings(InjectJsonSettings s) throws IOException, JSONException {
        final Context context = s.context();
        final String fileName = s.fileName();

        // Resolved through s, so whatever file s returns is the one treated as the local copy here
        // and in saveRouteSetting.
        final File file = s.getLocalSettingsFile(context, fileName);

        AssetManager assetManager = context.getAssets();
        InputStream assetStream = assetManager.open(fileName);
        JSONObject assetsObject = s.parseStream(assetStream);


        JSONObject newerSettings;

        if (!file.exists()) {
            newerSettings = assetsObject;
        } else {
            InputStream fileStream = new FileInputStream(file);
            JSONObject localObject = s.parseStream(fileStream);

            // optInt gives 0 when "version" is absent, so a settings file without a version counts
            // as version 0.
            int assetsVersion = assetsObject.optInt("version");
            int localVersion = localObject.optInt("version");

            // Ties go to the asset: local 3 against asset 3 picks the asset, and only local 4
            // against asset 3 picks the local copy.
            if (localVersion > assetsVersion) {
                newerSettings = localObject;
            } else {
                newerSettings = assetsObject;
            }
        }

        return new JSAttrs(newerSettings);
    }

    public static JSONObject parseStream(InjectJsonSettings s, InputStream inputStream) throws IOException, JSONException {
        // The stream is read into one buffer sized by available(), then decoded as UTF-8 and
        // parsed as a single JSON object.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();

        return new JSONObject(new String(buffer, StandardCharsets.UTF_8));
    }

    /**
     * Save settings to local.
     * If no settings can be read from the result, return old settings.
     */
    public static JSAttrs saveRouteSetting(InjectJsonSettings s, JSAttrs jsAttrs, GetRouteSettingResult result) {
        JSAttrs attrs = null;

        try {
            // A JSONException leaves attrs null, so nothing is written and the old settings are
            // returned.
            attrs = result.getResult();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (attrs != null) {

            // save settings
            try (FileOutputStream fos = new FileOutputStream(s.getLocalSettingsFile(s.context(), s.fileName()))) {
                // Overwrites the local settings file with the new attributes in string form.
                fos.write(attrs.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed write is only logged, so the new attrs are still returned even if they were not
        // saved.
        return (attrs != null) ? attrs : jsAttrs;
    }
}
