/*
 * Posts a text note for a POI in the current trip and, once the server replies, stores the note
 * locally and links it to the POI. The constructor captures the member, trip and POI ids, the
 * POI's existing note id and the text. onSaveToDatabase then builds a TextNoteRequest under the
 * server's _id.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class PostTextNoteRequest extends Result implements SaveToDatabaseService {

    private String textNote, parseTextNoteObjectId, parsePoiObjectId, parseTripObjectId, parseMemberObjectId, token, _id;
    private PostTextNoteRequest results;

    /**
     * Read when the object is built, so the constructor sees the trip and member current at that
     * moment.
     */
    private transient TripRequest mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
    private transient Member mMember = AccountUtil.getInstance().getMember();

    private transient POIInTripRequest mPoi;

    public PostTextNoteRequest(POIInTripRequest poi, String textNote) {
        mPoi = poi;

        // If the member, trip or POI is null, no field is set, so even the text stays null.
        if (mMember != null && mTripRequest != null && poi != null) {
            parseMemberObjectId = mMember.getObjectId();
            token = mMember.getToken();
            parseTripObjectId = mTripRequest.objectId();
            parsePoiObjectId = mPoi.getObjectId();
            parseTextNoteObjectId = mPoi.getParseTextNoteObjectId();

            this.textNote = textNote;
        }
    }

    /**
     * Returns the id the server assigned, not the field captured from the POI; it is null until
     * results is filled.
     */
    public String parseTextNoteObjectId() {
        return results == null ? null : results._id;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        switch (reqCode) {
            case POST_TEXT_NOTE:
                // The note row and the POI both take results._id; the POI update is skipped when
                // the request holds no POI.
                if ((request instanceof PostTextNoteRequest) && results != null) {
                    TextNoteRequest textNoteRequest = new TextNoteRequest();
                    textNoteRequest
                    .setObjectId(results._id)
                    .setParseMemberObjectId(((PostTextNoteRequest) request).parseMemberObjectId)
                    .setParsePoiInTripObjectId(((PostTextNoteRequest) request).parsePoiObjectId)
                    .setText(((PostTextNoteRequest) request).textNote)
                    .save();

                    if (((PostTextNoteRequest) request).mPoi != null) {
                        ((PostTextNoteRequest) request).mPoi
                        .setParseTextNoteObjectId(results._id)
                        .save()
                        ;
                    }

                }
                break;
        }
    }
}
