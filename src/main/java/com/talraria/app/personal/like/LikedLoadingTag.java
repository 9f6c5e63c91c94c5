/*
 * Loading-row holder built on a layout the caller chooses; it binds no data, so updateView does
 * nothing and the adapter adds the shimmer itself.
 */
package com.talraria.app.personal.like;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public  class LikedLoadingTag extends Tag{

    RouteLoadingView mProgress;

    public LikedLoadingTag(int layoutID, Context context, ViewGroup parent) {
        super(layoutID, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {}
}
