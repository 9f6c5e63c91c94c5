package com.talraria.app.feature.trip.edit;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;

/**
 * Binds the editor's @BindView, @BindDimen and @BindString members and sends the clicks of the
 * ids listed on TripPlansEditActivity.onClick to it. Views of the @BindView fields are required;
 * a click id missing from the layout is skipped.
 */
public class TripPlansEditActivity_ViewBinding implements Unbinder {
    /**
     * The ids of TripPlansEditActivity.onClick's @OnClick, in the same order. Its numbers are the
     * ids of an earlier build; the names are those the other bindings of that build give the same
     * numbers (e.g. 0x7f0a0401 iconAddParent, 0x7f0a074a-d smtComments..smtStatusBtn) or that fall
     * between them alphabetically as onClick's cases (0x7f0a061d planEditor, 0x7f0a0627 plusADay).
     */
    private static final int[] CLICK_IDS = {R.id.smtCopyTrip, R.id.smtStatusBtn, R.id.smtComments, R.id.discard, R.id.iconAddParent, R.id.plusADay, R.id.smtShareTrip, R.id.tripNameDescription, R.id.action_delete, R.id.planEditor, R.id.editDone, R.id.myLocation, R.id.mapView, R.id.addFriends};

    private TripPlansEditActivity target;

    private final View[] clickViews = new View[CLICK_IDS.length];

    public TripPlansEditActivity_ViewBinding(TripPlansEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TripPlansEditActivity_ViewBinding(final TripPlansEditActivity target, View source) {
        this.target = target;

        target.mEditorTools = Utils.findRequiredView(source, R.id.editorTools, "field 'mEditorTools'");
        target.mMainPanel = Utils.findRequiredViewAsType(source, R.id.tripMainPanel, "field 'mMainPanel'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTripPrivacyStatus = Utils.findRequiredViewAsType(source, R.id.smtStatusBtn, "field 'mTripPrivacyStatus'", SocialEventsBtn.class);
        target.mShareTrip = Utils.findRequiredViewAsType(source, R.id.smtShareTrip, "field 'mShareTrip'", TextView.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'mCommentCount'", TextView.class);
        target.mCopyTripCount = Utils.findRequiredViewAsType(source, R.id.copyTripCount, "field 'mCopyTripCount'", TextView.class);
        target.mAddFriends = Utils.findRequiredView(source, R.id.addFriends, "field 'mAddFriends'");
        target.mTripCoverDesc = Utils.findRequiredViewAsType(source, R.id.tripCoverDesc, "field 'mTripCoverDesc'", TextView.class);
        target.mTripCoverDescDate = Utils.findRequiredViewAsType(source, R.id.tripCoverDescDate, "field 'mTripCoverDescDate'", TextView.class);
        target.mTripNameDesc = Utils.findRequiredView(source, R.id.tripNameDescription, "field 'mTripNameDesc'");
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.action_delete, "field 'mDelete'", ExtendedFloatingActionButton.class);

        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        for (int i = 0; i < CLICK_IDS.length; i++) {
            View view = source.findViewById(CLICK_IDS[i]);
            clickViews[i] = view;
            if (view != null) {
                view.setOnClickListener(click);
            }
        }

        Resources res = source.getContext().getResources();
        target._DayGroupHeight = res.getDimensionPixelSize(R.dimen.trip_plans_edit_days_group_day_width);
        target._T16 = res.getDimensionPixelSize(R.dimen.t16);
        target._T72 = res.getDimensionPixelSize(R.dimen.t72);
        target.SHARE = res.getString(R.string._share_via);
    }

    @Override
    public void unbind() {
        TripPlansEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditorTools = null;
        target.mMainPanel = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTripPrivacyStatus = null;
        target.mShareTrip = null;
        target.mCommentCount = null;
        target.mCopyTripCount = null;
        target.mAddFriends = null;
        target.mTripCoverDesc = null;
        target.mTripCoverDescDate = null;
        target.mTripNameDesc = null;
        target.mDelete = null;

        for (int i = 0; i < clickViews.length; i++) {
            if (clickViews[i] != null) {
                clickViews[i].setOnClickListener(null);
                clickViews[i] = null;
            }
        }
    }
}
