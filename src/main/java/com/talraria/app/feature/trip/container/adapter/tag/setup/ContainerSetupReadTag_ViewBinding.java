/*
 * Finds the read row's title and text views in the inflated layout, stores them in the tag's
 * fields, and clears them again on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerSetupReadTag_ViewBinding extends Tag_ViewBinding
{
    private ContainerSetupReadTag target;

    public ContainerSetupReadTag_ViewBinding(ContainerSetupReadTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Both views are required; a missing id or a wrong view type makes the lookup throw.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        ContainerSetupReadTag target = this.target;

        // A second unbind finds the target already null and only logs.
        if (null != target)
        {
            this.target = null;

            target.mTitle = null;
            target.mText = null;
        }
        else
        {
            AppLogger.log("Bindings already cleared.");
        }
    }
}
