/*
 * Wires the views of `DiscoverTopicCarouselTag` to its fields and routes clicks on the item area
 * to its `onClick`. The constructor looks up every required view, stores the clickable view so its
 * listener can be removed later, and resolves the radius dimension to pixels. `unbind` reverses
 * this and may be called only once per binding; any later call just logs a warning.
 */
package com.talraria.app.feature.discover;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class DiscoverTopicCarouselTag_ViewBinding extends Tag_ViewBinding {

    private DiscoverTopicCarouselTag target;
    /**
     * Kept separately from the target so `unbind` can detach the click listener after the target's
     * fields are nulled.
     */
    private View mDiscoverTopicItemPoiView;

    public DiscoverTopicCarouselTag_ViewBinding(DiscoverTopicCarouselTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each required lookup fails at bind time if the id is missing or has the wrong type,
        // rather than leaving a null field.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.discoverItemDesc, "field 'mDescription'", AppCompatTextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mLikeStatus = Utils.findRequiredViewAsType(source, R.id.likeStatus, "field 'mLikeStatus'", SocialEventsBtn.class);
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");

        View view = Utils.findRequiredView(source, R.id.discoverTopicItemPoi, "field 'mDiscoverTopicItemPoi' and method 'onClick'");
        target.mDiscoverTopicItemPoi = Utils.castView(view, R.id.discoverTopicItemPoi, "field 'mDiscoverTopicItemPoi'", FrameLayout.class);
        mDiscoverTopicItemPoiView = view;
        // A debouncing listener drops rapid repeat clicks before they reach `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);

        Resources resources = source.getContext().getResources();

        // Resolved to a whole pixel size, matching the `@BindDimen` field.
        target._Radius = resources.getDimensionPixelSize(R.dimen.t2);
    }

    @Override
    public final void unbind() {
        DiscoverTopicCarouselTag target = this.target;
        // A second `unbind` finds the target already null and returns after logging.
        if (target == null) {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // The target reference is cleared before its fields, so it ends up null even though the
        // later steps dereference the stored view.
        this.target = null;

        target.mDescription = null;
        target.mCover = null;
        target.mLikeStatus = null;
        target.mMask = null;
        target.mDiscoverTopicItemPoi = null;
        target.mShimmerFrameLayout = null;

        // Removing the listener stops the view from calling back into a tag whose fields are now
        // null.
        mDiscoverTopicItemPoiView.setOnClickListener(null);
        mDiscoverTopicItemPoiView = null;
    }
}
