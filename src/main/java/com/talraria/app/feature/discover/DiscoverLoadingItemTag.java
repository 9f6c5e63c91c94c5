/*
 * Placeholder row that inflates whatever layout id the caller passes and ignores all bound data,
 * so it always shows that layout's static content.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

class DiscoverLoadingItemTag extends Tag
{
    public DiscoverLoadingItemTag(int layoutId, Context context, ViewGroup parent)
    {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {
    }
}
