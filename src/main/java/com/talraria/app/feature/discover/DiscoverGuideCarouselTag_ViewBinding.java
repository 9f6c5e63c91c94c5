/*
 * Binds a DiscoverGuideCarouselTag to its card view. The constructor looks up five required child
 * views by id and stores them in the tag's fields. unbind nulls the target and those fields.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class DiscoverGuideCarouselTag_ViewBinding extends Tag_ViewBinding {
    private DiscoverGuideCarouselTag target;

    public DiscoverGuideCarouselTag_ViewBinding(DiscoverGuideCarouselTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has a
        // different type. The adapter reads mCoverContainer's layout params right after creating
        // the tag, so this view must exist.
        target.mCoverContainer = Utils.findRequiredViewAsType(source, R.id.guideCoverContainer, "field 'mCoverContainer'", CardView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public final void unbind() {
        DiscoverGuideCarouselTag target = this.target;
        // Repeated unbind calls only log.
        if (target == null)
        {
            AppLogger.log("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mCoverContainer = null;
        target.mCover = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mName = null;
    }
}
