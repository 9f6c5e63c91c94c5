package app.payment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card-payment SDK's setup: the application context and the SDK's own preferences
 * ("tech.cherri.tpdirect"), which hold the app id, app key, server type and device id.
 * Server type 2 is production; any other value is the sandbox.
 */
public final class ConfigHolder
{
    public static final String PREFERENCES = "tech.cherri.tpdirect";
    public static final String KEY_SERVER_TYPE = "TPD_SERVER_TYPE";
    /** The sandbox, used until a server type is stored. */
    public static final int SANDBOX = 1;

    public static Context appContext;

    private static ConfigHolder instance;

    /** The SDK's SharedPreferences, set by callers that read or write it. */
    public Object preferences;
    /** An editor of {@link #preferences}. */
    public Object editor;

    private ConfigHolder()
    {
    }

    public static synchronized ConfigHolder getInstance(Context context)
    {
        initialize(context);

        if (instance == null)
        {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public static synchronized void initialize(Context context)
    {
        if (context != null && appContext == null)
        {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static int getServerType()
    {
        if (appContext == null)
        {
            return SANDBOX;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SERVER_TYPE, SANDBOX);
    }
}
