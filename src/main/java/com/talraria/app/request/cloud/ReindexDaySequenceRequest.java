/*
 * Describes a day-sequence reindex of a trip, either as which POIs move to which days and which
 * are deleted, or as a move from one day number to another. Day numbers are kept as strings
 * counted from 1, and fromDayPos and toDayPos turn them into 0-based positions. onMakeUpResult
 * copies the request's day numbers onto the nested results, and onSaveToDatabase writes nothing
 * locally.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;

import java.util.List;
import java.util.Map;

public class ReindexDaySequenceRequest extends CloudRequest implements CloudConst, HttpRequest.OnHttpRequestMakeUpListener<ReindexDaySequenceRequest>, SaveToDatabaseService {

    private List<POIInTripRequest> pois;
    private ReindexDaySequenceRequest results;

    private String
            parseMemberObjectId, token, parseTripObjectId, fromDaySequence, toDaySequence, updatedAt;
    private List<String> deletePoiIds;
    private Map<String, String> dayMatchedObject;
    private Map<String, Double> indexMatchedObject;
    private Map<Integer, Integer> startTime;

    public static final String API = DOMAIN + Path.REINDEX_DAY_SEQUENCE.NAME;

    /**
     * Member id, token and trip id stay null here, and the day numbers stay null unless their
     * setters are called.
     */
    public ReindexDaySequenceRequest(Map<String, String> matchedIds, List<String> deletePoiIds) {
        this.dayMatchedObject = matchedIds;
        this.deletePoiIds = deletePoiIds;
    }

    public Map<String, String> dayMatchedObject() {
        return dayMatchedObject;
    }

    public List<String> deletePoiIds() {
        return deletePoiIds;
    }

    /**
     * Converts the 1-based day string to a 0-based position: "3" gives 2, null or empty gives -1,
     * and a non-numeric string throws NumberFormatException.
     */
    public int fromDayPos() {
        return TextUtils.isEmpty(fromDaySequence) ? -1 : Integer.parseInt(fromDaySequence) - 1;
    }

    public String fromDaySequence() {
        return fromDaySequence;
    }

    public Map<String, Double> indexMatchedObject() {
        return indexMatchedObject;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

        // REINDEX_DAY_SEQUENCE is matched, but no local write happens for it or for any other
        // code.
        switch (reqCode) {

            case REINDEX_DAY_SEQUENCE:

                break;
        }
    }

    public List<POIInTripRequest> pois() {
        return pois;
    }

    public ReindexDaySequenceRequest results() {
        return results;
    }

    public ReindexDaySequenceRequest setFromDaySequence(String fromDaySequence) {
        this.fromDaySequence = fromDaySequence;
        return this;
    }

    public ReindexDaySequenceRequest setToDaySequence(String toDaySequence) {
        this.toDaySequence = toDaySequence;
        return this;
    }

    public Map<Integer, Integer> startTime() {
        return startTime;
    }

    public int toDayPos() {
        return TextUtils.isEmpty(toDaySequence) ? -1 : Integer.parseInt(toDaySequence) - 1;
    }

    public String toDaySequence() {
        return toDaySequence;
    }

    /**
     * Stamps this request's from and to day strings onto the nested results when they exist, then
     * returns the outer object it was given, not the nested one.
     */
    @Override
    public ReindexDaySequenceRequest onMakeUpResult(Context context, ReindexDaySequenceRequest resultOrRequest) {

        ReindexDaySequenceRequest result;
        if ((result = resultOrRequest.results()) != null) {

            result
            .setFromDaySequence(fromDaySequence)
            .setToDaySequence(toDaySequence)
            ;
        }

        return resultOrRequest;
    }

    /**
     * Member id, token and trip id fall back to null when there is no member or current trip; the
     * day numbers are always stored, for example 2 and 5 as "2" and "5".
     */
    public ReindexDaySequenceRequest(int fromDaySequence, int toDaySequence) {
        final AccountUtil accountUtil = AccountUtil.getInstance();
        Member member = accountUtil.getMember();

        parseMemberObjectId = member == null ? null : member.getObjectId();
        token = member == null ? null : member.getToken();

        TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
        parseTripObjectId = trip != null ? trip.objectId() : null;

        setFromDaySequence(String.valueOf(fromDaySequence)).setToDaySequence(String.valueOf(toDaySequence));
    }
}
