/*
 * Reads the Play install referrer once, turns it into a supported deep link and opens that link in
 * DeepLinkHandleActivity. checkInstallReferrer connects to the referrer service at most once per
 * process, and only until the checked flag is persisted. A successful reply goes to
 * onInstallReferrerReceived, which filters the link through InstallReferrerDeepLinkResolver and
 * the FlowLinks checks, then parks it in a static field. startPendingDeepLink launches the parked
 * link only once the intro flag is set in the app's preferences, so it can be called again later.
 * Launching a link, or finding none, marks the referrer as checked for good.
 */
package com.talraria.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talraria.app.AppParams;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.request.FlowLinksResolveRequest;
import com.talraria.core.Result;

import java.net.URI;
import java.net.URISyntaxException;

import com.android.installreferrer.api.InstallReferrerClient;

public class FlowLinksInstallReferrerUtil
{
    private static final String TAG = "FlowLinksInstallReferrerUtil";
    private static final String DEBUG_INSTALL_REFERRER = "talraria_debug_install_referrer";

    private static final String PREFS = "flowlinks_install_referrer";
    private static final String KEY_CHECKED = "checked";

    /**
     * Per-process guard, set before connecting and never cleared, so a failed connection is
     * retried only after the process restarts.
     */
    private static boolean sStarted;
    /**
     * Held only in memory, so a link parked while the intro flag is unset is lost if the process
     * ends before startPendingDeepLink succeeds.
     */
    private static String sPendingInstallReferrerLink;

    public static void startPendingDeepLink(Context context)
    {
        Context ctx = context == null ? null : context.getApplicationContext();

        // Returns with the link still parked when there is no link, or when the
        // NewIntroActivity.KEY flag is false or absent.
        if(ctx == null || TextUtils.isEmpty(sPendingInstallReferrerLink) || !ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getBoolean(NewIntroActivity.KEY, false) )
        {
            return;
        }

        String deepLink = sPendingInstallReferrerLink;

        // Cleared before launching, so a repeated call cannot open the same link twice.
        sPendingInstallReferrerLink = null;

        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CHECKED, true).apply();

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context.
        ctx.startActivity(new Intent(ctx, DeepLinkHandleActivity.class).setData(Uri.parse(deepLink)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void onInstallReferrerReceived(Context context, String installReferrer)
    {
        String deepLink = InstallReferrerDeepLinkResolver.extractDeepLink(installReferrer);
        boolean supported;

        // Accepted links are FlowLinks URLs, links for which talrariaWebOriginFromResolvedDeepLink
        // returns non-null, and talraria: scheme URIs. Anything else, including text that does not
        // parse as a URI, counts as no link.
        if(deepLink != null && deepLink.length() != 0)
        {
            if(FlowLinksResolveRequest.isFlowLinksUrl(deepLink) || FlowLinksResolveRequest.talrariaWebOriginFromResolvedDeepLink(deepLink) != null)
            {
                supported = true;
            }
            else
            {
                try
                {
                    supported = "talraria".equalsIgnoreCase(new URI(deepLink).getScheme());
                }
                catch ( URISyntaxException e )
                {
                    supported = false;
                }
            }
        }
        else
        {
            supported = false;
        }

        if(!supported)
        {
            deepLink = null;
        }

        // Unsupported or missing links also set the checked flag, so the referrer is never read
        // again.
        if(TextUtils.isEmpty(deepLink))
        {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CHECKED, true).apply();
            return;
        }

        FlowLinksResolveRequest.isFlowLinksUrl(deepLink);
        sPendingInstallReferrerLink = deepLink;
        startPendingDeepLink(context);
    }

    public static void checkInstallReferrer(AppParams appParams)
    {
        Context context = appParams == null ? null : appParams.getApplicationContext();

        if(context == null || sStarted || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CHECKED, false) )
        {
            return;
        }

        sStarted = true;

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();

        referrerClient.startConnection(new InstallReferrerStateListener()
        {
            @Override
            public void onInstallReferrerServiceDisconnected()
            {
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode)
            {
                // 0 means the connection was set up successfully
                if(responseCode != 0)
                {
                    // A setup failure leaves the checked flag unset, so a later process tries
                    // again.
                    return;
                }

                try
                {
                    ReferrerDetails details = referrerClient.getInstallReferrer();
                    String installReferrer = details.getInstallReferrer();

                    Result.GSON.toJson(details);
                    onInstallReferrerReceived(context, installReferrer);
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs whether the referrer was handled or threw, so the service connection is
                    // closed in every case.
                    referrerClient.endConnection();
                }
            }
        });
    }
}
