/*
 * Assigns DiscoverTopHeaderTag's text and image views from the row layout and clears them on
 * unbind; a second unbind throws because the target is already null.
 */
package com.talraria.app.feature.discover.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverTopHeaderTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverTopHeaderTag target;

    public DiscoverTopHeaderTag_ViewBinding(DiscoverTopHeaderTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Each lookup fails if the id is missing from the layout or the view has a different type.
        target.mText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mText'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    }

    @Override
    public void unbind()
    {
        DiscoverTopHeaderTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the tag's references lets the row views be released with the binding.
        target.mText = null;
        target.mIcon = null;
    }
}
