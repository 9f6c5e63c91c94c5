/*
 * Fills DiscoverSystemCountTag's title and count views and its format string from the row layout
 * and resources, and clears the views on unbind. unbind may run once per binding; a second call
 * throws because target is already null.
 */
package com.talraria.app.feature.discover.adapter;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DiscoverSystemCountTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverSystemCountTag target;

    public DiscoverSystemCountTag_ViewBinding(DiscoverSystemCountTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks the id or the view is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTarget = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTarget'", TextView.class);
        target.FORMAT = ResourceStringBinder.bindString(source, R.string._travelers_are_planning_trips);
    }

    @Override
    public void unbind()
    {
        DiscoverSystemCountTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two views are cleared; FORMAT keeps its string.
        target.mTitle = null;
        target.mTarget = null;
    }
}
