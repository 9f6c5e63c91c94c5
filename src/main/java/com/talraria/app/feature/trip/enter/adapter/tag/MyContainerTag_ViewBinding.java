/*
 * Wires a MyContainerTag to its inflated layout in the ButterKnife style. It looks up each view,
 * stores it in the tag's fields, attaches click listeners and reads dimension resources into the
 * tag. Every lookup tolerates a missing view, so one class serves layouts that contain only some
 * of these ids. References to the clickable views are kept so that unbind can detach their
 * listeners and clear the tag's fields. After that, the binding cannot be used again.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class MyContainerTag_ViewBinding extends Tag_ViewBinding {
    /**
     * Cleared by unbind; null afterwards marks the binding as already released.
     */
    private com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag target;
    /**
     * This and the four view fields below are kept only so unbind can remove the listeners set on
     * them.
     */
    private View viewAddFriends1;
    private View viewCompanionCount;
    private View viewCreateJournal;
    private View viewDiscoverLikeIcons;
    private View viewIconAddParent;

    public MyContainerTag_ViewBinding(com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        view = source.findViewById(R.id.addFriends1);
        target.mAddFriends1 = view;
        if (view != null) {
            viewAddFriends1 = view;
            // DebouncingOnClickListener guards against rapid repeated clicks, then forwards to the
            // tag's click, which hands the view to the shared row listener.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }
            });
        }
        // Optional lookups leave the field null when the layout lacks the id, which is why
        // MyContainerTag checks every view before use.
        target.mTripCover = Utils.findOptionalViewAsType(source, R.id.tripCover, "field 'mTripCover'", TalrariaImageView.class);
        target.mDescription = Utils.findOptionalViewAsType(source, R.id.tripCoverDesc, "field 'mDescription'", TextView.class);
        target.mDateText = Utils.findOptionalViewAsType(source, R.id.tripCoverDescDate, "field 'mDateText'", TextView.class);
        target.mJournalLikeStatusBtn = Utils.findOptionalViewAsType(source, R.id.journalLikeStatus, "field 'mJournalLikeStatusBtn'", SocialEventsBtn.class);
        view = source.findViewById(R.id.companion_count);
        target.mCompanionCount = Utils.castView(view, R.id.companion_count, "field 'mCompanionCount'", AppCompatImageView.class);
        if (view != null) {
            viewCompanionCount = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }
            });
        }
        view = source.findViewById(R.id.createJournal);
        target.mCreateJournal = Utils.castView(view, R.id.createJournal, "field 'mCreateJournal'", AppCompatTextView.class);
        if (view != null) {
            viewCreateJournal = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }
            });
        }
        target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
        // discoverLikeIcons and iconAddParent get only a listener, since the tag has no field for
        // them.
        view = source.findViewById(R.id.discoverLikeIcons);
        if (view != null) {
            viewDiscoverLikeIcons = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }
            });
        }
        view = source.findViewById(R.id.iconAddParent);
        if (view != null) {
            viewIconAddParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }
            });
        }
        // Float dimensions are read with getDimension, while the avatar radius and _T16 use
        // getDimensionPixelSize, which rounds to whole pixels.
        Resources res = source.getContext().getResources();
        target.mOffsetCorner = res.getDimension(R.dimen.t6);
        target.mRadius = res.getDimension(R.dimen.tripCoverRound);
        target.mAvatarRadius = res.getDimensionPixelSize(R.dimen.t12);
        target._T16 = res.getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public final void unbind() {
        com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag target = this.target;
        // A second unbind logs an error and returns without touching the views.
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        this.target = null;

        target.mAddFriends1 = null;
        target.mTripCover = null;
        target.mDescription = null;
        target.mDateText = null;
        target.mJournalLikeStatusBtn = null;
        target.mCompanionCount = null;
        target.mCreateJournal = null;
        target.mLoading = null;

        // Each listener is removed so these views stop calling into the released tag.
        if (viewAddFriends1 != null) {
            viewAddFriends1.setOnClickListener(null);
            viewAddFriends1 = null;
        }
        if (viewCompanionCount != null) {
            viewCompanionCount.setOnClickListener(null);
            viewCompanionCount = null;
        }
        if (viewCreateJournal != null) {
            viewCreateJournal.setOnClickListener(null);
            viewCreateJournal = null;
        }
        if (viewDiscoverLikeIcons != null) {
            viewDiscoverLikeIcons.setOnClickListener(null);
            viewDiscoverLikeIcons = null;
        }
        if (viewIconAddParent != null) {
            viewIconAddParent.setOnClickListener(null);
            viewIconAddParent = null;
        }
    }
}
