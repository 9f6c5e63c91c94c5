/*
 * Loading-row holder inflated from a caller-given layout; updateView does nothing, so the row
 * keeps whatever the adapter set up at creation.
 */
package com.talraria.app.personal.journal;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class JournalLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public JournalLoadingTag(int resourceId, Context context, ViewGroup parent)
    {
        super(resourceId, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj)
    {

    }
}
