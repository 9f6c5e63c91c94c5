/*
 * Binds a DiscoverGuideCarouselGroupItemTag to its view. The constructor fills its title and
 * RecyclerView fields from required ids, and unbind sets them back to null.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DiscoverGuideCarouselGroupItemTag_ViewBinding extends Tag_ViewBinding {
    private DiscoverGuideCarouselGroupItemTag target;

    public DiscoverGuideCarouselGroupItemTag_ViewBinding(DiscoverGuideCarouselGroupItemTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw with the quoted field
        // name in its message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.guideSectionTitle, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.guideRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        DiscoverGuideCarouselGroupItemTag target = this.target;
        // A second unbind finds target null and only logs.
        if (target == null)
        {
            AppLogger.log("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
