/*
 * Binds the views of a DiscoverGuideTag's inflated layout to its fields, and releases them on
 * unbind. The constructor looks up each view by id inside the source view and checks it against
 * the field's type, so a layout without one of these ids fails at bind time rather than later.
 * After unbind the stored target is dropped, so a second unbind only logs a message.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class DiscoverGuideTag_ViewBinding extends Tag_ViewBinding {

    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private DiscoverGuideTag target;

    public DiscoverGuideTag_ViewBinding(DiscoverGuideTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    }

    @Override
    public void unbind() {
        DiscoverGuideTag target = this.target;
        if (target != null) {
            this.target = null;

            target.mFollow = null;
            target.mName = null;
            target.mTitle = null;
            target.mCover = null;
            target.mIcon = null;
        } else {
            AppLogger.log("Bindings already cleared.");
        }
    }
}
