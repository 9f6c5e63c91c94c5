/*
 * Runnable that shrinks a view's height by up to peekHeight from fromHeight, one frame at a time,
 * and then collapses a bottom sheet. The caller fills the fields and sets startTime before posting
 * it. Each run computes progress from mDuration and startTime and reposts itself until progress
 * reaches 1. For example, fromHeight 800, peekHeight 200 and progress 0.5 give a height of 700.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.view.View;

import butterknife.BindDimen;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class MapAdjust implements Runnable {

    View mView, mBottomTools;

    Context mContext;

    /**
     * Pixel size of R.dimen.t12, filled by MapAdjust_ViewBinding.
     */
    @BindDimen(R.dimen.t12) int _T12;

    int fromHeight, peekHeight;
    long mDuration, mDelay, startTime;

    BottomSheetBehavior<View> mBottomSheet;

    @Override
    public final void run() {
        float progress = Util.getProgress(mDuration, startTime);
        mView.getLayoutParams().height = fromHeight - (int)(peekHeight * progress);
        mView.requestLayout();
        if (progress<1) {
            // Re-posting to the view queues the next step after the layout pass.
            mView.post(this);
        } else {
            // Expanded -> 3
            // Collapsed -> 4
            // Dragging -> 1
            // Settling -> 2
            mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public MapAdjust() {}
}
