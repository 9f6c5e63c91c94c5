/*
 * Placeholder row for the loading state; its layout id comes from the caller and updateView
 * ignores the data it receives.
 */
package com.talraria.app.personal.nearby;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class NearbyLoadingTag extends Tag
{

    RouteLoadingView mProgress;
    public NearbyLoadingTag(int res, Context context, ViewGroup parent) {
        super(res, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {}
}
