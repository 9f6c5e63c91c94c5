/*
 * Builds the body for copying one trip point through the cloud, and handles the reply by saving a
 * local copy of that point. The constructor pulls the member, trip and point ids from the objects
 * it is given. The nested CopyPoiResult reads the reply. When the request code is
 * PUT_POI_INTO_TRIP, it takes the original point from the request and uses the object returned by
 * Util.copyViaParcel. It gives that object the server's new id and sequence index, clears its text
 * note and saves it.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnInsertIntoDBListener;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.InfoForPoiBank;

public class CopyPoiRequest extends CloudRequest implements CloudConst {

    /**
     * These three objects are marked transient, so Java serialization and Gson's default settings
     * skip them. They stay reachable on the object, so the result handler can read the original
     * point from the request.
     */
    private transient Member mMember;
    private transient TripRequest mTrip;
    private transient POIInTripRequest mPoiInTripRequest;

    private String parseMemberObjectId;
    private String token;
    private String parseTripObjectId;
    private String parsePoiObjectId;
    private String poiSequenceIndex;
    private InfoForPoiBank infoForPoiBank;

    public static final String PATH = "/1/functions/copyPoi";

    public static final String API = new StringBuilder(DOMAIN)
            .append(Path.COPY_POI.NAME)
            .toString();

    /**
     * member, trip and poiInTripRequest must all be non-null, because each one is dereferenced
     * straight away.
     */
    public CopyPoiRequest(Member member, TripRequest trip, POIInTripRequest poiInTripRequest) {

        mMember = member;
        mTrip = trip;
        mPoiInTripRequest = poiInTripRequest;

        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        parseTripObjectId = mTrip.objectId();
        parsePoiObjectId = mPoiInTripRequest.getObjectId();
        // The sequence index is stored as its String.valueOf text, so a numeric index of 3 becomes
        // "3".
        poiSequenceIndex = String.valueOf(mPoiInTripRequest.getPoiSequenceIndex());

        InfoForPoiBank.DATA data = POIInTripRequest.compoundInfoPoiBank(mTrip, mPoiInTripRequest);
        // When compoundInfoPoiBank yields no data, infoForPoiBank stays null instead of wrapping a
        // null value.
        infoForPoiBank = null == data ? null : new InfoForPoiBank(data);
    }

    public static class CopyPoiResult extends Result implements SaveToDatabaseService, OnInsertIntoDBListener {

        String _id;
        String copyParsePoiSequenceIndex;
        String tripUpdatedAt;
        /**
         * The reply nests its payload one level down. The outer result's results field holds the
         * new _id and copyParsePoiSequenceIndex that onSaveToDatabase copies onto the point.
         */
        CopyPoiResult results;

        public String copyParsePoiSequenceIndex() {
            return copyParsePoiSequenceIndex;
        }

        public String id() {
            return _id;
        }

        @Override
        public <T> void insertIntoDB(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

            switch (reqCode) {

                case PUT_POI_INTO_TRIP:

                    // The original point is read from the request's transient field, so this
                    // branch needs the same CopyPoiRequest instance that was sent.
                    if (request instanceof CopyPoiRequest) {
                        POIInTripRequest poiInTripRequest = ((CopyPoiRequest) request).mPoiInTripRequest;
                        // Nothing is saved when the reply carried no nested results or the request
                        // held no point.
                        if (results != null && poiInTripRequest != null) {
                            poiInTripRequest = (POIInTripRequest) Util.copyViaParcel(poiInTripRequest);
                            poiInTripRequest
                                    .setObjectId(results._id)
                                    .setPoiSequenceIndex(results.copyParsePoiSequenceIndex)
                                    .setTextNote(null)
                                    .save();
                        }
                    }
                    break;
                default:

                    break;
            }
        }

        public CopyPoiResult results() {
            return results;
        }

        public String tripUpdatedAt() {
            return tripUpdatedAt;
        }
    }
}
