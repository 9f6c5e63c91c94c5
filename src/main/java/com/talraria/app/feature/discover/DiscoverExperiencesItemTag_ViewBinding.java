/*
 * Binds a DiscoverExperiencesItemTag to its inflated item view. The constructor looks up seven
 * required child views by id and stores them in the tag's fields. It then wires two clickable
 * views to the tag's onClick and copies four pixel widths from dimension resources into the tag.
 * unbind reverses the field and listener assignments. The binding keeps the target and both
 * clickable views until unbind so it can reach them; afterwards all three are null.
 */
package com.talraria.app.feature.discover;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class DiscoverExperiencesItemTag_ViewBinding extends Tag_ViewBinding {
    /**
     * Held until unbind. Null afterwards marks the binding as already cleared.
     */
    private DiscoverExperiencesItemTag target;

    /**
     * Kept only so unbind can remove the click listener that was set on this view.
     */
    private View view2131428266;
    private View view2131428278;

    public DiscoverExperiencesItemTag_ViewBinding(final DiscoverExperiencesItemTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type, so the layout must contain every one of these ids.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        target.mViewAndReadCount = Utils.findRequiredViewAsType(source, R.id.viewAndReadCount, "field 'mViewAndReadCount'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
        view2131428266 = Utils.findRequiredView(source, R.id.discoverItem, "method 'onClick'");
        // Both clickable views forward to the same target.onClick, so the tag tells them apart by
        // the view it receives.
        view2131428266.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131428278 = Utils.findRequiredView(source, R.id.discoverUserIcon, "method 'onClick'");
        view2131428278.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        Resources resources = source.getContext().getResources();
        // getDimensionPixelSize converts each dimension to whole pixels for the current screen
        // density.
        target.PLACEHOLDER_PROVIDER_WIDTH = resources.getDimensionPixelSize(R.dimen.t48);
        target.PLACEHOLDER_PRICE_WIDTH = resources.getDimensionPixelSize(R.dimen.t80);
        target.PLACEHOLDER_DESCRIPTION_WIDTH = resources.getDimensionPixelSize(R.dimen.t128);
        target.PLACEHOLDER_TITLE_WIDTH = resources.getDimensionPixelSize(R.dimen.t160);
    }

    @Override
    public final void unbind() {
        DiscoverExperiencesItemTag target = this.target;
        // A second unbind finds target null and only logs, so nothing is cleared twice.
        if (target == null)
        {
            AppLogger.log("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mName = null;
        target.mDays = null;
        target.mTitle = null;
        target.mTime = null;
        target.mViewAndReadCount = null;
        target.mCover = null;
        target.mShimmerFrameLayout = null;

        view2131428266.setOnClickListener(null);
        view2131428266 = null;
        view2131428278.setOnClickListener(null);
        view2131428278 = null;
    }
}
