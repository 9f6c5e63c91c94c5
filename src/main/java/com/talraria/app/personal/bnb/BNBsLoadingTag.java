/*
 * Loading placeholder row whose layout the caller supplies and which binds nothing on update. The
 * adapter adds its shimmer after creating it.
 */
package com.talraria.app.personal.bnb;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class BNBsLoadingTag extends Tag
{

    RouteLoadingView mProgress;
    public BNBsLoadingTag(int resource, Context context, ViewGroup viewGroup) {
        super(resource, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object o) {

    }
}
