/*
 * Asks the server to move one POI within a trip, from a given day and sequence index to the POI's
 * current day and index. After the response it saves the POI locally and records the trip version.
 * The constructor reads every id and both positions up front, and onSaveToDatabase copes with a
 * missing results object.
 */
package com.talraria.app.request.cloud;

import logging.AppLogger;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.result.InfoForPoiBank;

import java.math.BigDecimal;

public class RePoiSequenceIndexRequest extends CloudRequest implements CloudConst, SaveToDatabaseService {

    // request
    private String parseMemberObjectId, token, parseTripObjectId, parsePoiObjectId, fromDaySequence, toDaySequence, fromPoiSequenceIndex, toPoiSequenceIndex;
    private InfoForPoiBank infoForPoiBank;

    private transient POIInTripRequest poiInTripRequest;

    // result
    RePoiSequenceIndexRequest results;
    String updatedAt;

    public static final String PATH = "/1/functions/reindex"
        , API = DOMAIN + Path.REINDEX_POI_SEQUENCE.NAME
    ;

    /**
     * The from values come from the arguments and the to values from the POI as it is now, so
     * callers pass the old position and the POI supplies the new one.
     */
    public RePoiSequenceIndexRequest(Member member, TripRequest tripRequest, POIInTripRequest poiInTripRequest, int fromDaySequence, BigDecimal fromPoiSequenceBigIndex) {
        this.poiInTripRequest = poiInTripRequest;
        this.parseMemberObjectId = member.getObjectId();
        this.token = member.getToken();
        this.parseTripObjectId = tripRequest.objectId();
        this.parsePoiObjectId = poiInTripRequest.getObjectId();
        this.fromDaySequence = String.valueOf(fromDaySequence);
        this.toDaySequence = poiInTripRequest.getDaySequence();
        // toPlainString avoids exponent notation: an index of 1E+3 is sent as "1000", and 1.50
        // keeps its scale as "1.50".
        this.fromPoiSequenceIndex = fromPoiSequenceBigIndex.toPlainString();
        this.toPoiSequenceIndex = poiInTripRequest.getPoiSequenceBigIndex().toPlainString();

        fromPoiSequenceIndex.length();
        toPoiSequenceIndex.length();

        InfoForPoiBank.DATA data = POIInTripRequest.compoundInfoPoiBank(tripRequest, this.poiInTripRequest);

        // infoForPoiBank stays null when compoundInfoPoiBank yields no data.
        if (data != null) {
            infoForPoiBank = new InfoForPoiBank(data);
        }
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        switch (reqCode) {
            case UPDATE_POI_IN_TRIP_SEQUENCE_INDEX:
                if (request instanceof RePoiSequenceIndexRequest) {

                    // The version is saved only when the server returned results; the POI save
                    // below runs either way.
                    if (results != null) {
                         new VersionRequest(
                            ((RePoiSequenceIndexRequest) request).parseTripObjectId,
                            results.updatedAt
                        ).SAVE();
                    }

                    // Only SQLiteException is caught; it is logged together with this request's
                    // JSON and the method returns normally. Other exceptions propagate.
                    try {
                        ((RePoiSequenceIndexRequest) request).poiInTripRequest.save();
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                        AppLogger.getInstance().recordException(e);
                        AppLogger.getInstance().log(toJson());
                    }
                }
                break;
        }
    }
}
