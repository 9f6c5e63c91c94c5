/*
 * Holds the extra keys used by copilot broadcasts and the bottom sheet that
 * TripPlanEditCopilotReceiver reads through getBottomSheet.
 */
package com.talraria.app.feature.trip.edit;

import android.content.BroadcastReceiver;
import android.view.View;

import com.talraria.app.core.collaboration.CollaborationConst;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class TripPlanEditCopilotReceivers implements CollaborationConst
{
    /**
     * Keys that TripPlanEditCopilotReceiver reads for the clip list, the delay and the message.
     */
    public static final String CLIP = "_CLIP";
    public static final String DELAY = "_DELAY";
    public static final String MSG = "_MSG";

    private BottomSheetBehavior<View> mBottomSheet;
    private BroadcastReceiver mReactionReceiver;
    private boolean mReadOnly;

    public static BottomSheetBehavior getBottomSheet(TripPlanEditCopilotReceivers tripPlanEditCopilotReceivers)
    {
        return tripPlanEditCopilotReceivers.mBottomSheet;
    }
}
