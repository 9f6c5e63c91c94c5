// Stand-in for com.google.firebase:firebase-dynamic-links, which no registry serves here (and whose
// service has closed). getDynamicLink reads the link from the intent alone, with no server: a link
// already carried in the intent's DYNAMIC_LINK_DATA extra, else the "link" query parameter of a
// long dynamic link (https://<domain>/?link=<deep link>&...). With no dynamic link it hands on
// nothing (a successful task whose result is null), as the real library does.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class FirebaseDynamicLinks {
    private static final String EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null) {
            return Tasks.forResult(null);
        }
        DynamicLinkData extra = intent.getParcelableExtra(EXTRA_DYNAMIC_LINK_DATA);
        if (extra != null) {
            return Tasks.forResult(new PendingDynamicLinkData(extra));
        }
        Uri data = intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        if (link == null || link.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(new DynamicLinkData(link)));
    }
}
