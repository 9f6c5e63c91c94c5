/*
 * Adds the progress view of a NotificationLoadingTag to the bindings of Tag_ViewBinding, which is
 * given the target and the source view's context. unbind() throws on a second call; otherwise it
 * nulls mProgress and this binding's target and then calls the superclass unbind.
 */
package com.talraria.app.feature.notifications;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class NotificationLoadingTag_ViewBinding extends Tag_ViewBinding
{
    public NotificationLoadingTag target;

    public NotificationLoadingTag_ViewBinding(NotificationLoadingTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    }

    @Override
    public void unbind()
    {
        NotificationLoadingTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;

        super.unbind();
    }
}
