package com.talraria.app;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import com.talraria.stub.StandInServer;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part of an app start that Robolectric leaves out: a device creates the manifest's content providers. */
public final class Providers {
    public static void install() throws Exception {
        facebookGraph();
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] infos = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (infos == null) return;
        for (ProviderInfo info : infos)
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
    }

    /**
     * The network's part for Facebook's Graph API, whose host (https://graph.<Facebook domain>) can't be
     * reached here: with StandInServer.FACEBOOK set (the stand-in's host:port), that is the SDK's Facebook
     * domain and its https requests to graph.<that> go to the stand-in over http; unset, the domain stays
     * facebook.com. Other https requests go on as before. Java allows one such factory a JVM: the first
     * install sets it, and it reads the setting at each request.
     */
    private static void facebookGraph() throws IOException {
        com.facebook.FacebookSdk.setFacebookDomain(System.getProperty(StandInServer.FACEBOOK, "facebook.com"));
        URL https = new URL("https://graph.facebook.com/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String domain = System.getProperty(StandInServer.FACEBOOK);
                    boolean graph = domain != null && ("graph." + domain).equals(u.getAuthority());
                    return (graph ? new URL(null, "http://" + domain + u.getFile(), new com.android.okhttp.HttpHandler()) : new URL(https, u.toExternalForm())).openConnection();
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
        } catch (Error alreadySet) {
            // An earlier install's factory.
        }
    }
}
