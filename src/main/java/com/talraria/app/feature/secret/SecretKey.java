/*
 * Keeps one process-wide API key string and an on/off flag, mirrored to a private
 * SharedPreferences file named after this class. initialize must run first: it sets the context,
 * loads the flag, and Base64-decodes the stored key; until then getInstance returns null. The
 * setters write both to the in-memory fields and to preferences, while the getters read only the
 * fields.
 */
package com.talraria.app.feature.secret;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.talraria.app.AppParams;

public class SecretKey
{
    private static SecretKey sInstance;
    private static final String _API_KEY = "SecretGoogleMapDirectionTag";
    /**
     * The flag's preference key is derived from the key's own preference name.
     */
    private static final String _IS_TURN_ON_API_KEY = "IS_TURN_ON_" + _API_KEY;

    private String mApiKey;
    private Context mContext;
    private boolean mIsTurnOnApiKey;

    public void setApiKey(String apiKey)
    {
        SharedPreferences.Editor editor= getPreferences().edit();

        // Stored Base64 encoded, kept in memory as plain text
        String encoded = TextUtils.isEmpty(apiKey) ? null : new String(Base64.encode(apiKey.getBytes(), Base64.DEFAULT));
        mApiKey = TextUtils.isEmpty(apiKey) ? null : apiKey;

        editor.putString(_API_KEY, encoded).apply();
    }

    public void setTurnOnApiKey(boolean isTurnOnApiKey)
    {
        SharedPreferences.Editor editor= getPreferences().edit();

        // One expression updates the field and the stored flag together.
        editor.putBoolean(_IS_TURN_ON_API_KEY, mIsTurnOnApiKey = isTurnOnApiKey).apply();
    }

    public String getApiKey()
    {
        return mApiKey;
    }

    public boolean isTurnOnApiKey()
    {
        return mIsTurnOnApiKey;
    }

    public static void initialize(AppParams app)
    {
        SecretKey s = new SecretKey();

        s.mContext = app;
        s.mIsTurnOnApiKey = s.getPreferences().getBoolean(_IS_TURN_ON_API_KEY, false);
        String base64 = s.getPreferences() == null ? null : s.getPreferences().getString(_API_KEY, null);
        // An empty or missing stored string gives a null key; otherwise the bytes are decoded with
        // the platform default charset, which matches the one getBytes used when saving.
        s.mApiKey = !TextUtils.isEmpty(base64) ? new String(Base64.decode(base64, Base64.DEFAULT)) : null;

        sInstance = s;
    }

    public final SharedPreferences getPreferences()
    {
        // Depends on mContext, so it works only on an instance set up by initialize.
        return mContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public static SecretKey getInstance()
    {
        return sInstance;
    }
}
