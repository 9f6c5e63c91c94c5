/*
 * Binds the disclaimer activity's refresh layout and WebView by id when constructed, and clears
 * them again in unbind.
 */
package com.talraria.app.personal.points;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PointDisclaimerActivity_ViewBinding implements Unbinder
{
    private PointDisclaimerActivity target;

    public PointDisclaimerActivity_ViewBinding(PointDisclaimerActivity target, View source)
    {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not of the given type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mWebsite = Utils.findRequiredViewAsType(source, R.id.website, "field 'mWebsite'", WebView.class);
    }

    @Override
    public void unbind()
    {
        PointDisclaimerActivity target = this.target;
        // A second unbind throws, since the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mWebsite = null;
    }
}
