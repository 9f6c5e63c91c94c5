/*
 * Process-wide request filter that carries one trip editing session (trip id, latest revision and
 * edit token) across the app's API calls. Before a trip-changing request is sent,
 * onAppendRequestBody adds the stored revision and token when the request targets the stored trip.
 * After a response, onGetResult runs parseRevisionAndToken and keeps any new non-empty values.
 * Error statuses and each finished query send a release-edit-token request for the current trip.
 * When auto-notify is enabled, finished trip reads and day changes broadcast local alarm data for
 * a journal and a packing list.
 */
package com.talraria.app.feature.trip.edit.filter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback.DispatchRunnable;
import app.callbacks.CallbackDispatcher;
import app.dispatch.TaggedRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.RequestHelper;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.alarm.PackagingListAlarm;
import com.talraria.app.feature.alarm.TripAlarm;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.core.Result;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.CardRequest;

public class FilterMyTripRequest implements SyncDataConst,
        RequestApiExt.RequestFilter,
        RequestApiExt.RequestFinishFilter {

    /**
     * These are JSON keys. Responses with status 200 carry their payload under RESULTS, and
     * REVISION and EDIT_TOKEN are read from that payload and written into outgoing bodies.
     */
    static final String RESULTS = "results";
    public static final String REVISION = "revision", EDIT_TOKEN = "editToken", STATUS = "status";

    /**
     * Session state shared by onAppendRequestBody and onGetResult. Each field stays null until
     * set, and both init and reset clear all three.
     */
    private String mTripObjectId, mRevision, mEditToken;
    /**
     * Gate for onRequestFinished; while false, which is the default, no notification broadcasts
     * are sent.
     */
    private boolean mIsExecuteAutoNotify;

    /**
     * Shows a string-resource message as a dialog and hands onDismissListener to the dialog
     * helper. Both steps are posted with runOnUiThread, so the caller's thread does not matter.
     */
    public static void showMessageDialog(Activity activity, int id,
                                         DialogInterface.OnDismissListener onDismissListener) {
        // Nothing is shown when the activity lacks window focus, unless it is a
        // TripPlansEditActivity that is not finishing.
        if (!activity.hasWindowFocus() && !(activity instanceof TripPlansEditActivity && !activity.isFinishing()))
            return;

        String msg = activity.getString(id);

        MaterialDialogUtil mgr = MaterialDialogUtil.getInstance();

        // A CardRequest that popDialog returns for this message is dispatched first, ahead of the
        // TaggedRunnable that presents the message.
        CardRequest cardRequest = mgr.popDialog(msg);

        if (cardRequest != null) activity.runOnUiThread(new DispatchRunnable(cardRequest, 27));

        activity.runOnUiThread(new TaggedRunnable(mgr, msg, activity, onDismissListener, 6));
    }

    /**
     * Lazily creates the single shared instance on the first call; current() returns the same
     * object.
     */
    public static FilterMyTripRequest getInstance() {
        FilterMyTripRequest instance = FilterMyTripRequest.instance;

        if (instance == null) instance = FilterMyTripRequest.instance = new FilterMyTripRequest();

        return instance;
    }

    public interface Callback {
        void onStatusCode(int statusCode);
    }

    private static FilterMyTripRequest instance;

    public static FilterMyTripRequest current() { return getInstance(); }

    /** Starts a trip's editing session from empty revision, token and trip id. */
    public final void init() { mTripObjectId = mRevision = mEditToken = null; }

    /** Releases the edit token and clears the session (see reset). */
    public final void release() { reset(); }

    public final void setEnabled(boolean enabled) { setExecuteAutoNotify(enabled); }

    public final void setTripId(String tripId) { setTripObjectId(tripId); }

    public final String getToken() { return getEditToken(); }

    public final void setTripObjectId(String tripObjectId) {
        mTripObjectId = tripObjectId;
    }

    public final String getEditToken() {
        return mEditToken;
    }

    public final void setExecuteAutoNotify(boolean executeAutoNotify) {
        mIsExecuteAutoNotify = executeAutoNotify;
    }

    /**
     * Reads the status from "status", or from "code" when "status" is absent. It returns
     * {revision, token} only for status 200 (payload under "results") or status 1 (payload under
     * "data"), and only when that payload is a JSON object; otherwise it returns null. A missing
     * revision yields null, while a missing editToken falls back to the stored token. For example,
     * {"status":200,"results":{"revision":"r2"}} returns {"r2", stored token} and sends no release
     * request.
     */
    public final String[] parseRevisionAndToken(JsonObject json, Callback callback) {
        String[] args = null;
        boolean refresh = false;

        boolean hasStatus = json.has(FilterMyTripRequest.STATUS),
                hasCode = json.has("code");

        // Without either key, nothing is parsed or released and null is returned.
        if (hasStatus || hasCode) {
            int status = hasStatus
                    ? json.get(FilterMyTripRequest.STATUS).getAsInt()
                    : json.get("code").getAsInt();

            switch (status) {
                case 200:
                    JsonElement data = json.get(FilterMyTripRequest.RESULTS);

                    if (data.isJsonObject()) {
                        JsonObject object = data.getAsJsonObject();

                        String revision = !object.has(FilterMyTripRequest.REVISION) ? null : object.get(FilterMyTripRequest.REVISION).getAsString();
                        String token = !object.has(FilterMyTripRequest.EDIT_TOKEN) ? mEditToken : object.get(FilterMyTripRequest.EDIT_TOKEN).getAsString();

                        args = new String[]{revision, token};
                    }

                    break;
                case 1:
                    data = json.get("data");

                    if (data.isJsonObject()) {
                        JsonObject object = data.getAsJsonObject();

                        String revision = !object.has(FilterMyTripRequest.REVISION) ? null : object.get(FilterMyTripRequest.REVISION).getAsString();
                        String token = !object.has(FilterMyTripRequest.EDIT_TOKEN) ? mEditToken : object.get(FilterMyTripRequest.EDIT_TOKEN).getAsString();

                        args = new String[]{revision, token};
                    }
                    break;
                // Status 603 first posts a DispatchRunnable for the swipeRefreshLayout of the
                // activity that PoiInTripWrapperMgr reports as current, if that view exists. It
                // then continues into the 605 handling.
                case 603:
                    Activity activity = PoiInTripWrapperMgr
                            .getOrCreate(AppParams.getInstance())
                            .getCurrentActivity();

                    ViewGroup layout = activity.getWindow().getDecorView().getRootView().findViewById(R.id.swipeRefreshLayout);

                    if (layout != null) activity.runOnUiThread(new DispatchRunnable(layout, 26));

                    // Falls through: 603 also notifies the callback and refreshes.
                case 605:
                    // Both 603 and 605 report the code to the caller's callback before the release
                    // request goes out.
                    callback.onStatusCode(status);

                    refresh = true;

                    break;
                // Any other status only triggers the release request.
                default:
                    refresh = true;

                    break;
            }

            // This runs after the switch, so for 603 and 605 the release request follows the
            // callback.
            if (refresh) {
                refreshEditToken();
            }
        }

        return args;
    }

    /**
     * Sends the release-edit-token request for the current trip with the stored token. The reply
     * is routed to a CollectionResultRouter on this instance.
     */
    public final void refreshEditToken() {
        requestEditToken(mEditToken, new CollectionResultRouter(this, 6));
    }

    @Override
    public final boolean isPass() {
        TripRequestMgr mgr = TripRequestMgr.getInstance();

        TripRequest currentTrip = mgr.getCurrentTripRequest();
        TripRequest chosenTrip = mgr.getTripRequestFromChooseList();

        String currentTripId = currentTrip == null ? null : currentTrip.objectId();
        String chosenTripId = chosenTrip == null ? null : chosenTrip.objectId();

        return TextUtils.isEmpty(chosenTripId) || chosenTripId.equals(currentTripId);
    }

    /**
     * An empty editToken falls back to the stored token. When there is no current trip, or
     * RequestHelper does not send, the callback is invoked at once with RELEASE_EDIT_TOKEN and a
     * null result, so the caller still gets an answer. The return value says whether a request
     * went out.
     */
    public final boolean requestEditToken(String editToken, RequestApi.Callback callback) {
        TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();
        ResultDispatcher dispatcher = new ResultDispatcher(10, this, callback);

        editToken = TextUtils.isEmpty(editToken) ? mEditToken : editToken;

        boolean execute = request != null &&
                RequestHelper.requestReleaseEditToken(request.objectId(), editToken, dispatcher);

        if (!execute) callback.onRequestApiResult(AppParams.getInstance(), ReqCode.RELEASE_EDIT_TOKEN, null);

        return execute;
    }

    /**
     * The release request reads mEditToken when called, so it must run before the fields are
     * cleared; in the other order it would send a null token.
     */
    public final void reset() {
        refreshEditToken();
        mTripObjectId = mRevision = mEditToken = null;
    }

    public final String getRevision() {
        return mRevision;
    }

    @Override
    public final Matcher matcher(String url, Pattern pattern) {
        return pattern.matcher(url);
    }

    /**
     * The token is cleared before forwarding, so the callback already sees no stored token.
     */
    public static void clearEditTokenAndNotify(FilterMyTripRequest instance,
                                               RequestApi.Callback callback, Context context, ReqCode reqCode, Result result) {
        instance.mEditToken = null;
        callback.onRequestApiResult(context, reqCode, result);
    }

    public static void clearEditToken(FilterMyTripRequest instance) {
        instance.mEditToken = null;
    }

    public final String getTripObjectId() {
        return mTripObjectId;
    }

    /**
     * Empty or null revisions are ignored, so a response without one keeps the last known
     * revision.
     */
    public final void setRevision(String revision) {
        mRevision = TextUtils.isEmpty(revision) ? mRevision : revision;
    }

    @Override
    public final void onAppendRequestBody(Context context, String url, JsonObject body, Object requestForm) {
        switch (RequestHelper.parsePath(this, url, requestForm)) {
            case ADD_POI:
            case COPY_POI:
            case DELETE_POIS:
            case REPLACE_POI:
                //-- Collaboration  ------------------------------------------------------------//
            case REMOVE_MEMBERS_FROM_GROUP:
            case UPDATE_PERMISSION_OF_GROUP:
                //-- MyTrip         ------------------------------------------------------------//
            case POST_TEXT_NOTE:
            case EDIT_ALIAS_NAME_OF_POI:
            case REINDEX_POI_SEQUENCE:
            case REINDEX_DAY_SEQUENCE:
            case UPDATE_DEFAULT_TRIP_COVER:
            case UPDATE_CUSTOM_TRIP_COVER:
            case EDIT_STAY_TIME:
            case EDIT_START_TIME:
            case REARRANGE_POI_SEQUENCE:
            case ONE_MORE_DAY:
            case REMOVE_DAYS:
            case ADD_PRODUCT_TO_TRIP:
            case POST_POLYLINE:
            case CUSTOMIZE_TRANSPORTATION_TIME:
            case UPDATE_POI_START_TIME:
            case OSRM_ROUTE:
            case POST_ROUTE:
            case V2_UPDATE_TRIPS_INFO:
            case V2_TRIP_POI_TEXT_NOTE:
            case V2_TRIP_POI_TEXT_NOTE_PHOTOS:
            case V2_TRIP_POI_TEXT_NOTE_PHOTOS_COMMIT:
            case V2_PUT_HOTELS_INTO_TRIP: {
                // The trip id comes from "parseTripObjectId", or from "tripId" when the first is
                // missing or empty.
                String tripId = body.has("parseTripObjectId") ? body.get("parseTripObjectId").getAsString() : null;
                if (TextUtils.isEmpty(tripId)) tripId = body.has("tripId") ? body.get("tripId").getAsString() : null;

                boolean same = !TextUtils.isEmpty(tripId) && tripId.equals(mTripObjectId);
                // Requests that carry the trip id in the URL instead of the body still match when
                // the URL contains the stored id.
                if (!same) same = mTripObjectId != null && url.contains(mTripObjectId);

                if (same) {
                    String revision = mRevision;

                    // Empty values are not written, so a fresh session sends neither key.
                    if (!TextUtils.isEmpty(revision)) {
                        body.addProperty(REVISION, revision);
                    }

                    String editToken = mEditToken;

                    if (!TextUtils.isEmpty(editToken)) {
                        body.addProperty(EDIT_TOKEN, editToken);
                    }
                }
            }
            break;
        }
    }

    @Override
    public final void onGetResult(Context context, String url, Object requestForm, JsonObject json) {
        final Path path = RequestHelper.parsePath(this, url, requestForm);

        switch (path) {
            case ADD_POI:
            case COPY_POI:
            case DELETE_POIS:
            case GET_POIS_OF_TRIP:
            case REPLACE_POI:
            //-- Collaboration  ------------------------------------------------------------//
            case REMOVE_MEMBERS_FROM_GROUP:
            case UPDATE_PERMISSION_OF_GROUP:
            //-- MyTrip         ------------------------------------------------------------//
            case POST_TEXT_NOTE:
            case EDIT_ALIAS_NAME_OF_POI:
            case REINDEX_POI_SEQUENCE:
            case REINDEX_DAY_SEQUENCE:
            case UPDATE_DEFAULT_TRIP_COVER:
            case UPDATE_CUSTOM_TRIP_COVER:
            case EDIT_STAY_TIME:
            case EDIT_START_TIME:
            case REARRANGE_POI_SEQUENCE:
            case ONE_MORE_DAY:
            case REMOVE_DAYS:
            case ADD_PRODUCT_TO_TRIP:
            case POST_POLYLINE:
            case CUSTOMIZE_TRANSPORTATION_TIME:
            case UPDATE_POI_START_TIME:
            case OSRM_ROUTE:
            case POST_ROUTE:
            case V2_UPDATE_TRIPS_INFO:
            case V2_TRIP_POI_TEXT_NOTE:
            case V2_TRIP_POI_TEXT_NOTE_PHOTOS:
            case V2_TRIP_POI_TEXT_NOTE_PHOTOS_COMMIT:
            case V2_PUT_HOTELS_INTO_TRIP: {
                boolean contains = json.has("status") || json.has("code");

                if (contains) {
                    // The CallbackDispatcher carries this filter and the path for the 603 and 605
                    // status callbacks.
                    String[] args = parseRevisionAndToken(json, new CallbackDispatcher(18, this, path));

                    if (args != null) {
                        String revision = args[0];
                        // Only non-empty values replace stored ones; a response without a revision
                        // keeps the previous one.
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
        refreshEditToken();
    }

    @Override
    public final void onRequestFinished(Context context, String url, String response, Object requestForm) {
        // While auto-notify is off, nothing here runs.
        if (!mIsExecuteAutoNotify) return;

        final Path path = RequestHelper.parsePath(this, url, requestForm);

        switch (path) {
            case GET_POIS_OF_TRIP:
            case ONE_MORE_DAY:
            case REMOVE_DAYS: {
                TripRequestMgr mgr = TripRequestMgr.getInstance();
                TripRequest request = mgr.getCurrentTripRequest();
                Member member = AccountUtil.getInstance().getMember();

                // Nothing is broadcast without both a current trip and a member, or when the trip
                // id is empty.
                if (request == null || member == null) return;

                String id = request.objectId();

                if (TextUtils.isEmpty(id)) return;

                // Times are in milliseconds, converted from startDate in seconds. The journal
                // alarm falls offset (2) days plus the trip's day count after the start, less one
                // day for REMOVE_DAYS. For example, a 3-day trip gives start + 5 days, or start +
                // 4 days on REMOVE_DAYS.
                long start = request.startDate() * 1000L,
                        day = 24L * 60L * 60L * 1000L,
                        offset = 2L,
                        minus = path == Path.REMOVE_DAYS ? 1 : 0,
                        journal = start + ((offset + request.getDays() - minus) * day);

                TripAlarm.Alarm alarm = new TripAlarm.Alarm();
                alarm.setTripId(id);
                alarm.setEndTime(journal);

                String data = alarm.buildPushJson();

                Intent journalIntent = new Intent("com.talraria.app#ACTION_AUTO_NOTIFICATION")
                        .putExtra("com.talraria.app#AutoNotifications_TYPE", "AUTO_CREATE_JOURNAL")
                        .putExtra("com.talraria.app#AutoNotifications_DATA", data);

                LocalBroadcastManager.getInstance(context).sendBroadcast(journalIntent);

                // The packing-list alarm ends at the trip start itself.
                PackagingListAlarm.Alarm alarmPack = new PackagingListAlarm.Alarm();
                alarmPack.setTripId(id);
                alarmPack.setEndTime(request.startDate() * 1000L);

                String dataPack = alarmPack.buildPushJson();
                // The duration is sent as its first two entries joined by a comma, such as "a,b",
                // so the array needs at least two entries.
                String[] packagingListDuration = NotificationResult.Msg.currentTripAdsDuration();
                Ads.AdsItem adsItem = AppParams.getInstance().getAdsItem("packingList");

                // Taken from the "packingList" ads item and serialized with Gson below; the extra
                // is null when the item or its list is missing.
                List<?> packingListData = adsItem != null ? adsItem.packingList() : null;

                String packagingOverSea = getOverseasFlag();

                Intent packIntent = new Intent("com.talraria.app#ACTION_AUTO_NOTIFICATION")
                        .putExtra("com.talraria.app#AutoNotifications_TYPE", "AUTO_CREATE_NOTIFICATION_PACKING_LIST")
                        .putExtra("com.talraria.app#AutoNotifications_DATA", dataPack)
                        .putExtra("packagingListDuration", packagingListDuration[0] + "," + packagingListDuration[1])
                        .putExtra("packagingListData", packingListData != null ? new Gson().toJson(packingListData) : null)
                        .putExtra("packagingOverSea", packagingOverSea);

                LocalBroadcastManager.getInstance(context).sendBroadcast(packIntent);
            }
            break;
        }
    }

    /** Returns "B" when any POI of the trip lies outside the Asia/Taipei time zone, else "A". */
    public static synchronized String getOverseasFlag() {
        List<POIInTripRequest> list = PoiInTripRequestMgr.getInstance().getPoiInTripRequests();

        boolean isOverseas;

        // An empty POI list yields "A". Null entries are skipped, and a POI whose time zone is
        // null counts as outside.
        if (isOverseas = !list.isEmpty()) {
            isOverseas = false;

            POIInTripRequest request;

            for (int i = 0; i < list.size(); i++) {
                if ((request = list.get(i)) == null) continue;

                String timeZone = request.timeZone();

                if (!"Asia/Taipei".equals(timeZone)) {
                    isOverseas = true;
                    break;
                }
            }
        }

        return isOverseas ? "B" : "A";
    }
}
