/*
 * Connects an OverviewLoadingTag's progress field to the loading view found under the given root,
 * and clears it on unbind.
 */
package com.talraria.app.personal.overview;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class OverviewLoadingTag_ViewBinding extends Tag_ViewBinding {

    private OverviewLoadingTag target;

    public OverviewLoadingTag_ViewBinding(OverviewLoadingTag overviewLoadingTag, View source) {
        super(overviewLoadingTag, source.getContext());
        this.target = overviewLoadingTag;
        // The lookup throws if the layout has no progress view or it is not a RouteLoadingView.
        overviewLoadingTag.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    }

    @Override
    public final void unbind() {
        OverviewLoadingTag target = this.target;
        // unbind may run once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mProgress = null;
    }
}
