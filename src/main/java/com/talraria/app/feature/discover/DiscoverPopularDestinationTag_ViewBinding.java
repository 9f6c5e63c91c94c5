/*
 * Binds the popular-destination tag on top of the POI binding: the parent constructor binds the
 * inherited fields, then this one adds the cover container and resolves the t8 dimension to whole
 * pixels.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;

import net.openid.appauth.internal.Logger;

public class DiscoverPopularDestinationTag_ViewBinding extends DiscoverPoiTag_ViewBinding {
    private DiscoverPopularDestinationTag target;

    public DiscoverPopularDestinationTag_ViewBinding(DiscoverPopularDestinationTag target, View source) {
        super(target, source);
        this.target = target;
        Context ctx = source.getContext();

        target.mCoverContainer = Utils.findRequiredViewAsType(source, R.id.destinationCoverContainer, "field 'mCoverContainer'", FrameLayout.class);
        target.mHorizontalInset = ctx.getResources().getDimensionPixelSize(R.dimen.t8);
    }

    @Override
    public void unbind() {
        DiscoverPopularDestinationTag target = this.target;
        if (target == null) {
            Logger.error("Bindings already cleared.");
            return;
        }

        // Own fields are cleared before super.unbind clears the inherited ones. After a first
        // unbind, a second call logs and returns without reaching super.
        this.target = null;
        target.mCoverContainer = null;
        super.unbind();
    }
}
