/*
 * Finds the input row's title and text views in the inflated layout, stores them in the tag's
 * fields, and clears them again on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerSetupInputTag_ViewBinding extends Tag_ViewBinding
{
    private ContainerSetupInputTag target;

    public ContainerSetupInputTag_ViewBinding(ContainerSetupInputTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong view type, so the
        // layout must keep both views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", EditText.class);
    }

    @Override
    public final void unbind()
    {
        ContainerSetupInputTag target = this.target;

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
