/*
 * Defers one trip-edit screen action, picked by an integer code, until the runnable runs. Codes 0
 * to 2 replay a click on a toolbar view, 3 deletes the bottom sheet, 4 refreshes the map items,
 * and any other code may open the friend-sharing sheet.
 */
package com.talraria.app.feature.trip.edit;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalShareFriendBottomSheet;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;

public final class TripPlansEditActionRunnable implements Runnable {

    public final int action;
    public final TripPlansEditActivity activity;

    public TripPlansEditActionRunnable(TripPlansEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TripPlansEditActivity activity = this.activity;

        switch (action) {
            case 0: {
                // callOnClick runs the view's own click listener, so the action takes the same
                // path as a tap by the user.
                activity.findViewById(R.id.smtComments).callOnClick();
                break;
            }
            case 1: {
                activity.findViewById(R.id.smtCopyTrip).callOnClick();
                break;
            }
            case 2: {
                activity.findViewById(R.id.smtShareTrip).callOnClick();
                break;
            }
            case 3: {
                activity.deleteBottomSheet(false);
                break;
            }
            case 4: {
                TripPlansEditActivity.getTripPlansOnMapUtils(activity).refreshMapItems();
                break;
            }
            default: {
                // The sheet is shown only while the activity is neither finishing nor destroyed,
                // because a fragment transaction on a dying activity can fail. It also needs
                // exactly two POI requests in the manager.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (PoiInTripRequestMgr.getInstance().getPoiInTripRequests().size() == 2) {
                        JournalShareFriendBottomSheet bottomSheet = new TripShareFriendBottomSheet();
                        bottomSheet.setOnClickListener2(activity);
                        bottomSheet.show(activity.getSupportFragmentManager(), "");
                    }
                }
                break;
            }
        }
    }
}
