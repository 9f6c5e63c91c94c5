/*
 * Drives the copilot pointer next to the trip edit sheet. fadeOutPointer and fadeInPointer animate
 * its alpha over 250 ms, and both do nothing when mReadyOnly is set or the pointer is null. The
 * static getters expose private fields to TripPlanEditCopilotReceiver and
 * TripPlanEditCopilotSheetCallback, which call the fades when a clip is clicked or dismissed and
 * when the bottom sheet collapses. bindKeyboardClosed runs a receiver once the soft keyboard is
 * closed.
 */
package com.talraria.app.feature.trip.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talraria.app.view.CopilotView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class TripPlanEditCopilot
{
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private Context mContext;
    private TripPlanEditCopilotReceivers mTripPlanEditCopilotReceivers;
    private View mCopilotLayout;
    private View mCopilotPointer;
    private CopilotView mCopilotView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * When true, both pointer fades are skipped, leaving the pointer's visibility unchanged.
     */
    private boolean mReadyOnly;

    public static final String CHANNEL_ID = "1001";
    public static final int _TRIP_COPILOT = 1002;
    public static final String SHORTCUT_ID = "shortcutId";

    public static Context getContext(TripPlanEditCopilot tripPlanEditCopilot)
    {
        return tripPlanEditCopilot.mContext;
    }

    public static View getCopilotLayout(TripPlanEditCopilot tripPlanEditCopilot)
    {
        return tripPlanEditCopilot.mCopilotLayout;
    }

    public static View getCopilotPointer(TripPlanEditCopilot tripPlanEditCopilot)
    {
        return tripPlanEditCopilot.mCopilotPointer;
    }

    public static CopilotView getCopilotView(TripPlanEditCopilot tripPlanEditCopilot)
    {
        return tripPlanEditCopilot.mCopilotView;
    }


    public void fadeOutPointer()
    {
        if (!mReadyOnly && mCopilotPointer != null)
        {
            // alpha(0) replaces alphaBy(1) in the same animator, so the pointer fades from its
            // current alpha down to 0.
            mCopilotPointer.animate().alphaBy(1).alpha(0).setDuration(250).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // INVISIBLE rather than GONE keeps the pointer's space in the layout, so the
                    // views around it do not shift.
                    TripPlanEditCopilot.getCopilotPointer(TripPlanEditCopilot.this).setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    public void fadeInPointer()
    {
        if (!mReadyOnly && mCopilotPointer != null)
        {
            mCopilotPointer.animate().alphaBy(0).alpha(1).setDuration(250).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // The pointer is made visible as the fade starts, because fadeOutPointer left
                    // it INVISIBLE.
                    TripPlanEditCopilot.getCopilotPointer(TripPlanEditCopilot.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if (TripPlanEditCopilot.getCopilotView(TripPlanEditCopilot.this) != null)
                    {
                        // Once the pointer is fully shown, the copilot view snaps to its panel; a
                        // null view skips this step.
                        TripPlanEditCopilot.getCopilotView(TripPlanEditCopilot.this).snapToPanel();
                    }
                }
            }).start();
        }
    }

    /**
     * Fires receiver once the soft keyboard is closed: it is hidden first when it shows, otherwise
     * the receiver is fired at once.
     */
    public static void bindKeyboardClosed(android.app.Activity activity, View panel, com.talraria.app.core.collaboration.observer.EmitApi.KeyboardClosedReceiver receiver)
    {
        if (app.ui.UiUtils.isKeyboardVisible(activity)) {
            com.talraria.app.util.Util.hideKeyboardWithReceiver(activity, panel, receiver);
        } else {
            receiver.send(0, null);
        }
    }
}
