/*
 * Fills JournalDeepLinkActivity's DYNAMIC_LINK_DOMAIN from the dynamic_link_domain string resource
 * when constructed. It binds no views or listeners, so unbind does nothing.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class JournalDeepLinkActivity_ViewBinding implements Unbinder {
    @Deprecated
    public JournalDeepLinkActivity_ViewBinding(JournalDeepLinkActivity target, View source) {
        Context context = source.getContext();
        target.DYNAMIC_LINK_DOMAIN = context.getResources().getString(R.string.dynamic_link_domain);
    }

    @Override
    public void unbind() {
    }
}
