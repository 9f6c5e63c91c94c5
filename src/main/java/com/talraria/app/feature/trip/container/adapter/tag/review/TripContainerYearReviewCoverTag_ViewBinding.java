/*
 * Finds the cover image view in the item view, assigns it to the tag, and clears it on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerYearReviewCoverTag_ViewBinding extends Tag_ViewBinding {

    private TripContainerYearReviewCoverTag target;

    public TripContainerYearReviewCoverTag_ViewBinding(TripContainerYearReviewCoverTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Throws an exception naming mCover if the layout lacks the view or it is not a
        // TalrariaImageView.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    }

    @Override
    public final void unbind() {
        TripContainerYearReviewCoverTag target = this.target;
        // A repeated unbind only reports an error, because target was nulled the first time.
        if (target == null) {
            AppLogger.reportError("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mCover = null;
    }
}
