/*
 * A RequestApi.Callback that sends a request result, together with five captured objects, to a
 * handler picked by kind. Kinds 0, 1 and the default forward to static methods, and only the
 * default also receives the Context. Kind 2 is handled inline for TripSearchAttractionsActivity.
 * It either stores the returned trip and geocodes the chosen attraction, or reports failure in one
 * of two ways depending on whether the trip is editable.
 */
package com.talraria.app.feature.discover;

import location.AttractionLocationCallback;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.Barcode;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter;
import com.talraria.app.feature.trip.chat.ChatGptTripFragment;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * {@link RequestApi.Callback} shared by several screens; {@code kind} selects
 * which handler receives the result together with the captured arguments.
 */
public final class DiscoverResultCallback implements RequestApi.Callback {

    /**
     * 0, 1 and 2 have their own handlers; every other value is routed to
     * TripRouteActivity.onPostRouteResult.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    public final Object key;
    public final Object last;

    public DiscoverResultCallback(Object owner, Object payload, Object extra, Object key, Object last, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.key = key;
        this.last = last;
    }

    // region RequestApi.Callback dispatch
    @Override
    public final void onRequestApiResult(Context c, ReqCode r, Result result) {
        switch (kind) {
            case 0: DiscoverFragment.handleCellsResult((DiscoverFragment) owner, (DiscoverLayoutRequest.DiscoverLayoutData) payload, (DiscoverLayoutRequest.DiscoverLayoutType) extra, (String) key, (String) last, result); return;
            case 1: ChatGptTripFragment.handlePollResult((ChatGptTripFragment) owner, (FragmentActivity) payload, (ChatGptTripAdapter) extra, (String) key, (ChatGptResult.ChatGptMessages) last, result); return;
            case 2: {
                TripSearchAttractionsActivity activity = (TripSearchAttractionsActivity) owner;
                // The result is dropped when the activity is finishing, or when payload holds no
                // SwipeRefreshLayout. In those cases nothing is shown and the refresh indicator is
                // left as it is.
                if (!activity.isFinishing()) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) payload;
                    if (layout != null) {
                        // A result of any other type, such as an error result, ends up not
                        // editable. It therefore takes the permission-denied branch below, as does
                        // a null results() value.
                        boolean isPoiResult = result instanceof GetPoiInTripResult;
                        boolean ok = isPoiResult && result.isOK();
                        GetPoiInTripResult poiResult = isPoiResult ? ((GetPoiInTripResult) result).results() : null;
                        boolean editable = poiResult != null && poiResult.editable();
                        // The JSON is only read when the trip is editable and the request
                        // succeeded. An editable but failed request leaves json null and leads to
                        // the snackbar branch.
                        JsonObject json = editable && ok ? result.jsonObject() : null;
                        JsonElement trip = null;
                        // A missing "results" member leaves trip null; a "results" value that is
                        // not a JSON object makes getAsJsonObject throw.
                        if (json != null && json.has("results")) {
                            trip = json.get("results").getAsJsonObject();
                        }
                        if (trip != null) {
                            // Replaces the trip request held by TripRequestMgr with a copy parsed
                            // from the JSON text through Result.GSON. This happens before the
                            // geocode is started.
                            TripRequestMgr.getInstance().setTripRequest((TripRequest) Result.GSON.fromJson(trip.toString(), TripRequest.class));
                            // extra must be an Events.AnsEvent; the geocoded point comes from its
                            // detail's geometry location.
                            DetailResult detail = ((Events.AnsEvent) extra).getDetailResult();
                            GeoPoint point = detail.getGeometry().getLocation().toGeoPoint();
                            // Sends a single latitude/longitude pair, latitude first. key must be
                            // a Barcode and last a FilterMyTripRequest for the callback.
                            Util.geocodeAsync(activity, new float[][]{{point.getLat(), point.getLng()}},
                                    new AttractionLocationCallback(activity, detail, (Barcode) key, point, (FilterMyTripRequest) last));
                        } else if (editable) {
                            // Editable but no trip object: the user sees a short snackbar, the
                            // spinner stops and the activity stays open.
                            Snackbar.make(layout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                            layout.setRefreshing(false);
                        } else {
                            // Trip can't be edited by this user.
                            Toast.makeText(activity, R.string.snack_permission_deny, Toast.LENGTH_LONG).show();
                            // Closes the screen, with its shared-element transition if one is set.
                            activity.supportFinishAfterTransition();
                        }
                    }
                }
                return;
            }
            default: TripRouteActivity.onPostRouteResult((TripRouteActivity) owner, (List) payload, (FalconRequest.FalconPart) extra, (TripRequest) key, (FalconRequest.PostFalconCallback) last, c, result); return;
        }
    }
    // endregion
}
