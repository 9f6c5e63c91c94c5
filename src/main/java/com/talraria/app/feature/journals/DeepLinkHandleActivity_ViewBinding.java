/*
 * Binds DeepLinkHandleActivity by copying two resource strings into its fields. There are no view
 * lookups, so unbind has nothing to clear.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class DeepLinkHandleActivity_ViewBinding implements Unbinder
{
    @Deprecated
    public DeepLinkHandleActivity_ViewBinding(DeepLinkHandleActivity activity, View source)
    {
        Context context = source.getContext();
        Resources res = context.getResources();

        activity.DYNAMIC_LINK = res.getString(R.string.dynamic_link_domain);
        activity.TXT_EXPIRED = res.getString(R.string.notification_the_invitation_expired);
    }

    @Override
    public final void unbind()
    {

    }
}
