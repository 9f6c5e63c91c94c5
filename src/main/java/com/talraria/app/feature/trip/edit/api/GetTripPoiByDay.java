/*
 * Loads a trip's POIs one page at a time, either from the server or, in demo mode, from a local
 * client request. It checks that the day and POI sequence indexes are usable and reports each page
 * to a GetTripPoiByDayCallback. queryPoiInTrip stores the paging cursor (mMaxQueryDay, mSkip) and
 * starts the request. makeUp then tags each POI and either starts a rearrange or advances the
 * cursor. onRequestApiResult hands the page and the updated cursor to the listeners. makeUp writes
 * mLagcyPois and mRearrangeFlag, which onRequestApiResult reads later, and applyTripInfo copies
 * trip-level fields into the trip held by TripRequestMgr.
 */
package com.talraria.app.feature.trip.edit.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RearrangePoiSeqIndex;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiSequenceComparable;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.client.ClientPoiInTripQueryRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTripPoiByDay implements RequestApi.Callback<Result>,
        RequestApi.MakeUpCallback<Result>,
        ClientRequestApi.ClientRequestCallback<GetPoiInTripResult> {

    /**
     * Added to mMaxQueryDay in long arithmetic and then clamped, so any non-negative day becomes
     * Integer.MAX_VALUE: 3 + 2147483647 = 2147483650, and min gives 2147483647.
     */
    private static final int RANGE = Integer.MAX_VALUE - 0;

    public interface GetTripPoiByDayCallback {
        /**
         * state is the result status, or 0 when the result is not a GetPoiInTripResult.
         * maxQueryDay and skip are the cursor to pass to the next queryPoiInTrip call, and pois is
         * null when no page could be read.
         */
        void onPoisLoaded(int state, int maxQueryDay, int skip, List<POIInTripRequest> pois);

    }

    Context mContext;
    Member mMember;
    /**
     * Number of POIs already received; it is sent as the offset of the next query and advanced by
     * the page size in makeUp or onRequestApiResult.
     */
    int mSkip;
    /**
     * Day bound of the query; queryPoiInTrip sends nothing once this exceeds the trip's day count.
     */
    int mMaxQueryDay;

    /**
     * POIs of the last page seen by makeUp, kept so that page can still be delivered after a
     * rearrange with flag "1".
     */
    List<POIInTripRequest> mLagcyPois;
    TripRequest mTripRequest;
    GetTripPoiByDayCallback mCallback;
    RequestApi.Callback<Result> mResultCallback;
    /**
     * Set by makeUp: "-1" until a rearrange is started, "0" when sequence indexes were missing or
     * out of order, and "1" when an index had more than seven decimal places or
     * PoiSequenceComparable returned 1.
     */
    @RearrangePoiSeqIndex.RearrangeFlag
    String mRearrangeFlag = "-1";

    /**
     * The member is read once here and sent with every query made through this instance.
     */
    public GetTripPoiByDay(Activity context, TripRequest trip) {
        mContext = context;
        mMember = AccountUtil.getInstance().getMember();
        mTripRequest = trip;
    }

    public void setPoiCallback(GetTripPoiByDayCallback callback) {
        mCallback = callback;
    }

    /** Hears the raw answer of each query, before (or, with no setPoiCallback listener, instead of) the POI callback. */
    public void setCallback(RequestApi.Callback<Result> callback) {
        mResultCallback = callback;
    }

    /**
     * Returns true when a query was started. In demo mode the client request answers with
     * QUERY_DEMO_POI_IN_TRIP through onRequestFinish. Otherwise the network request goes out only
     * while maxQueryDay is at most the trip's day count; for example, maxQueryDay 4 on a 3-day
     * trip returns false and sends nothing.
     */
    public boolean queryPoiInTrip(int maxQueryDay, int skip) {
        boolean request = false;
        final TripRequest trip = mTripRequest;
        // The cursor is stored before any request, so makeUp and onRequestApiResult advance from
        // these values.
        mMaxQueryDay = maxQueryDay;
        mSkip = skip;

        if (Console.INSTANCE.isDemo()) {
            ClientPoiInTripQueryRequest clientRequest = new ClientPoiInTripQueryRequest(mContext, mTripRequest);
            return clientRequest.setCallback(this).forceLoad(ReqCode.QUERY_DEMO_POI_IN_TRIP);
        }

        if (trip != null && maxQueryDay <= trip.getDays()) {

            RequestApi query = new RequestApi(mContext, POIInTripRequest.API_GET, GetPoiInTripResult.class, this);
            query.assignRequestForm(new GetPoiInTripRequest(mMember, mTripRequest, skip));
            // Registering this as the make-up callback lets makeUp tag the POIs and advance the
            // cursor, in addition to the onRequestApiResult callback.
            query.setMakeUpCallback(this);
            query.loadForReqCode(ReqCode.QUERY_POI_IN_TRIP);

            request = true;
        }
        return request;
    }

    /**
     * Handles only the demo answer. The code is relabelled QUERY_POI_IN_TRIP and the result goes
     * through makeUp and then onRequestApiResult, so the cursor is advanced before the listeners
     * read it. Other request codes are ignored.
     */
    @Override
    public void onRequestFinish(Context context, ReqCode reqCode, Result result) {
        final GetPoiInTripResult poiInTripResult = (GetPoiInTripResult) result;
        switch (reqCode) {
            case QUERY_DEMO_POI_IN_TRIP:
                reqCode = ReqCode.QUERY_POI_IN_TRIP;
                makeUp(context, reqCode, poiInTripResult);
                onRequestApiResult(context, reqCode, poiInTripResult);
                break;
        }
    }

    /**
     * Returns the same result object it was given; anything that is not a GetPoiInTripResult
     * passes through untouched.
     */
    @Override
    public Result makeUp(final Context context, final ReqCode reqCode, final Result result) {
        final GetPoiInTripResult poiInTripResult;
        if (result instanceof GetPoiInTripResult) {
            poiInTripResult = (GetPoiInTripResult) result;
        } else {
            return result;
        }

        boolean needRearrange = false;
        boolean needRearrangeByByRearrangeApi = false;

        // The POI data sits in the nested results() object. When that is null, tagging and the
        // sequence checks are both skipped.
        GetPoiInTripResult getPoiInTripResult = poiInTripResult.results();

        if (getPoiInTripResult != null) {
            Map<Integer, Long> map = getPoiInTripResult.startTime();

            TripRequest tripRequest = mTripRequest;

            if (tripRequest != null) {
                // Start times are stored as JSON on this instance's trip, which need not be the
                // trip TripRequestMgr currently holds.
                tripRequest.setStartTimeJsonString(Result.GSON.toJson(map));
            }

            Member owner = getPoiInTripResult.owner();
            String tripObjectId = getPoiInTripResult._id();

            // POIs are tagged with the trip id and owner id only when both are present; otherwise
            // they keep the ids they arrived with.
            if (!TextUtils.isEmpty(tripObjectId) && owner != null) {

                List<POIInTripRequest> pois = getPoiInTripResult.pois();

                if (pois != null) {
                    for (int i = 0; i < pois.size(); i++) {
                        POIInTripRequest poiInTripRequest = pois.get(i);

                        poiInTripRequest.setParseTripObjectId(tripObjectId)
                                .setParseMemberObjectId(owner.getObjectId());

                        poiInTripRequest.getParseRouteObjectId();
                        poiInTripRequest.getParseTextNoteObjectId();
                        poiInTripRequest.convertLocationToLatLng();
                    }
                }
            }
        }

        List<POIInTripRequest> pois = Tag.list(getPoiInTripResult == null ? null : getPoiInTripResult.pois());
        mLagcyPois = pois;
        final int sizeInTrip = pois.size();
        if (!pois.isEmpty()) {
            // Sequence checks run only for an editable, non-demo trip with a logged-in user. In
            // every other case no rearrange is requested and the cursor is simply advanced.
            if (!Console.INSTANCE.isDemo() && getPoiInTripResult != null && getPoiInTripResult.editable() && AccountUtil.getInstance().isLogin()) {
                applyTripInfo(getPoiInTripResult);

                // Starts below any valid index, so the first POI (for example, index 0) passes the
                // ascending check.
                BigDecimal biggestPosition = BigDecimal.valueOf(-1);
                int isNeedRearrange = -1;
                int lastDaySequence = -1;
                // Day and POI sequence indexes must be present and ascending, otherwise the trip gets rearranged
                for (int i = 0, j = sizeInTrip; i < j; i++) {
                    final POIInTripRequest poiInTripRequest = pois.get(i);

                    // String.valueOf((Object) null) is the text "null", so the literal strings
                    // "null" and "nan" count as missing. Once set, needRearrange stays true and
                    // the remaining checks are skipped.
                    if (needRearrange ||
                            TextUtils.isEmpty(poiInTripRequest.getPoiSequenceIndexString())
                                    || TextUtils.isEmpty(poiInTripRequest.getDaySequence())
                                    || poiInTripRequest.getDaySequence().equalsIgnoreCase(String.valueOf((Object) null))
                                    || poiInTripRequest.getPoiSequenceIndexString().equalsIgnoreCase(String.valueOf((Object) null))
                                    || poiInTripRequest.getDaySequence().equalsIgnoreCase("nan")
                                    || poiInTripRequest.getPoiSequenceIndexString().equalsIgnoreCase("nan")) {
                        needRearrange = true;
                    }

                    if (!needRearrange){
                        // Day sequences may repeat but never fall: 0, 0, 1 passes, while 2
                        // followed by 1 requests a rearrange.
                        if (lastDaySequence <= Integer.parseInt(poiInTripRequest.getDaySequence())) {
                            lastDaySequence = Integer.parseInt(poiInTripRequest.getDaySequence());
                        } else {
                            needRearrange = true;
                            break;
                        }
                    }

                    if (!needRearrange) {
                        final BigDecimal sequenceBigIndex = poiInTripRequest.getPoiSequenceBigIndex();
                        // POI indexes must rise strictly, even across days, so 1 then 1, or 2 then
                        // 1.5, requests a rearrange.
                        if (biggestPosition.compareTo(sequenceBigIndex) < 0) {
                            biggestPosition = sequenceBigIndex;
                            final String plainIndex = sequenceBigIndex.toPlainString();
                            final String[] vText = plainIndex.split("\\.");
                            // More than seven fraction digits in the plain form asks for the
                            // rearrange API instead; for example, 1.00000001 has eight. This is
                            // checked only when the index is a new maximum.
                            if (vText.length == 2 && vText[1].length() > 7) {
                                needRearrangeByByRearrangeApi = true;
                                break;
                            }
                        } else {
                            needRearrange = true;
                            break;
                        }
                    }
                }
                // Without a usable network isNeedRearrange stays -1, so no rearrange is flagged. A
                // PoiSequenceComparable result of 0 or 1 selects the same two modes the loop uses.
                if (!needRearrange) {
                    if (NetworkMgr.getInstance().isNetworkUsable()) {
                        final PoiSequenceComparable poiSequenceComparable = new PoiSequenceComparable(pois);
                        poiSequenceComparable.checkNeedRearrange();
                        isNeedRearrange = poiSequenceComparable.getIsNeedRearrange();
                    }
                    if (isNeedRearrange == 0) {
                        needRearrange = true;
                    } else if (isNeedRearrange == 1) {
                        needRearrangeByByRearrangeApi = true;
                    }
                }
            }
        }

        // A requested rearrange leaves the cursor unchanged. setRequestArrange(true) makes
        // onRequestApiResult hold this page back from the POI callback.
        if (needRearrange) {
            poiInTripResult.setRequestArrange(true);
            if (poiInTripResult.isRequestArrange()) {
                final RearrangePoiSeqIndex rearrangePoiSeqIndex = new RearrangePoiSeqIndex(mTripRequest);
                mRearrangeFlag = "0";
                rearrangePoiSeqIndex.rearrange(mContext, mMember, mRearrangeFlag, reqCode, this, this);
            }
        } else if (needRearrangeByByRearrangeApi){
            poiInTripResult.setRequestArrange(true);
            if (poiInTripResult.isRequestArrange()) {
                final RearrangePoiSeqIndex rearrangePoiSeqIndex = new RearrangePoiSeqIndex(mTripRequest);
                mRearrangeFlag = "1";
                rearrangePoiSeqIndex.rearrange(mContext, mMember, mRearrangeFlag, reqCode, this, this);
            }
        } else {
            // A page of fewer than 1000 POIs is taken as the last one. mMaxQueryDay is pushed to
            // Integer.MAX_VALUE, so passing it back to queryPoiInTrip fails the day check for any
            // trip with fewer days than that. A full page of 1000 moves the bound on by one day
            // instead.
            if (sizeInTrip < 1000) {
                mMaxQueryDay = (int) Math.min((long) mMaxQueryDay + RANGE, Integer.MAX_VALUE);
            } else {
                ++mMaxQueryDay;
            }
            // For example, skip 0 plus a page of 1000 POIs gives an offset of 1000 for the next
            // query.
            mSkip += sizeInTrip;
        }

        return result;
    }

    /**
     * When both listeners are set, both are called. The POI callback is skipped only when
     * mResultCallback is set and mCallback is null.
     */
    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (mResultCallback != null) {
            mResultCallback.onRequestApiResult(context, reqCode, result);
            if (mCallback == null) return;
        }
        GetPoiInTripResult getPoiInTripResult = result instanceof GetPoiInTripResult ? (GetPoiInTripResult) result : null;
        // state is 0 for any result that is not a GetPoiInTripResult, even if that result carries
        // a status.
        int state = getPoiInTripResult == null ? 0 : result.status();

        if (getPoiInTripResult != null) {
            // A result that makeUp marked as waiting for a rearrange reaches no POI callback;
            // control falls through to the end of the method.
            boolean checkRearrange = getPoiInTripResult.isRequestArrange();
            if (!checkRearrange) {
                List<POIInTripRequest> results = null;

                getPoiInTripResult = ((GetPoiInTripResult) result).results();

                // Trip info goes to the trip currently held by TripRequestMgr, not to
                // mTripRequest, and only while the network is usable.
                final TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();

                if (getPoiInTripResult != null) {
                    results = getPoiInTripResult.pois();
                    if (trip != null) {
                        if (NetworkMgr.getInstance().isNetworkUsable()) {
                            applyTripInfo(getPoiInTripResult);

                            if (trip.isSharedTrip()) {
                                trip.sharedTripRequest().setAccept(getPoiInTripResult.permission());
                            }
                        }
                    }
                } else if (result.status() == 607) {
                    if (trip != null) {
                        trip.setPublicStatus("0");
                    }
                    results = new ArrayList<POIInTripRequest>();
                }
                // mCallback must be set through setPoiCallback before a result arrives, or this
                // throws NullPointerException.
                mCallback.onPoisLoaded(state, mMaxQueryDay, mSkip, results);
                return;
            }
        } else {
            // For results of other types the page comes from state that makeUp left behind. With
            // mRearrangeFlag "1", the cached mLagcyPois are delivered and the cursor is advanced
            // exactly as makeUp does when no rearrange is needed. Any other flag delivers null.
            List<POIInTripRequest> results = null;
            if (mLagcyPois != null) {
                switch (mRearrangeFlag) {
                    case "1":
                        results = mLagcyPois;
                        final int sizeInTrip = results.size();
                        if (sizeInTrip < 1000) {
                            mMaxQueryDay = (int) Math.min((long) mMaxQueryDay + RANGE, Integer.MAX_VALUE);
                        } else {
                            ++mMaxQueryDay;
                        }
                        mSkip += sizeInTrip;
                        break;
                }
            }
            mCallback.onPoisLoaded(state, mMaxQueryDay, mSkip, results);
            return;
        }
    }

    /**
     * Static, so callers can apply any result. A null result does nothing. Otherwise start times
     * always go to TripRequestMgr, and the remaining fields are copied only when it holds a
     * current trip.
     */
    public static void applyTripInfo(final GetPoiInTripResult getPoiInTripResult) {
        if (getPoiInTripResult != null) {

            final TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();
            tripRequestMgr.updateStartTimes(getPoiInTripResult.startTime());

            final TripRequest tripRequest = tripRequestMgr.getCurrentTripRequest();
            if (tripRequest != null) {
                tripRequest
                        .setUserCities(getPoiInTripResult.userCities())
                        .setUserDestinations(getPoiInTripResult.userDestinations())
                        .setActionButtons(getPoiInTripResult.actionButtons())
                        .setInAppNotif(getPoiInTripResult.inAppNotif())
                        .setCommentCount(getPoiInTripResult.commentCount())
                        .setCities(getPoiInTripResult.cities())
                        .setCountries(getPoiInTripResult.countries())
                        .setCopyCount(getPoiInTripResult.copyCount())
                        .setEditable(getPoiInTripResult.editable())
                        .setLikeCount(getPoiInTripResult.likeCount())
                        .setPageView(getPoiInTripResult.pageView())
                        .setLike(getPoiInTripResult.isLike())
                        .setUserId(getPoiInTripResult.userId())
                        .setParseOwnerObjectId(getPoiInTripResult.parseOwnerObjectId())
                        .setTripName(getPoiInTripResult.tripName())
                        .setPublicStatus(getPoiInTripResult.publicStatus())
                        .setCoverNumber(getPoiInTripResult.coverNumber())
                        .setCustomTripCover(getPoiInTripResult.customTripCover())
                        .setDayCount(getPoiInTripResult.dayCount())
                        .setAreas(getPoiInTripResult.areas())
                        .setStartDate(getPoiInTripResult.startDate())
                        .setUrl(getPoiInTripResult.url())
                        .setOwner(getPoiInTripResult.owner())
                        .setLastEditor(getPoiInTripResult.lastEditor())
                        .setPdfUrl(getPoiInTripResult.pdfUrl())
                        .setPoiTools(getPoiInTripResult.poiTools());
            }
        }
    }
}
