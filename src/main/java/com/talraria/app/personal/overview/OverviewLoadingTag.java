/*
 * Holds a loading indicator row whose layout the caller supplies. updateView does nothing, so the
 * row stays as inflated whatever position or object it is given.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class OverviewLoadingTag extends Tag {

    @BindView(R.id.progress)
    RouteLoadingView mProgress;

    public OverviewLoadingTag(int layoutRes, Context context, ViewGroup parent) {
        super(layoutRes, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
