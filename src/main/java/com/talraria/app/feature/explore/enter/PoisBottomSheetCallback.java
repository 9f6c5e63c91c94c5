/*
 * Tracks the fragment's bottom sheet. While it slides, the POI list panel's white background fades
 * in and its top padding grows toward the status bar height. During a city padding animation,
 * toolbar elevation is traded for tab host left margin. On settled states it records the last
 * state, may move the map camera and adjusts the swipe refresh offset.
 */
package com.talraria.app.feature.explore.enter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PoisBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback
{
    final FragmentActivity activity;
    final int statusBarHeight;
    final POIsFragment poisFragment;

    public PoisBottomSheetCallback(int height, FragmentActivity hostActivity, POIsFragment fragment)
    {
        poisFragment = fragment;
        activity = hostActivity;
        statusBarHeight = height;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset)
    {
        // Exponent 128 keeps the panel nearly transparent until it is almost fully open. For
        // example, slideOffset 0.99 gives 255 * 0.276, alpha 70, and 1.0 gives 255.
        int alpha = ((int)(255 * (float)Math.pow(slideOffset, 128)));
        boolean shouldBeVisibility = poisFragment.mPoisListPanel != null;

        if (shouldBeVisibility)
        {
            poisFragment.mPoisListPanel.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }

        if (POIsFragment.isAnimatingPaddingCity(poisFragment))
        {
            // factorX is clamped to 0..1. At slideOffset 0.9 it is 0.9^8 ≈ 0.43, so elevation is
            // 0.57 * _T8 and the tab host margin is 0.43 * _T56.
            float factorX = Math.min(1F, Math.max(0, (float)Math.pow(slideOffset, 8)));

            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

            if (toolbar != null)
            {
                toolbar.setElevation((1F - factorX) * poisFragment._T8);
            }

            View optionsTabHost = activity.findViewById(R.id.optionsTabHost);

            if (optionsTabHost != null)
            {
                ((ViewGroup.MarginLayoutParams) optionsTabHost.getLayoutParams()).leftMargin = (int) (poisFragment._T56 * factorX);
                optionsTabHost.requestLayout();
            }
        }

        // Same eighth-power curve as factorX, so the full statusBarHeight of top padding is
        // reached only at full expansion.
        if (shouldBeVisibility) { poisFragment.mPoisListPanel.setPadding(0, (int) (statusBarHeight * (float) Math.pow(slideOffset, 8)), 0, 0); }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState)
    {
        if (POIsFragment.getPoisAdapter(poisFragment) == null)
        {
            return;
        }

        // Reads the last settled state before it is updated below. So the camera moves only when
        // settling into collapsed or half-expanded from a state other than expanded.
        if ((newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) && POIsFragment.getLastState(poisFragment) != BottomSheetBehavior.STATE_EXPANDED)
        {
            POIsFragment.animateCameraToPanel(poisFragment);
        }

        // Only settled states are stored; dragging, settling and hidden never become the last
        // state.
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING && newState != BottomSheetBehavior.STATE_HIDDEN)
        {
            POIsFragment.setLastState(poisFragment, newState);
        }

        // refresh view
        if (!POIsFragment.isAccurateSearch(poisFragment))
        {
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED)
            {
                boolean useVision = AppParams.getInstance().getUseVision() > 0;
                // Expanded uses offset 1.8, or 1.7 when the vision parameter is positive;
                // collapsed and half-expanded use 1. This is skipped during accurate search.
                Util.setSwipeRefreshOffset(activity, poisFragment.mSwipeRefreshLayout, newState == BottomSheetBehavior.STATE_EXPANDED ? (useVision ? 1.7F : 1.8F) : 1);
            }
        }
    }
}
