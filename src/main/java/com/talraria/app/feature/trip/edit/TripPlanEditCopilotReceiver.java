/*
 * Receives copilot broadcasts for trip-edit actions and plays their clips on the CopilotView. The
 * intent carries the action, a clip list under CLIP, an optional message under MSG and a delay
 * under DELAY, which defaults to 600 ms. For eight known actions, the first clip gets a listener
 * that ties the bottom sheet and the pointer together; any other action is ignored.
 */
package com.talraria.app.feature.trip.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.view.CopilotView;

import java.util.ArrayList;

class TripPlanEditCopilotReceiver extends BroadcastReceiver {

    TripPlanEditCopilotReceiver(final TripPlanEditCopilotReceivers tripPlanEditCopilotReceivers, final CopilotView copilotView, final TripPlanEditCopilot tripPlanEditCopilot) {
        this.receivers = tripPlanEditCopilotReceivers;
        this.copilotView = copilotView;
        this.tripPlanEditCopilot = tripPlanEditCopilot;

    }

    TripPlanEditCopilotReceivers receivers;
    CopilotView copilotView;
    TripPlanEditCopilot tripPlanEditCopilot;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ArrayList<ChatGptTrip.Clip> clip = intent.getParcelableArrayListExtra(TripPlanEditCopilotReceivers.CLIP);
        ChatGptTrip.Clip msg = intent.getParcelableExtra(TripPlanEditCopilotReceivers.MSG);
        long delay = intent.getLongExtra(TripPlanEditCopilotReceivers.DELAY, 600L);

        // Nothing plays without an action, a view and at least one clip.
        if (action == null || copilotView == null || clip == null || clip.isEmpty())
        {
            return;
        }

        switch (action) {
            case "editStartTime":
            case "updatePoiStartTime":
            case "swapDays":
            case "reindexDaySequence":
            case "reindexPoiSequence":
            case "copyPoi":
            case "oneMoreDay":
            case "deletePois":
                {
                    // Only the first clip receives the listener; the other clips play without one.
                    ChatGptTrip.Clip com = clip.get(0);

                    com.setClipListener(new ChatGptTrip.ClipListener()
                    {
                        @Override
                        public void onClipClicked()
                        {
                            // The sheet is read from the receivers at click time, so when the
                            // sheet is missing, a click does nothing.
                            if (TripPlanEditCopilotReceivers.getBottomSheet(receivers) != null)
                            {
                                TripPlanEditCopilotReceivers.getBottomSheet(receivers).setState(BottomSheetBehavior.STATE_EXPANDED);
                                tripPlanEditCopilot.fadeOutPointer();
                            }
                        }

                        @Override
                        public void onClipDismissed() {
                            if (TripPlanEditCopilotReceivers.getBottomSheet(receivers) != null) {
                                // Dismissing a clip brings the pointer back, but only when a sheet
                                // is present.
                                tripPlanEditCopilot.fadeInPointer();
                            }
                        }
                    });

                    // All clips are passed on with the message and the delay, for example 600 ms
                    // when DELAY is absent.
                    copilotView.playClips(clip, msg, delay);
                    break;
                }
            default:
                break;
        }
    }
}
