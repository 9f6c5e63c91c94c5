/*
 * Binds a HeadAdTag holder by storing its required description and price text views on the target;
 * unbind clears both and throws if called twice.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HeadAdTag_ViewBinding extends Tag_ViewBinding
{
    private HeadAdTag target;

    public HeadAdTag_ViewBinding(HeadAdTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mDesc = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDesc'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        HeadAdTag target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // With both fields cleared, refreshTexts sees the unbound state through its null check
            // on mDesc.
            this.target = null;

            target.mDesc = null;
            target.mPrice = null;
        }
    }
}
