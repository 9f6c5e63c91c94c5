/*
 * Dispatches a RequestApi result to one of three owners chosen by kind; the context and request
 * code are never read.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;

/**
 * The kind fixes the owner and extra types. With 0, they are AskEditCover and the cover string.
 * With 1, they are TripPlansEditActivity and TripRequest. Otherwise they are
 * TripPoiStartTimeBottomSheet and RouteLoadingView.
 */
public final class TripRequestApiCallback implements RequestApi.Callback {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public TripRequestApiCallback(final int kind, final Object owner, final Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onRequestApiResult(final Context context, final ReqCode reqCode, final Result result) {
        switch (kind) {
            case 0: {
                final AskEditCover listener = (AskEditCover) owner;
                // A null result and a result that is not OK both fall through to the failure
                // listener.
                if (result != null) {
                    if (result.isOK()) {
                        // The new cover string is stored on the trip before the listener is
                        // called, so onCoverEdited receives the updated trip; Boolean.FALSE is
                        // passed as its second argument.
                        AskEditCover.getTrip(listener).setCustomTripCover((String) extra);
                        AskEditCover.getCoverListener(listener).onCoverEdited(AskEditCover.getTrip(listener), Boolean.FALSE);
                        return;
                    }
                }
                AskEditCover.getFailListener(listener).onCoverEditFailed(AskEditCover.getTrip(listener));
                return;
            }
            case 1:
                // The other two kinds pass the result on as is, null included, to static handlers
                // on their owners.
                TripPlansEditActivity.onRecentLikesResult((TripPlansEditActivity) owner, (TripRequest) extra, result);
                return;
            default:
                TripPoiStartTimeBottomSheet.onUpdateResult((TripPoiStartTimeBottomSheet) owner, (RouteLoadingView) extra, result);
                return;
        }
    }
}
