package com.talraria.app.feature.trip.edit;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Drives the itinerary panel that slides over the trip map: its bottom-sheet state, and the map's
 * bottom padding, which follows the part of the map the panel covers.
 */
public class TripPlansEditBottomSheetManger {

    private final TripPlansEditActivity mActivity;
    private final ViewGroup mMainPanel;
    private final TripPlansOnMapUtils mMapUtils;
    private final BottomSheetBehavior<View> mBehavior;
    private int mState = BottomSheetBehavior.STATE_HALF_EXPANDED;

    public TripPlansEditBottomSheetManger(TripPlansEditActivity activity, ViewGroup mainPanel, TripPlansOnMapUtils mapUtils) {
        mActivity = activity;
        mMainPanel = mainPanel;
        mMapUtils = mapUtils;

        BottomSheetBehavior<View> behavior = null;
        if (mainPanel != null && mainPanel.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> b = ((CoordinatorLayout.LayoutParams) mainPanel.getLayoutParams()).getBehavior();
            if (b instanceof BottomSheetBehavior) {
                behavior = BottomSheetBehavior.from((View) mainPanel);
            }
        }
        mBehavior = behavior;

        if (mBehavior != null) {
            mState = mBehavior.getState();
            mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                        mState = newState;
                        applyMapPanelMargin(TripPlansEditBottomSheetManger.this);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    public final int getBottomSheetState() {
        return mBehavior != null ? mBehavior.getState() : mState;
    }

    public final void setBottomSheetState(int state) {
        mState = state;
        if (mBehavior != null) {
            mBehavior.setState(state);
        }
        if (mMainPanel != null) {
            mMainPanel.post(new TripEditRunnable(this, 2));
        }
    }

    public final void setState(int state) {
        setBottomSheetState(state);
    }

    /**
     * In edit mode the panel holds still over the map; otherwise it can be dragged again. Either
     * way it moves to the given state.
     */
    public final void applyMapMode(boolean editMode, int state) {
        if (mBehavior != null) {
            mBehavior.setDraggable(!editMode);
        }
        setBottomSheetState(state);
    }

    /** Pads the map's bottom by the height the panel covers, so markers stay in the visible part. */
    public static void applyMapPanelMargin(TripPlansEditBottomSheetManger manger) {
        if (manger.mActivity.isFinishing() || manger.mMainPanel == null || manger.mMapUtils == null) {
            return;
        }
        GoogleMap map = manger.mMapUtils.getGoogleMap();
        View parent = manger.mMainPanel.getParent() instanceof View ? (View) manger.mMainPanel.getParent() : null;
        if (map == null || parent == null) {
            return;
        }
        int covered = Math.max(0, parent.getHeight() - manger.mMainPanel.getTop());
        map.setPadding(0, 0, 0, Math.min(covered, parent.getHeight()));
    }
}
