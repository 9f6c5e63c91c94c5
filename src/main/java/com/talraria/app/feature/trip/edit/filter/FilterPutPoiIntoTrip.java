/*
 * Request filter bound to one trip id, for putting POIs or products into a trip chosen from the
 * choose list. It stamps the stored revision and edit token onto add requests for that trip. It
 * refreshes those values from responses by reusing FilterMyTripRequest's parser. When a query
 * finishes, it sends a release-edit-token request for its own trip and token.
 */
package com.talraria.app.feature.trip.edit.filter;

import app.threading.DeletePoiTransaction;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.RequestHelper;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterPutPoiIntoTrip implements RequestApiExt.RequestFilter, SyncDataConst {

    /**
     * mTripId is set only by the constructor; the revision and token start null and are filled
     * only from responses.
     */
    private String mTripId, mRevision, mEditToken;

    public FilterPutPoiIntoTrip(String tripId) {
        super();
        mTripId = tripId;
    }

    @Override
    public final boolean isPass() {
        TripRequest chosenTrip = TripRequestMgr.getInstance().getTripRequestFromChooseList();
        String chosenTripId = chosenTrip == null ? null : chosenTrip.objectId();

        return !TextUtils.isEmpty(mTripId) && mTripId.equals(chosenTripId);
    }

    @Override
    public final Matcher matcher(String url, Pattern pattern) {
        return pattern.matcher(url);
    }

    public static void clearEditToken(FilterPutPoiIntoTrip instance) {
        instance.mEditToken = null;
    }

    @Override
    public final void onAppendRequestBody(Context context, String url, JsonObject body, Object requestForm) {
        String tripId = null;
        // Paths other than these leave tripId null, so nothing is added to the body.
        switch (RequestHelper.parsePath(this, url, requestForm)) {
            case ADD_POI:
            case ONE_MORE_DAY:
                tripId = body.has("parseTripObjectId") ? body.get("parseTripObjectId").getAsString() : null;
            break;
            case ADD_PRODUCT_TO_TRIP:
                tripId = body.has("tripId") ? body.get("tripId").getAsString() : null;
            break;
        }

        if (!TextUtils.isEmpty(mTripId) && mTripId.equals(tripId)) {

            String revision = mRevision;

            if (!TextUtils.isEmpty(revision)) {
                body.addProperty("revision", revision);
            }

            String editToken = mEditToken;

            if (!TextUtils.isEmpty(editToken)) {
                body.addProperty("editToken", editToken);
            }
        }
    }

    @Override
    public final void onGetResult(Context context, String url, Object requestForm, JsonObject json) {
        final Path path = RequestHelper.parsePath(this, url, requestForm);

        switch (path) {
            case GET_POIS_OF_TRIP:
            case GET_COMPACT_POIS:
            case ADD_POI:
            case ADD_PRODUCT_TO_TRIP:
            case ONE_MORE_DAY: {
                // Only "status" is checked here, whereas FilterMyTripRequest also accepts "code".
                // A response carrying only "code" leaves the stored values unchanged.
                boolean contains = json.has("status");

                if (contains) {
                    FilterMyTripRequest instance = FilterMyTripRequest.getInstance();
                    // When the response has no editToken, the returned token is the shared
                    // FilterMyTripRequest's stored token, not this filter's.
                    String[] args = instance.parseRevisionAndToken(json, new DeletePoiTransaction(instance, 28));

                    if (args != null) {
                        String revision = args[0];
                        mRevision = TextUtils.isEmpty(revision) ? mRevision : revision;

                        String token = args[1];
                        mEditToken = TextUtils.isEmpty(token) ? mEditToken : token;
                    }
                }
            }
        }
    }

    @Override
    public final void onQueryFinish() {
        RequestHelper.requestReleaseEditToken(mTripId, mEditToken, new CollectionResultRouter(this, 7));
    }
}
