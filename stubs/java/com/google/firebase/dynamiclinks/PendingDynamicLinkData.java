// Stand-in for com.google.firebase:firebase-dynamic-links (see FirebaseDynamicLinks): the result
// of getDynamicLink, holding the deep link the dynamic link points to.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {
    private final DynamicLinkData data;

    public PendingDynamicLinkData(DynamicLinkData data) {
        this.data = data;
    }

    /** The deep link, or null when the dynamic link carries none. */
    public Uri getLink() {
        String deepLink = data == null ? null : data.getDeepLink();
        return deepLink == null ? null : Uri.parse(deepLink);
    }
}
