/*
 * Connects a JournalEditorActivity to the views of its layout and detaches them again, using
 * ButterKnife's Unbinder contract. The constructor looks each view up by id under the given root
 * and stores it in an activity field, casting some to a specific widget class. It attaches
 * debounced click listeners that all forward to the activity's single onClick, and reads colors,
 * dimensions and a format string from resources. The binding keeps its own reference to every view
 * that got a listener, so that unbind can later remove those listeners. unbind works once: it
 * clears the target, nulls the activity's view fields and drops the listeners, and a second call
 * throws.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class JournalEditorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs. A null value is how unbind detects that the
     * bindings were already cleared.
     */
    private JournalEditorActivity target;
    /**
     * These view references exist only so unbind can remove the click listeners. Several of these
     * views have no field in the activity, so the binding holds the only reference to them.
     */
    private View plusDayView;
    private View smtCommentsView;
    private View smtShareTripView;
    private View simpleListView;
    private View switchMapViewView;
    private View hideMapViewView;
    private View showMapViewView;
    private View editTripView;
    private View discoverItemLikeView;
    private View smtCopyTripView;
    private View savingHintView;
    private View smtStatusBtnView;
    private View myLocationView;

    /**
     * Every lookup is required: a missing id or a view of the wrong class makes the constructor
     * throw, naming the field or method from the description string. The activity is then left
     * partly bound. The root view must already hold the inflated layout.
     */
    public JournalEditorActivity_ViewBinding(final JournalEditorActivity target, View view) {
        this.target = target;
        // The description string is used only in the error message if the id is not found under
        // the root view.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewPanel = Utils.findRequiredView(view, R.id.recyclerViewPanel, "field 'mRecyclerViewPanel'");
        target.mDayBar = Utils.findRequiredView(view, R.id.daysBar, "field 'mDayBar'");
        target.mSavingHintRetry = Utils.findRequiredViewAsType(view, R.id.savingHintRetry, "field 'mSavingHintRetry'", TextView.class);
        target.mSavingHintSaving = Utils.findRequiredViewAsType(view, R.id.savingHintSaving, "field 'mSavingHintSaving'", TextView.class);
        target.mSavingProgress = Utils.findRequiredViewAsType(view, R.id.savingProgress, "field 'mSavingProgress'", ProgressBar.class);
        target.mDayGroup = Utils.findRequiredView(view, R.id.daysGroup, "field 'mDayGroup'");
        target.mPoiItemHeader = Utils.findRequiredView(view, R.id.poiItemHeader, "field 'mPoiItemHeader'");
        // One view serves both as a field and as a click source, so the description names both in
        // case the lookup fails.
        View clickView = Utils.findRequiredView(view, R.id.plusADay, "field 'mPlusDay' and method 'onClick'");
        target.mPlusDay = clickView;
        this.plusDayView = clickView;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled. A fast double tap therefore reaches onClick only once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // Every listener calls the same onClick, so the activity must tell the buttons
                // apart from the view it receives.
                target.onClick(view);
            }
        });
        target.mEditTrip = Utils.findRequiredView(view, R.id.editTripPanel, "field 'mEditTrip'");
        target.mSocialTools = Utils.findRequiredView(view, R.id.editorTools, "field 'mSocialTools'");
        target.mHeaderLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'mHeaderLayout'", LinearLayout.class);
        target.mAutoLoadingAnimation = Utils.findRequiredView(view, R.id.autoHintPanel, "field 'mAutoLoadingAnimation'");
        clickView = Utils.findRequiredView(view, R.id.smtComments, "field 'mJournalComments' and method 'onClick'");
        target.mJournalComments = clickView;
        this.smtCommentsView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.smtShareTrip, "field 'mShareTrip' and method 'onClick'");
        // The field is typed as TextView and the cast fails if the layout uses another class here.
        // The listener is set on the same object through the uncast reference.
        target.mShareTrip = Utils.castView(clickView, R.id.smtShareTrip, "field 'mShareTrip'", TextView.class);
        this.smtShareTripView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mAutoImportAnimation = Utils.findRequiredViewAsType(view, R.id.autoLoading, "field 'mAutoImportAnimation'", LottieAnimationView.class);
        target.mAutoImportFinishAnimation = Utils.findRequiredViewAsType(view, R.id.autoLoadingFinish, "field 'mAutoImportFinishAnimation'", LottieAnimationView.class);
        clickView = Utils.findRequiredView(view, R.id.simpleList, "field 'mSimpleList' and method 'onClick'");
        target.mSimpleList = clickView;
        this.simpleListView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mAutoImportCount = Utils.findRequiredViewAsType(view, R.id.autoLoadingTxt, "field 'mAutoImportCount'", TextView.class);
        target.mMapPanel = Utils.findRequiredViewAsType(view, R.id.mapPanel, "field 'mMapPanel'", FrameLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(view, R.id.root, "field 'mRoot'", CoordinatorLayout.class);
        // A separate local is used here instead of clickView, but the steps match the other
        // buttons: find, cast to FloatingActionButton, remember, listen.
        View switchMapView = Utils.findRequiredView(view, R.id.switchMapView, "field 'mMapViewSwitch' and method 'onClick'");
        target.mMapViewSwitch = Utils.castView(switchMapView, R.id.switchMapView, "field 'mMapViewSwitch'", FloatingActionButton.class);
        this.switchMapViewView = switchMapView;
        switchMapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.hideMapView, "field 'mHideMapViewSwitch' and method 'onClick'");
        target.mHideMapViewSwitch = Utils.castView(clickView, R.id.hideMapView, "field 'mHideMapViewSwitch'", FloatingActionButton.class);
        this.hideMapViewView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mCommentCount = Utils.findRequiredViewAsType(view, R.id.commentCount, "field 'mCommentCount'", TextView.class);
        target.mCopyTripCount = Utils.findRequiredViewAsType(view, R.id.copyTripCount, "field 'mCopyTripCount'", TextView.class);
        // This view has no activity field ("method 'onClick'" only). After this assignment the
        // binding is the only holder of the reference that unbind needs.
        clickView = Utils.findRequiredView(view, R.id.showMapView, "method 'onClick'");
        this.showMapViewView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.editTrip, "method 'onClick'");
        this.editTripView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.discoverItemLike, "method 'onClick'");
        this.discoverItemLikeView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.smtCopyTrip, "method 'onClick'");
        this.smtCopyTripView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.savingHint, "method 'onClick'");
        this.savingHintView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.smtStatusBtn, "method 'onClick'");
        this.smtStatusBtnView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.myLocation, "method 'onClick'");
        this.myLocationView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Resources are read through the root view's context, so they resolve against that view's
        // theme and configuration.
        Context context = view.getContext();
        Resources resources = context.getResources();
        // ContextCompat.getColor gives the resolved color as an int on all API levels, so the
        // activity stores plain color values rather than resource ids.
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.COLOR_A99000000 = ContextCompat.getColor(context, R.color.a99000000);
        // getDimension returns the size already converted to pixels as an unrounded float. For a
        // dp value on a density-2 screen this is twice the dp number. Callers that need whole
        // pixels must round it themselves.
        target._T1 = resources.getDimension(R.dimen.t1);
        target._T15 = resources.getDimension(R.dimen.t15);
        target._T16 = resources.getDimension(R.dimen.t16);
        target._T8 = resources.getDimension(R.dimen.t8);
        target._T64 = resources.getDimension(R.dimen.t64);
        target._T84 = resources.getDimension(R.dimen.t84);
        target._T56 = resources.getDimension(R.dimen.t56);
        // The unformatted string is stored once here, so the activity does not look it up each
        // time it uses it.
        target.FORMAT_PHOTO_IMPORT = resources.getString(R.string.import_photos_count);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared after this.target is
        // set to null.
        JournalEditorActivity editorActivity = this.target;
        if (editorActivity == null) {
            // This guards against a double unbind, since target is nulled only in the step below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else means a later call fails at the check above instead
        // of running again over fields that are already null.
        this.target = null;
        // After this point the activity's view fields are null. Any activity code that runs after
        // unbind and touches them throws NullPointerException.
        editorActivity.mSwipeRefreshLayout = null;
        editorActivity.mRecyclerView = null;
        editorActivity.mRecyclerViewPanel = null;
        editorActivity.mDayBar = null;
        editorActivity.mSavingHintRetry = null;
        editorActivity.mSavingHintSaving = null;
        editorActivity.mSavingProgress = null;
        editorActivity.mDayGroup = null;
        editorActivity.mPoiItemHeader = null;
        editorActivity.mPlusDay = null;
        editorActivity.mEditTrip = null;
        editorActivity.mSocialTools = null;
        editorActivity.mHeaderLayout = null;
        editorActivity.mAutoLoadingAnimation = null;
        editorActivity.mJournalComments = null;
        editorActivity.mShareTrip = null;
        editorActivity.mAutoImportAnimation = null;
        editorActivity.mAutoImportFinishAnimation = null;
        editorActivity.mSimpleList = null;
        editorActivity.mAutoImportCount = null;
        editorActivity.mMapPanel = null;
        editorActivity.mRoot = null;
        editorActivity.mMapViewSwitch = null;
        editorActivity.mHideMapViewSwitch = null;
        editorActivity.mCommentCount = null;
        editorActivity.mCopyTripCount = null;
        // Each anonymous listener captures the activity through the final target parameter.
        // Leaving the listener on a view would keep the activity reachable for as long as the view
        // lives. Each view is dereferenced here, so this relies on the constructor having
        // finished.
        this.plusDayView.setOnClickListener(null);
        this.plusDayView = null;
        this.smtCommentsView.setOnClickListener(null);
        this.smtCommentsView = null;
        this.smtShareTripView.setOnClickListener(null);
        this.smtShareTripView = null;
        this.simpleListView.setOnClickListener(null);
        this.simpleListView = null;
        this.switchMapViewView.setOnClickListener(null);
        this.switchMapViewView = null;
        this.hideMapViewView.setOnClickListener(null);
        this.hideMapViewView = null;
        this.showMapViewView.setOnClickListener(null);
        this.showMapViewView = null;
        this.editTripView.setOnClickListener(null);
        this.editTripView = null;
        this.discoverItemLikeView.setOnClickListener(null);
        this.discoverItemLikeView = null;
        this.smtCopyTripView.setOnClickListener(null);
        this.smtCopyTripView = null;
        this.savingHintView.setOnClickListener(null);
        this.savingHintView = null;
        this.smtStatusBtnView.setOnClickListener(null);
        this.smtStatusBtnView = null;
        // This is the last listener set by the constructor. A new click binding needs a matching
        // removal in this sequence, or its listener keeps the activity referenced.
        this.myLocationView.setOnClickListener(null);
        this.myLocationView = null;
    }
}
