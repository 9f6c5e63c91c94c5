/*
 * Singleton that applies successful trip-editing API responses to the in-memory POI manager
 * (PoiInTripRequestMgr), the trip manager (TripRequestMgr) and local storage. onResult filters
 * callbacks by path and response status, then handleResult parses each kind of response and
 * updates POIs, day sequences, day counts or start times. A "projection" copy of the trip being
 * edited is kept in mProjectionContext. mergeProjection combines it with incoming trips so the
 * locally held name, start date and day count survive server refreshes. Day-count changes go
 * through applyDayCount, which updates the projection, both managers and the saved trip together;
 * reset clears the projection and the recorded day count.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.text.TextUtils;

import com.talraria.app.core.RequestApiExt;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddPoiRequest;
import com.talraria.app.request.cloud.DeletePoiRequest;
import com.talraria.app.request.cloud.DeleteTripDayRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.request.cloud.RearrangePoiSequenceIndexRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.request.cloud.ReplacePoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PoiIdListTransaction;
import unnamed.PoiListTransaction;
import unnamed.SequenceComparator;

public class FilterTripProjectionContext implements RequestApiExt.RequestCollectApiResult {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static FilterTripProjectionContext sSelf;

    /**
     * Value the recorded day count holds before any update and after reset.
     */
    public final static int DEFAULT_VALUE = 0;

    private final static String TAG = "FilterTripProjection";

    /**
     * Expected value of the response's "status" field, or of its "code" field when "status" is
     * absent.
     */
    private final static int STATUS_SUCCESS = 200;

    /**
     * Locally held trip being edited; null until a response or applyDayCount sets it, and replaced
     * rather than merged when a trip with a different objectId arrives.
     */
    private TripRequest mProjectionContext;

    /**
     * Day count recorded by updateDayCount, taken from the manager's trip, else from the
     * projection, else from the trip passed in.
     */
    private int mLastProjectionDayCount;

    /**
     * Returns the same instance on every call after the first.
     */
    public static FilterTripProjectionContext getInstance() {
        if (sSelf == null) {
            sSelf = new FilterTripProjectionContext();
        }
        return sSelf;
    }

    @Override
    public final void onResult(final String tag, final String json, final Object body) {
        final Path path = type(tag, body);
        if (path == null) {
            return;
        }
        switch (path) {
            case GET_POIS_OF_TRIP:
            case ADD_POI:
            case DELETE_POIS:
            case COPY_POI:
            case REPLACE_POI:
            case ONE_MORE_DAY:
            case REMOVE_DAYS:
            case REINDEX_POI_SEQUENCE:
            case REINDEX_DAY_SEQUENCE:
            case REARRANGE_POI_SEQUENCE:
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject o = new JSONObject(json);
                    // Falls back from "status" to "code" to 0; for example {"code":200} is
                    // handled, while {} gives 0 and is dropped.
                    int status = o.optInt("status", o.optInt("code"));
                    if (status != STATUS_SUCCESS) {
                        return;
                    }
                    handleResult(path, json, body);
                } catch (Exception ignored) {
                }
                return;
            default:
                return;
        }
    }

    /**
     * After this the next mergeProjection returns a plain copy of the trip it is given, and
     * getLastProjectionDayCount returns 0.
     */
    public final void reset() {
        mProjectionContext = null;
        mLastProjectionDayCount = DEFAULT_VALUE;
    }

    public final int getLastProjectionDayCount() {
        return mLastProjectionDayCount;
    }

    /**
     * Records the day count of the first non-null trip among the manager's trip, a copy of the
     * projection and a copy of baseTrip. Copies are only read for getDays; when all three are null
     * the recorded count is left unchanged.
     */
    public final void updateDayCount(PoiInTripRequestMgr mgr, TripRequest baseTrip) {
        TripRequest source = mgr == null ? null : mgr.getTrip();
        TripRequest trip = source != null ? source : copyTrip(mProjectionContext);
        if (trip == null) {
            trip = copyTrip(baseTrip);
        }
        if (trip != null) {
            mLastProjectionDayCount = trip.getDays();
        }
    }

    /**
     * Overwrites identity and display fields of dest in place and returns dest. Action buttons and
     * day actions are set only when the source has them; the other fields are passed straight
     * through whatever their value.
     */
    public static TripRequest mergeTrip(TripRequest dest, TripRequest source) {
        // Carry over action buttons and day actions only when the source has them
        List<DiscoverLayoutRequest.DiscoverActionButton> buttons = source.actionButtons();
        if (buttons != null) {
            dest.setActionButtons(buttons);
        }
        List<GetPoiInTripResult.DayAction> dayActions = source.dayActions();
        if (dayActions != null) {
            dest.setDayActions(dayActions);
        }
        return dest.setObjectId(source.objectId())
                .setLastEditor(source.lastEditorRequest())
                .setInAppNotif(source.inAppNotif())
                .setDescription(source.description())
                .setPoiTools(source.poiTools())
                .setIcons(source.icons());
    }

    /**
     * Deep-copies the trip through Util.deepCopy, starting from a blank TripRequest if that yields
     * null, so that mergeTrip still restores the objectId, editor, notification, description,
     * tools and icons. Returns null for a null source.
     */
    public static TripRequest copyTrip(TripRequest source) {
        if (source == null) {
            return null;
        }
        TripRequest copy = (TripRequest) Util.deepCopy(source);
        if (copy == null) {
            copy = new TripRequest();
        }
        // Preserve actionButtons and dayActions
        List<DiscoverLayoutRequest.DiscoverActionButton> buttons = source.actionButtons();
        if (buttons != null) {
            copy.setActionButtons(buttons);
        }
        List<GetPoiInTripResult.DayAction> dayActions = source.dayActions();
        if (dayActions != null) {
            copy.setDayActions(dayActions);
        }
        return mergeTrip(copy, source);
    }

    /**
     * Combines the projection with an incoming trip and always returns a copy. With no projection,
     * no incoming trip or a different objectId, it copies whichever side applies. For the same
     * trip it keeps the incoming data but takes the name, start date and day count from the
     * projection, and prefers the projection's non-null action lists. Example: projection of trip
     * A with 5 days plus a server copy of A with 4 days gives a copy with 5 days.
     */
    public final TripRequest mergeProjection(TripRequest trip) {
        TripRequest current = mProjectionContext;
        if (current == null) {
            return copyTrip(trip);
        }
        if (trip == null) {
            return copyTrip(current);
        }
        if (!TextUtils.equals(current.objectId(), trip.objectId())) {
            return copyTrip(trip);
        }
        TripRequest merged = copyTrip(trip);
        if (merged == null) {
            merged = new TripRequest();
        }
        // Preserve actionButtons and dayActions - prefer current projection's values
        List<DiscoverLayoutRequest.DiscoverActionButton> buttons = current.actionButtons() != null
                ? current.actionButtons() : trip.actionButtons();
        List<GetPoiInTripResult.DayAction> dayActions = current.dayActions() != null
                ? current.dayActions() : trip.dayActions();
        merged
                .setTripName(current.tripName())
                .setStartDate(current.getStartDate())
                .setDayCount(current.getDays())
                .setActionButtons(buttons)
                .setDayActions(dayActions);
        return merged;
    }

    // Reads the POI fields without using the values
    public static void readPoiFields(ArrayList<POIInTripRequest> list) {
        if (list.isEmpty()) return;
        int n = list.size();
        for (int i = 0; i < n; i++) {
            POIInTripRequest r = list.get(i);
            if (r != null) {
                String objectId = r.getObjectId();
                String daySeq = r.getDaySequence();
                String poiSeqIndex = r.getPoiSequenceIndexString();
            }
        }
    }

    /**
     * Sets the trip's day count everywhere it is held. updateDayCount runs before setDayCount, so
     * when the manager or projection still holds the old trip, getLastProjectionDayCount reports
     * the count from before this change. Example: 5 days and nextDays 4 gives a recorded count of
     * 5, and the manager trips, projection and saved trip all get 4.
     */
    public final void applyDayCount(PoiInTripRequestMgr mgr, int nextDays) {
        TripRequest baseTrip = mgr == null ? null : mgr.getTrip();
        TripRequest trip = mergeProjection(baseTrip);
        if (trip == null) {
            return;
        }
        updateDayCount(mgr, trip);
        trip.setDayCount(nextDays);
        TripRequestMgr tm = TripRequestMgr.getInstance();
        TripRequest managerTrip = tm.getTrip();
        if (managerTrip != null) {
            managerTrip.setDayCount(nextDays);
        }
        if (mgr != null) mgr.updateTrip(trip);
        // mergeTrip does not copy the day count, so it is set explicitly when merging into an
        // existing projection of the same trip; a different trip replaces the projection with a
        // copy.
        mProjectionContext = mProjectionContext != null && TextUtils.equals(mProjectionContext.objectId(), trip.objectId())
                ? mergeTrip(mProjectionContext, trip).setDayCount(nextDays) : copyTrip(trip);
        trip.save();
    }

    /**
     * True only when the result and its day-renumbering map are both non-null and non-empty.
     */
    public static boolean hasDayMatches(ReindexDaySequenceRequest result) {
        return result != null
                && result.dayMatchedObject() != null
                && !result.dayMatchedObject().isEmpty();
    }

    /**
     * True only when the result and its objectId-to-index map are both non-null and non-empty.
     */
    public static boolean hasIndexMatches(ReindexDaySequenceRequest result) {
        return result != null
                && result.indexMatchedObject() != null
                && !result.indexMatchedObject().isEmpty();
    }

    /**
     * True only when the result and its day-to-start-time map are both non-null and non-empty.
     */
    public static boolean hasStartTimes(ReindexDaySequenceRequest result) {
        return result != null && result.startTime() != null && !result.startTime().isEmpty();
    }

    /**
     * Each case inside the switch returns when it is done. Paths without a case, such as COPY_POI
     * and ONE_MORE_DAY, continue to the code after the switch: ONE_MORE_DAY adds a day there, and
     * both end by saving the manager's POIs. mgr is used without a null check.
     */
    public final void handleResult(Path path, String json, Object body) {
        if (path == null) {
            return;
        }
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();
        switch (path) {
            // Refreshes the trip and its whole POI list. The trip id comes from the request body
            // when available, otherwise from the result's _id. The server's fields are laid over
            // the projection or over a copy of the requested trip. The update is abandoned when no
            // trip with an id can be built or its id differs from the resolved id.
            case GET_POIS_OF_TRIP: {
                GetPoiInTripResult response = path == Path.GET_POIS_OF_TRIP
                        && !TextUtils.isEmpty(json)
                        ? (GetPoiInTripResult) fromJson(GetPoiInTripResult.class, json) : null;
                GetPoiInTripResult result = response == null ? null : response.results();
                String resultObjectId = resolveTripId(body, result);
                TripRequest trip;
                if (path == Path.GET_POIS_OF_TRIP && result != null) {
                    String rId = resolveTripId(body, result);
                    TripRequest ctx = mProjectionContext;
                    // A projection of another trip is not used, so one trip's server fields are
                    // never laid over another trip.
                    if (ctx != null && !TextUtils.equals(ctx.objectId(), rId)) ctx = null;
                    if (ctx == null && body instanceof GetPoiInTripRequest)
                        ctx = copyTrip(((GetPoiInTripRequest) body).trip());
                    // When ctx is the projection itself, these setters change mProjectionContext
                    // directly rather than a copy.
                    trip = ctx == null ? null : ctx
                            .setContainer(result.container()).setNoDaySuggestions(result.noDaySuggestions())
                            .setUserCities(result.userCities()).setContainerId(result.containerId())
                            .setUserDestinations(result.userDestinations()).setActionButtons(result.actionButtons())
                            .setDayActions(result.dayActions()).setInAppNotif(result.inAppNotif())
                            .setCommentCount(result.commentCount()).setCities(result.cities())
                            .setCountries(result.countries()).setCopyCount(result.copyCount())
                            .setEditable(result.editable()).setLikeCount(result.likeCount())
                            .setPageView(result.pageView()).setLike(result.isLike())
                            .setUserId(result.userId()).setParseOwnerObjectId(result.parseOwnerObjectId())
                            .setTripName(result.tripName()).setPublicStatus(result.publicStatus())
                            .setCoverNumber(result.coverNumber()).setCustomTripCover(result.customTripCover())
                            .setDayCount(result.dayCount()).setAreas(result.areas())
                            .setStartDate(result.startDate()).setUrl(result.url())
                            .setOwner(result.owner()).setLastEditor(result.lastEditor())
                            .setPdfUrl(result.pdfUrl()).setPoiTools(result.poiTools())
                            .setDescription(result.description()).setCalibrateTime(result.calibrateTime());
                } else {
                    // Without a parsed result the trip is rebuilt from the projection alone and
                    // checked against the id from the request body.
                    trip = copyTrip(mProjectionContext);
                }
                String tripObjectId = trip == null ? null : trip.objectId();
                if (trip == null || TextUtils.isEmpty(tripObjectId)) {
                    return;
                }
                if (!TextUtils.isEmpty(resultObjectId) && !TextUtils.equals(tripObjectId, resultObjectId)) {
                    return;
                }
                // Runs before mgr.updateTrip so that, when the manager holds a trip, the recorded
                // count is the one it had before this response.
                updateDayCount(mgr, null);
                // Update TripRequestMgr as well
                TripRequestMgr tm = TripRequestMgr.getInstance();
                TripRequest managerTrip = tm.getTrip();
                if (managerTrip != null) {
                    managerTrip.setDayCount(trip.getDays());
                }
                mgr.updateTrip(trip);
                mProjectionContext = mProjectionContext != null && TextUtils.equals(mProjectionContext.objectId(), trip.objectId())
                        ? mergeTrip(mProjectionContext, trip) : copyTrip(trip);
                trip.save();
                // The manager's POI list is replaced entirely, with an empty list when the result
                // carries no POIs.
                ArrayList<POIInTripRequest> pois = result != null && result.pois() != null
                        ? new ArrayList<>(result.pois()) : new ArrayList<>();
                mgr.updatePois(pois);
                return;
            }
            // Inserts the returned POI into the manager and persists it; saveSinglePoi does
            // nothing when the response held no POI.
            case ADD_POI: {
                AddPoiRequest response = (AddPoiRequest) fromJson(AddPoiRequest.class, json);
                AddPoiRequest.AddPoiResult result = response == null ? null : response.result();
                POIInTripRequest poi = result == null ? null : result.poi();
                // Locking on the manager keeps the insert and the change notification together
                // with respect to other code that synchronizes on the same manager.
                synchronized (mgr) {
                    mgr.putPoi(poi, true);
                    mgr.notifyPoisChanged();
                }
                saveSinglePoi(poi);
                return;
            }
            // POI ids come from the request body, not the response. The matching POIs are
            // collected before removePois because they can no longer be found in the manager
            // afterwards. Their ids are then handed to a PoiIdListTransaction.
            case DELETE_POIS: {
                DeletePoiRequest request = body instanceof DeletePoiRequest ? (DeletePoiRequest) body : null;
                List<String> poiIds = request == null ? null : request.idArray();
                ArrayList<POIInTripRequest> deletedPois = filterPoisByIds(mgr, poiIds);
                mgr.removePois(poiIds);
                if (!deletedPois.isEmpty()) {
                    ArrayList<String> ids = collectObjectIds(deletedPois);
                    if (!ids.isEmpty()) {
                        SugarTransactionHelper.doInTransaction(
                                new PoiIdListTransaction(ids, (byte) 0));
                    }
                }
                return;
            }
            // Same flow as ADD_POI, using the replace response types; the returned POI is put into
            // the manager and saved.
            case REPLACE_POI: {
                ReplacePoiRequest response = (ReplacePoiRequest) fromJson(ReplacePoiRequest.class, json);
                ReplacePoiRequest.AddPoiResult result = response == null ? null : response.result();
                POIInTripRequest poi = result == null ? null : result.poi();
                synchronized (mgr) {
                    mgr.putPoi(poi, true);
                    mgr.notifyPoisChanged();
                }
                saveSinglePoi(poi);
                return;
            }
            // Removes the POIs of the deleted days, renumbers the remaining days, lowers the
            // trip's day count and saves the manager's POIs. The server's list of deleted POI ids
            // is preferred. Without it, POIs are chosen by comparing their day sequence with the
            // request's day list.
            case REMOVE_DAYS: {
                DeleteTripDayRequest response = (DeleteTripDayRequest) fromJson(DeleteTripDayRequest.class, json);
                DeleteTripDayRequest result = response == null ? null : response.result();
                DeleteTripDayRequest request = body instanceof DeleteTripDayRequest ? (DeleteTripDayRequest) body : null;
                List<String> deletedIds = result == null ? null : result.deletePoiIds();
                ArrayList<POIInTripRequest> removed;
                if (deletedIds != null) {
                    removed = filterPoisByIds(mgr, deletedIds);
                } else {
                    List<String> deletedDays = request == null ? null : request.dayArray();
                    removed = new ArrayList<>();
                    if (deletedDays != null && !deletedDays.isEmpty()) {
                        ArrayList<POIInTripRequest> workingPois = mgr.getPois();
                        for (int i = 0; i < workingPois.size(); i++) {
                            POIInTripRequest poi = workingPois.get(i);
                            if (poi == null || !deletedDays.contains(poi.getDaySequence())) {
                                continue;
                            }
                            removed.add(poi);
                        }
                    }
                }
                if (!removed.isEmpty()) {
                    mgr.removePois(collectObjectIds(removed));
                    if (!removed.isEmpty()) {
                        ArrayList<String> ids = collectObjectIds(removed);
                        if (!ids.isEmpty()) {
                            SugarTransactionHelper.doInTransaction(
                                    new PoiIdListTransaction(ids, (byte) 0));
                        }
                    }
                }
                // dayMatchedObject here maps an old day number to a new one. Example: after
                // deleting day 2 with map {3→2}, a POI on "3" becomes "2", while a POI on "1" is
                // absent from the map and keeps its day. Non-numeric day sequences are skipped.
                if (result != null && result.dayMatchedObject() != null && !result.dayMatchedObject().isEmpty()) {
                    ArrayList<POIInTripRequest> workingPois = mgr.getPois();
                    ArrayList<POIInTripRequest> changedPois = new ArrayList<>();
                    for (int i = 0; i < workingPois.size(); i++) {
                        POIInTripRequest poi = workingPois.get(i);
                        if (poi == null || TextUtils.isEmpty(poi.getDaySequence())) {
                            continue;
                        }
                        Integer matchedDay = null;
                        try {
                            matchedDay = result.dayMatchedObject().get(Integer.parseInt(poi.getDaySequence()));
                        } catch (NumberFormatException ignored) {
                        }
                        if (matchedDay != null) {
                            String nextDay = String.valueOf(matchedDay);
                            if (!TextUtils.equals(poi.getDaySequence(), nextDay)) {
                                poi.setDaySequence(nextDay);
                                changedPois.add(poi);
                            }
                        }
                    }
                    saveAllPois(changedPois);
                }
                TripRequest trip = mergeProjection(mgr.getTrip());
                if (trip != null) {
                    // Counts the deleted days from the result's day list, else the request's, else
                    // 0. Example: a 5-day trip with two deleted days calls applyDayCount with 3;
                    // the count never drops below 0.
                    int deletedCount = result == null || result.dayArray() == null
                            ? request == null || request.dayArray() == null ? 0 : request.dayArray().size()
                            : result.dayArray().size();
                    if (deletedCount > 0) {
                        applyDayCount(mgr, Math.max(0, trip.getDays() - deletedCount));
                    }
                }
                saveManagerPois(mgr);
                return;
            }
            // A non-empty POI list from the server replaces the manager's list and is saved;
            // otherwise the manager's current list is saved unchanged.
            case REARRANGE_POI_SEQUENCE: {
                RearrangePoiSequenceIndexRequest response =
                        (RearrangePoiSequenceIndexRequest) fromJson(RearrangePoiSequenceIndexRequest.class, json);
                RearrangePoiSequenceIndexRequest result = response == null
                        ? null
                        : response.getResult();
                if (result != null && result.pois() != null && !result.pois().isEmpty()) {
                    mgr.updatePois(result.pois());
                    saveAllPois(result.pois());
                    return;
                }
                saveManagerPois(mgr);
                return;
            }
            // Reads results.pois directly from the raw JSON. Each entry with a parsePoiObjectId
            // becomes a patch, and entries without one are skipped. Malformed JSON or an empty
            // array leaves no patches, and then the manager's POIs are simply saved.
            case REINDEX_POI_SEQUENCE: {
                ArrayList<ReindexPoiSequencePatch> reindexPatches = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject response = new JSONObject(json);
                        JSONObject results = response.optJSONObject("results");
                        JSONArray movedPois = results == null ? null : results.optJSONArray("pois");
                        if (movedPois != null && movedPois.length() != 0) {
                            ArrayList<ReindexPoiSequencePatch> patches = new ArrayList<>();
                            int i = 0;
                            while (i < movedPois.length()) {
                                JSONObject movedPoi = movedPois.optJSONObject(i);
                                if (movedPoi != null) {
                                    String poiObjectId = movedPoi.optString("parsePoiObjectId", null);
                                    if (!TextUtils.isEmpty(poiObjectId)) {
                                        patches.add(new ReindexPoiSequencePatch(poiObjectId,
                                                movedPoi.optString("fromDaySequence", null),
                                                movedPoi.optString("toDaySequence", null),
                                                movedPoi.optString("fromPoiSequenceIndex", null),
                                                movedPoi.optString("toPoiSequenceIndex", null)));
                                    }
                                }
                                i++;
                            }
                            reindexPatches = patches;
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (reindexPatches == null || reindexPatches.isEmpty()) {
                    saveManagerPois(mgr);
                    return;
                }
                // Indexes the manager's POIs by objectId; if two POIs share an id, the later one
                // in the list wins.
                HashMap<String, POIInTripRequest> poiMap = new HashMap<>();
                ArrayList<POIInTripRequest> workingPois = mgr.getPois();
                ArrayList<POIInTripRequest> changedPois = new ArrayList<>();
                for (int i = 0; i < workingPois.size(); i++) {
                    POIInTripRequest poi = workingPois.get(i);
                    if (poi == null || TextUtils.isEmpty(poi.getObjectId())) continue;
                    poiMap.put(poi.getObjectId(), poi);
                }
                for (int i = 0; i < reindexPatches.size(); i++) {
                    ReindexPoiSequencePatch updatedPoi = reindexPatches.get(i);
                    POIInTripRequest matched = poiMap.get(ReindexPoiSequencePatch.getPoiId(updatedPoi));
                    if (matched == null) {
                        continue;
                    }
                    // The new index is parsed only now, so an unparsable index is skipped while
                    // the new day sequence is still applied.
                    String poiSequenceIndex = ReindexPoiSequencePatch.getToPoiSequenceIndex(updatedPoi);
                    if (!TextUtils.isEmpty(poiSequenceIndex)) {
                        try {
                            matched.setPoiSequenceIndex(new BigDecimal(poiSequenceIndex));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    String daySequence = ReindexPoiSequencePatch.getToDaySequence(updatedPoi);
                    if (!TextUtils.isEmpty(daySequence)) {
                        matched.setDaySequence(daySequence);
                    }
                    // Each matched POI is saved even if its patch carried neither a new index nor
                    // a new day.
                    changedPois.add(matched);
                }
                saveAllPois(changedPois);
                return;
            }
            // Tried in order: a non-empty POI list replaces the manager's list; with no list and
            // no maps, the manager's POIs are saved; otherwise POIs are patched in place. In that
            // patching, the index map is keyed by objectId and the day map by the old day string.
            case REINDEX_DAY_SEQUENCE: {
                ReindexDaySequenceRequest response =
                        (ReindexDaySequenceRequest) fromJson(ReindexDaySequenceRequest.class, json);
                ReindexDaySequenceRequest result = response == null
                        ? null
                        : response.results();
                int movedPoiCount = result == null || result.pois() == null
                        ? 0
                        : result.pois().size();
                boolean hasDayMatches = hasDayMatches(result);
                boolean hasIndexMatches = hasIndexMatches(result);
                boolean hasStartTimes = hasStartTimes(result);
                if (result != null && result.pois() != null && !result.pois().isEmpty()) {
                    mgr.updatePois(result.pois());
                    saveAllPois(result.pois());
                    return;
                }
                if (!hasIndexMatches && !hasDayMatches && !hasStartTimes) {
                    saveManagerPois(mgr);
                    return;
                }
                if (result == null) {
                    return;
                }
                ArrayList<POIInTripRequest> workingPois = mgr.getPois();
                readPoiFields(workingPois);
                for (int i = 0; i < workingPois.size(); i++) {
                    POIInTripRequest poi = workingPois.get(i);
                    if (poi == null) {
                        continue;
                    }
                    boolean updated = false;
                    if (hasIndexMatches) {
                        Double matchedIndex = result.indexMatchedObject().get(poi.getObjectId());
                        // Double.compare avoids rewriting and re-saving a POI whose index is
                        // already equal.
                        if (matchedIndex != null && Double.compare(matchedIndex, poi.getPoiSequenceIndex()) != 0) {
                            poi.setPoiSequenceIndex(matchedIndex.doubleValue());
                            updated = true;
                        }
                    }
                    if (hasDayMatches) {
                        String oldDaySequence = poi.getDaySequence();
                        // Example: with {"2":"1"}, a POI on day "2" moves to "1" and is saved. A
                        // POI whose day is empty or unmapped keeps its day.
                        String matchedDay = TextUtils.isEmpty(oldDaySequence)
                                ? null
                                : result.dayMatchedObject().get(oldDaySequence);
                        boolean dayChanged = false;
                        if (!TextUtils.isEmpty(matchedDay)) {
                            dayChanged = !TextUtils.equals(oldDaySequence, matchedDay);
                            poi.setDaySequence(matchedDay);
                        }
                        poi.getObjectId();
                        poi.getDaySequence();
                        updated = dayChanged || updated;
                    }
                    if (updated) {
                        saveSinglePoi(poi);
                    }
                }
                readPoiFields(workingPois);
                ArrayList<POIInTripRequest> sortedPois = new ArrayList<>(workingPois);
                Collections.sort(sortedPois, new SequenceComparator((byte) 9));
                readPoiFields(sortedPois);
                // Update startTime map when reindex day sequence returns data
                if (hasStartTimes) {
                    Map<Integer, Integer> startTimeMap = result.startTime();
                    if (startTimeMap != null && !startTimeMap.isEmpty()) {
                        TripRequestMgr tm = TripRequestMgr.getInstance();
                        Map<Integer, Long> currentMap = tm.getStartTimes();
                        // The trip manager's start-time map is cleared and refilled from the
                        // server, widening each value to long. Entries with a null day or time are
                        // dropped.
                        currentMap.clear();
                        for (Map.Entry<Integer, Integer> entry : startTimeMap.entrySet()) {
                            Integer day = entry.getKey();
                            Integer startTime = entry.getValue();
                            if (day != null && startTime != null) {
                                tm.getStartTimes().put(day, startTime.longValue());
                            }
                        }
                    }
                }
                return;
            }
        }
        // Adds one day to the merged trip's count, for example 4 to 5, through applyDayCount.
        if (path == Path.ONE_MORE_DAY) {
            TripRequest trip = mergeProjection(mgr.getTrip());
            if (trip != null) {
                int nextDays = trip.getDays() + 1;
                applyDayCount(mgr, nextDays);
            }
        }
        // Every path that reaches this point, including COPY_POI, persists the manager's current
        // POIs.
        saveManagerPois(mgr);
    }

    /**
     * A GetPoiInTripRequest supplies its trip's id when that id is non-empty. Add and replace
     * requests return their own trip id directly, even if it is empty, with no fallback. Otherwise
     * the result's _id is used, else null.
     */
    public static String resolveTripId(Object body, GetPoiInTripResult result) {
        if (body instanceof GetPoiInTripRequest) {
            GetPoiInTripRequest request = (GetPoiInTripRequest) body;
            TripRequest trip = request.trip();
            if (trip != null && !TextUtils.isEmpty(trip.objectId())) {
                return trip.objectId();
            }
        } else if (body instanceof AddPoiRequest) {
            return ((AddPoiRequest) body).getParseTripObjectId();
        } else if (body instanceof ReplacePoiRequest) {
            return ((ReplacePoiRequest) body).getTripId();
        }
        if (result != null && !TextUtils.isEmpty(result._id())) {
            return result._id();
        }
        return null;
    }

    /**
     * Passes the manager's own list back through updatePois before saving it; a null manager is
     * ignored.
     */
    public static void saveManagerPois(PoiInTripRequestMgr mgr) {
        if (mgr == null) return;
        ArrayList<POIInTripRequest> workingPois = mgr.getPois();
        mgr.updatePois(workingPois);
        saveAllPois(workingPois);
    }

    /**
     * Null or empty lists are skipped. Otherwise the whole list goes into a single
     * PoiListTransaction.
     */
    public static void saveAllPois(List<POIInTripRequest> pois) {
        if (pois == null || pois.isEmpty()) {
            return;
        }
        SugarTransactionHelper.doInTransaction(new PoiListTransaction(pois, (byte) 1));
    }

    /**
     * Wraps one POI in a read-only single-element list so it takes the same save path as a list;
     * null is ignored.
     */
    public static void saveSinglePoi(POIInTripRequest poi) {
        if (poi == null) {
            return;
        }
        saveAllPois(
                Collections.unmodifiableList(
                        new ArrayList<>(java.util.Arrays.asList(poi))));
    }

    /**
     * Returns the manager's POIs whose objectId appears in poiIds, in the manager's order, or an
     * empty list for null or empty ids. mgr must be non-null whenever ids are given.
     */
    public static ArrayList<POIInTripRequest> filterPoisByIds(PoiInTripRequestMgr mgr, List<String> poiIds) {
        ArrayList<POIInTripRequest> matched = new ArrayList<>();
        if (poiIds == null || poiIds.isEmpty()) {
            return matched;
        }
        ArrayList<POIInTripRequest> workingPois = mgr.getPois();
        for (int i = 0; i < workingPois.size(); i++) {
            POIInTripRequest poi = workingPois.get(i);
            if (poi == null || !poiIds.contains(poi.getObjectId())) {
                continue;
            }
            matched.add(poi);
        }
        return matched;
    }

    /**
     * Skips null POIs and empty ids; the list itself must not be null.
     */
    public static ArrayList<String> collectObjectIds(ArrayList<POIInTripRequest> pois) {
        ArrayList<String> ids = new ArrayList<>();
        if (pois.isEmpty()) {
            return ids;
        }
        for (int i = 0; i < pois.size(); i++) {
            POIInTripRequest poi = pois.get(i);
            if (poi == null || TextUtils.isEmpty(poi.getObjectId())) {
                continue;
            }
            ids.add(poi.getObjectId());
        }
        return ids;
    }

    /**
     * Returns null for null or empty JSON. Gson parse errors propagate to the caller, and
     * onResult's catch swallows them.
     */
    public static Object fromJson(Class<?> clazz, final String json) {
        return TextUtils.isEmpty(json) ? null : Result.GSON.fromJson(json, clazz);
    }

    /**
     * One moved POI from a reindex response, with its before and after day and index kept as the
     * raw strings from the JSON.
     */
    private static final class ReindexPoiSequencePatch {

        private final String mPoiId;
        private final String mFromDaySequence;
        private final String mToDaySequence;
        private final String mFromPoiSequenceIndex;
        private final String mToPoiSequenceIndex;

        public ReindexPoiSequencePatch(
                String poiId,
                String fromDaySequence,
                String toDaySequence,
                String fromPoiSequenceIndex,
                String toPoiSequenceIndex
        ) {
            mPoiId = poiId;
            mFromDaySequence = fromDaySequence;
            mToDaySequence = toDaySequence;
            mFromPoiSequenceIndex = fromPoiSequenceIndex;
            mToPoiSequenceIndex = toPoiSequenceIndex;
        }

        /**
         * The accessors are static and take the patch as an argument; a null patch throws.
         */
        public static String getPoiId(ReindexPoiSequencePatch patch) {
            return patch.mPoiId;
        }

        public static String getToDaySequence(ReindexPoiSequencePatch patch) {
            return patch.mToDaySequence;
        }

        public static String getToPoiSequenceIndex(ReindexPoiSequencePatch patch) {
            return patch.mToPoiSequenceIndex;
        }
    }
}
