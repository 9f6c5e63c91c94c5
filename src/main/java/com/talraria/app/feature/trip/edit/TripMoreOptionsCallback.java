/*
 * Ties a trip-edit screen, a member and a trip request to one item so that two kinds of dialog can
 * act on it later. As a card-dialog button callback, it starts deleting the item, which must then
 * be a PoiInTripWrapper. As a more-options sheet callback, it forwards the chosen menu entry to
 * the activity's static handler, which needs the item to be a Content tag. The constructor used
 * decides which of the two the item is.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;
import com.talraria.app.feature.trip.options.TripMoreOptionsBottomSheet;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

public final class TripMoreOptionsCallback implements ButtonCallback, TripMoreOptionsBottomSheet.Callback {

    public final TripPlansEditActivity activity;
    /**
     * Holds either the Content tag or the PoiInTripWrapper given to the constructor. Both callback
     * methods cast it back without checking, so the wrong kind throws ClassCastException.
     */
    public final Object item;
    public final Member member;
    public final TripRequest tripRequest;

    @Override
    public void onButtonClicked(CardRequest cardRequest, ButtonType type) {
        TripPlansEditActivity activity = this.activity;

        // Only the first button type confirms the deletion
        if (type.ordinal() == 0) {
            // The progress dialog is shown before the delete request starts, and the outcome goes
            // to the activity's own delete callback field.
            activity.showProgressDialog(true);
            DeletePoiWrapper.DeletePoiWrapperCallback callback = activity.mDeletePoiWrapperCallback;
            new DeletePoiWrapper((PoiInTripWrapper) item)
                    .delete(
                            activity,
                            member,
                            tripRequest,
                            callback);
        }
    }

    @Override
    public void onOptionSelected(Context context, int menuId, PoiInTripWrapper poiWrapper, Object content) {
        TripPlansEditActivity.onMoreOptionSelected(activity, (Content) this.item, member, tripRequest, menuId, poiWrapper, content);
    }

    public TripMoreOptionsCallback(TripPlansEditActivity activity, Content tag, Member member, TripRequest tripRequest) {
        this.activity = activity;

        this.item = tag;
        this.member = member;
        this.tripRequest = tripRequest;
    }

    public TripMoreOptionsCallback(TripPlansEditActivity activity, TripRequest tripRequest, Member member, PoiInTripWrapper poiInTripWrapper) {
        this.activity = activity;

        this.tripRequest = tripRequest;
        this.member = member;
        this.item = poiInTripWrapper;
    }
}
