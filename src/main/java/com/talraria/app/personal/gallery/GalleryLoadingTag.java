/*
 * Holder for the loading row. The adapter supplies its layout and adds shimmer to it, and the row
 * binds no data.
 */
package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class GalleryLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public GalleryLoadingTag(int res, Context context, ViewGroup viewGroup)
    {
        super(res, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object o)
    {

    }
}
