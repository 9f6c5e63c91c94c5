/*
 * Applies reset lists from a JSON response, with kind choosing which list. Kind 0 reads
 * resetTransportationTimeArray from the "results" object, or from "data" when that is missing, and
 * turns its entries into wrappers. It then rebuilds or deletes each wrapper's route by condition
 * and posts a RefreshWrappersTask that redraws them and restarts the manager's walk. Any other
 * kind reads resetCustomStartTimeArray from "results", sets the custom start time of each listed
 * POI in the manager's list to -1 and recounts its duration. Empty JSON does nothing, and a
 * JSONException is printed and otherwise ignored.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResetTimesTask implements Runnable {
    /**
     * 0 selects the transportation-time reset; every other value selects the custom start time
     * reset.
     */
    public final int kind;
    public final String json;
    public final Context context;

    public ResetTimesTask(int kind, Context ctx, String json) {
        this.kind = kind;
        this.json = json;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Context ctx = context;
                String json = this.json;
                // Null or empty JSON skips all work, since TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject mainObject = new JSONObject(this.json);
                        JSONObject resultsObject = mainObject.optJSONObject("results");

                        // Some responses carry the object under "data" instead of "results".
                        if (resultsObject == null)   {
                            resultsObject = mainObject.optJSONObject("data");
                        }

                        if (resultsObject != null) {

                            JSONArray resetTransportationTimeArray = resultsObject.optJSONArray("resetTransportationTimeArray");

                            if (resetTransportationTimeArray != null && resetTransportationTimeArray.length() > 0) {
                                resetTransportationTimeArray.toString();

                                ArrayList<PoiInTripWrapper> wrappers = new ArrayList<>();

                                // Fills wrappers from the array entries; an array that yields no
                                // wrappers ends the task without a refresh.
                                EmitApi.collectPoiWrappers(ctx, resetTransportationTimeArray, wrappers);

                                if (!wrappers.isEmpty()) {
                                    for (int i = 0; i < wrappers.size(); i++) {
                                        PoiInTripWrapper wrapper = wrappers.get(i);

                                        // Conditions 1 and 5 are skipped, 0, 3, 4 and 6 get a new route, the rest drop theirs.
                                        switch (wrapper.getCondition()) {
                                            case 1:
                                            case 5:
                                                continue;
                                            case 0:
                                            case 3:
                                            case 4:
                                            case 6:
                                                // No callback is passed, so rebuilding these routes
                                                // does not advance the manager's walk.
                                                new CreateRouteAndUpdatePoi(ctx, wrapper).createRoute(null);
                                                break;
                                            default:
                                                POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();

                                                // For example, a wrapper with condition 2 and a
                                                // stored route id gets that route deleted; an empty
                                                // id means there is nothing to delete.
                                                String routeId = poiInTripRequest.getParseRouteObjectId();

                                                if (!TextUtils.isEmpty(routeId)) {
                                                    RouteRequest request = new RouteRequest();
                                                    request.setObjectId(routeId).delete();
                                                }
                                                break;
                                        }
                                    }

                                    // Posted once after the loop, so all wrappers are redrawn
                                    // together before the walk restarts.
                                    Util.postOnMainThread(new RefreshWrappersTask(0, wrappers, ctx));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException is logged and the rest of this branch is skipped.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                Context ctx2 = context;
                String json2 = this.json;

                if (!TextUtils.isEmpty(json2)) {
                    try {
                        JSONObject mainObject = new JSONObject(json2);
                        // Unlike kind 0, there is no "data" fallback here.
                        JSONObject resultsObject = mainObject.optJSONObject("results");
                        if (resultsObject != null) {
                            JSONArray resetStartTimeArray = resultsObject.optJSONArray("resetCustomStartTimeArray");

                            int length;
                            if (resetStartTimeArray != null && (length = resetStartTimeArray.length()) > 0) {
                                // Ids to reset, tested with List.contains, so each lookup scans
                                // the whole list.
                                ArrayList<String> ids = new ArrayList<>();

                                for (int i = 0; i < length; i++) {
                                    ids.add(resetStartTimeArray.optString(i));
                                }

                                // Works on whatever list the shared manager holds now, binding the
                                // manager to this context.
                                PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(ctx2);

                                SortedList sortedListWrappers = mgr.getSortedListWrappers();

                                if (sortedListWrappers != null && sortedListWrappers.size() > 0) {
                                    for (int i = 0; i < sortedListWrappers.size(); i++) {
                                        PoiInTripWrapper wrapper = (PoiInTripWrapper) sortedListWrappers.get(i);

                                        // Only POIs with a request and an object id can match.
                                        if (wrapper.isPoi()) {
                                            POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();
                                            String objectId = poiInTripRequest == null ? null : poiInTripRequest.getObjectId();

                                            if (objectId != null && ids.contains(objectId)) {
                                                // The custom start time is set to -1 before the
                                                // recount, so the count sees the reset value.
                                                poiInTripRequest.setCustomizeStartTime(-1L);

                                                // Counted without a callback, so onDurationCounted
                                                // is not called and the manager's walk flags stay as
                                                // they are.
                                                new CountDurationTime().startWithoutCallback(ctx2, wrapper);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
