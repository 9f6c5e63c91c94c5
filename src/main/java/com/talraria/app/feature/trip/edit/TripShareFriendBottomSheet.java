/*
 * Adapts the journal share-friend sheet for trips. It supplies the trip layout, logs a show event
 * when the layout id is requested, and wires two buttons to its own onClick. The discoverLikeIcons
 * tap closes the sheet, logs a click event and forwards the view to the inherited
 * mOnClickListener. Any other view falls back to the parent's handling.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.journals.JournalShareFriendBottomSheet;

public class TripShareFriendBottomSheet extends JournalShareFriendBottomSheet implements View.OnClickListener {

    @LayoutRes
    @Override
    public final int getLayoutId() {
        // The show event is logged on every call to getLayoutId, not only on the first display.
        Analytics.getInstance().trackResourceEvent(R.id.MyTrip_D_Show_D_MyTripItineraryInviteShow, null);
        return R.layout.frag_trip_share_friend;
    }

    @Override
    public final void bindButtons(View view) {
        final int[] ids = {
                R.id.discoverLikeIcons,
                R.id.cancel
        };

        for (int id : ids) {
            // There is no null check, so the layout must contain both ids.
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Cancel and every other id are handled by the journal sheet.
                super.onClick(v);
                break;

            case R.id.discoverLikeIcons:
                dismiss();

                Analytics.getInstance().trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripItineraryInviteClick, null);

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                break;
        }
    }
}
