/*
 * Connects a MyTripCoverTag to the views of its item layout. It looks up each view by id, stores
 * the found views in the tag's fields and reads four dimensions into it. Six clickable views,
 * where present, get a DebouncingOnClickListener that calls the tag's click method, and each one
 * found is kept here so unbind can detach it. unbind clears the tag's view fields and removes the
 * listeners; a second call throws.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class MyTripCoverTag_ViewBinding extends Tag_ViewBinding {

    /**
     * Set in the constructor and nulled by unbind, which uses that null to detect a repeat call.
     */
    private MyTripCoverTag target;

    /**
     * Each is non-null only if the view was found and given a listener; unbind detaches and clears
     * it.
     */
    private View tripCoverPanelView;
    private View companionCountView;
    private View createJournalView;

    private View statusLayoutView;
    private View panelView;
    private View actionView;

    public MyTripCoverTag_ViewBinding(MyTripCoverTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;

        view = source.findViewById(R.id.tripCoverPanel);
        // castView accepts a null view, so a layout without the panel leaves the field null
        // instead of failing here.
        target.mTripCoverPanel = Utils.castView(view, R.id.tripCoverPanel, "field 'mTripCoverPanel'", CardView.class);
        if (null != view) {
            tripCoverPanelView = view;
            // The listeners capture the constructor's target parameter, not the field, so they
            // keep calling click until unbind removes them.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        // These four views get no click listener and are left null when missing from the layout.
        target.mTripCover = Utils.findOptionalViewAsType(source, R.id.tripCover, "field 'mTripCover'", TalrariaImageView.class);
        target.mDescription = Utils.findOptionalViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mDateText = Utils.findOptionalViewAsType(source, R.id.date, "field 'mDateText'", TextView.class);
        target.mJournalLikeStatusBtn = Utils.findOptionalViewAsType(source, R.id.journalLikeStatus, "field 'mJournalLikeStatusBtn'", SocialEventsBtn.class);

        view = source.findViewById(R.id.companionCount);
        target.mCompanionCount = Utils.castView(view, R.id.companionCount, "field 'mCompanionCount'", AppCompatImageView.class);
        if (null != view) {
            companionCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        view = source.findViewById(R.id.createJournal);
        target.mCreateJournal = Utils.castView(view, R.id.createJournal, "field 'mCreateJournal'", AppCompatTextView.class);
        if (null != view) {
            createJournalView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);

        // statusLayout, panel and the raw id below are only click sources; no tag field holds
        // them.
        view = source.findViewById(R.id.statusLayout);
        if (null != view) {
            statusLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        view = source.findViewById(R.id.panel);
        if (null != view) {
            panelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        // The raw id is the same one listed in click's @OnClick.
        view = source.findViewById(2131362798);
        if (null != view) {
            actionView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.click(v);
                }
            });
        }

        // getDimension keeps float values, while getDimensionPixelSize rounds to whole pixels for
        // the int fields.
        Resources res = source.getContext().getResources();

        target.mOffsetCorner = res.getDimension(R.dimen.corner_offset);
        target.mRadius = res.getDimension(R.dimen.cover_corner_radius);

        target.mAvatarRadius = res.getDimensionPixelSize(R.dimen.feed_author_img);
        target._T16 = res.getDimensionPixelSize(R.dimen.width_trip_cover);
    }

    @Override
    public void unbind() {
        MyTripCoverTag target = this.target;
        // A second unbind fails here, because the first one nulled the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the dimension values stay in the tag.
        target.mTripCoverPanel = null;
        target.mTripCover = null;
        target.mDescription = null;
        target.mDateText = null;
        target.mJournalLikeStatusBtn = null;
        target.mCompanionCount = null;
        target.mCreateJournal = null;
        target.mLoading = null;

        // Removing each listener drops the view's link to the tag, since every listener holds its
        // own reference to it.
        if (null != tripCoverPanelView) {
            tripCoverPanelView.setOnClickListener(null);
            tripCoverPanelView = null;
        }

        if (null != companionCountView) {
            companionCountView.setOnClickListener(null);
            companionCountView = null;
        }

        if (null != createJournalView) {
            createJournalView.setOnClickListener(null);
            createJournalView = null;
        }

        if (null != statusLayoutView) {
            statusLayoutView.setOnClickListener(null);
            statusLayoutView = null;
        }

        if (null != panelView) {
            panelView.setOnClickListener(null);
            panelView = null;
        }

        if (null != actionView) {
            actionView.setOnClickListener(null);
            actionView = null;
        }
    }
}
