/*
 * Gathers basic device and app diagnostics into one JSON object and reports it under the tag
 * "TS:BasicInfo". run first works out an IPv4 address for the device, then fills the JSON from
 * GlobalSettings version values, the app version name, the default locale and the device model. It
 * hands the JSON text to ResourceStringBinder.reportResult together with a CollectionResultRouter
 * built from the stored caseNetwork and the constant 8.
 */
package com.talraria.app.feature.troubleshooting.test;

import common.ResourceStringBinder;

import android.content.Context;
import android.os.Build;

import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.core.GlobalSettings;
import com.talraria.core.util.Helper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class BasicInfoReporter implements Runnable {

    /**
     * Passed on to the CollectionResultRouter that receives the report result.
     */
    public final CaseNetwork caseNetwork;
    public final Context context;

    public BasicInfoReporter(CaseNetwork caseNetwork, Context context) {
        this.caseNetwork = caseNetwork;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        final CaseNetwork caseNetwork = this.caseNetwork;

        // Prefer the local host's IPv4 address, else scan the network interfaces for a non-loopback IPv4 one
        String hostAddress;
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            // getLocalHost is called a second time here only to read the host name; the address
            // itself comes from localHost.
            String hostName = InetAddress.getLocalHost().getHostName();
            // A candidate is accepted only if it is not loopback, its host name is not "localhost"
            // in any letter case, and its text has no ':'. The colon test drops IPv6 text forms
            // such as "fe80::1", so only IPv4 text is kept.
            if (!localHost.isLoopbackAddress() && !hostName.equalsIgnoreCase("localhost")
                    && localHost.getHostAddress().indexOf(':') == -1) {
                hostAddress = localHost.getHostAddress();
            } else {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                // This default stays in place when no interface yields an acceptable address.
                hostAddress = "127.0.0.1";
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        String candidateAddress = address.getHostAddress();
                        String candidateName = address.getHostName();
                        if (!address.isLoopbackAddress() && !candidateName.equalsIgnoreCase("localhost")
                                && candidateAddress.indexOf(':') < 0) {
                            hostAddress = candidateAddress;
                            // The break leaves only the inner loop, so the outer loop goes on to
                            // the next interface. A match there overwrites this one, so the value
                            // kept is the first match on the last interface that has one.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the lookup leaves the address null. Android's JSONObject.put removes
            // the key for a null value, so the report then has no "ip" entry.
            hostAddress = null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Each put returns the same JSONObject, which lets the calls chain. If one put throws,
            // the keys added before it stay and the rest are skipped, but the report is still
            // sent. Note that "os version" holds the app version name and "country" holds the
            // language code, such as "en".
            jsonObject
                    .put("direction", GlobalSettings.instance(context).directionVersion())
                    .put("poibank3g", GlobalSettings.instance(context).poi3gVersion())
                    .put("flights", GlobalSettings.instance(context).falconVersion())
                    .put("os version", Helper.appVersionName())
                    .put("country", Locale.getDefault().getLanguage())
                    .put("device model", Build.MODEL)
                    .put("ip", hostAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The report is sent even if building the JSON failed, so a partial object may be
        // reported.
        CollectionResultRouter callback = new CollectionResultRouter(caseNetwork, 8);
        ResourceStringBinder.reportResult(context, "TS:BasicInfo", jsonObject.toString(), callback);
    }
}
