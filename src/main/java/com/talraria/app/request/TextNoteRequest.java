/*
 * Maps a text note attached to a place in a trip onto the TextNote table and the note endpoint's
 * JSON. A request built from a member, trip and place in trip carries their ids and the member's
 * token. onSaveToDatabase writes replies to the table according to the request code, and query
 * reads the place's note back by object id. query and server replies both put the note under
 * results, so callers read results() either way.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.List;
import java.util.Map;

@Table(name = "TextNote")
public class TextNoteRequest extends Result implements Const, SaveToDatabaseService, OnQueryDBListener<TextNoteRequest>, Result.GsonDeserializeCallback<TextNoteRequest>
{
    public static final String PATH = "/1/classes/TextNote";

    public static final String API = RequestApi.DOMAIN + Path.GET_TEXT_NOTE.NAME;

    @Column(name = "objectId", unique = true, notNull = true)
    @PrimaryKey
    private String _id;

    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;

    /**
     * Stored in the parsePoiInTripObjectId column but named parsePoiObjectId in JSON; deserialize
     * reads the column name.
     */
    @Column(name = "parsePoiInTripObjectId")
    @SerializedName("parsePoiObjectId")
    private String parsePoiInTripObjectId;

    @Column(name = "text")
    private String text;

    @Ignore
    private TextNoteRequest results;

    @Ignore
    String token;

    @Ignore
    String parseTripObjectId;

    @Ignore
    String where;

    @Ignore
    String limit;

    /**
     * These three references are set only by the three-argument constructor and are transient, so
     * Gson skips them.
     */
    @Ignore
    private transient Member mMember;

    @Ignore
    private transient TripRequest mTrip;

    @Ignore
    private transient POIInTripRequest mPoiInTripRequest;

    public TextNoteRequest()
    {

    }

    public TextNoteRequest(TextNoteRequest response)
    {
        results = response;
    }

    public String objectId()
    {
        return _id;
    }

    public TextNoteRequest setObjectId(String objectId)
    {
        _id = objectId;
        return this;
    }

    public TextNoteRequest setParseMemberObjectId(String parseMemberObjectId)
    {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public TextNoteRequest setParsePoiInTripObjectId(String parsePoiInTripObjectId)
    {
        this.parsePoiInTripObjectId = parsePoiInTripObjectId;
        return this;
    }

    public TextNoteRequest setText(String text)
    {
        this.text = text;
        return this;
    }

    public String text()
    {
        return text;
    }

    public String parseMemberObjectId()
    {
        return parseMemberObjectId;
    }

    public TextNoteRequest results()
    {
        return results;
    }

    /**
     * Saves one note per request code and ignores the others. parsedResult is cast to
     * TextNoteRequest, so any non-null value must be one.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T parsedResult, ReqCode reqCode)
    {
        switch (reqCode)
        {
            case CREATE_TEXT_NOTE:
            {
                if (parsedResult == null) break;
                // Only the object id comes from the reply. The text and foreign keys stay as this
                // request set them.
                setObjectId(((TextNoteRequest) parsedResult).objectId()).save();
                break;
            }

            // The reply supplies both id and text; the foreign keys still come from this request.
            case UPDATE_TEXT_NOTE:
            {
                if (parsedResult == null) break;
                TextNoteRequest response = (TextNoteRequest) parsedResult;
                setObjectId(response.objectId()).setText(response.text()).save();
                break;
            }

            // Here the id and text come from this object's results() and are written onto
            // parsedResult, which is what gets saved. Nothing happens if either is null.
            case QUERY_TEXT_NOTE:
            {
                TextNoteRequest response = results();
                if (response == null || parsedResult == null) break;
                ((TextNoteRequest) parsedResult).setObjectId(response.objectId()).setText(response.text()).save();
                break;
            }
        }
    }

    /**
     * Always returns a wrapper. Its results() holds the found note, or null when there is no match
     * or the code is not QUERY_TEXT_NOTE.
     */
    @Override
    public TextNoteRequest query(Context context, ReqCode reqCode)
    {
        TextNoteRequest response = null;

        switch (reqCode)
        {
            case QUERY_TEXT_NOTE:
            {
                // Needs mPoiInTripRequest, which only the three-argument constructor sets. The
                // lookup key is the place's text note id, not this object's own id.
                List<TextNoteRequest> textNoteRequests = query(this, condition("objectId"), mPoiInTripRequest.getParseTextNoteObjectId());
                // Only the first match is taken; objectId is a unique column, so there is at most
                // one.
                response = Tag.list(textNoteRequests).isEmpty()? null : textNoteRequests.get(0);
                break;
            }
        }

        return new TextNoteRequest(response);
    }

    /**
     * Keeps the three references as given, but fills the ids and token only when all three are
     * non-null.
     */
    public TextNoteRequest(Member member, TripRequest trip, POIInTripRequest tripPoiRequest)
    {
        mMember = member;
        mTrip = trip;
        mPoiInTripRequest = tripPoiRequest;

        if (mMember == null || mTrip == null || mPoiInTripRequest == null) return;

        parseMemberObjectId = mMember.getObjectId();
        parsePoiInTripObjectId = mPoiInTripRequest.getObjectId();
        parseTripObjectId = mTrip.objectId();
        token = mMember.getToken();
    }

    /**
     * Builds a new note from a row map keyed by column names; a missing key leaves its field null.
     */
    @Override
    public TextNoteRequest deserialize(Map<String, String> result)
    {
        TextNoteRequest response = new TextNoteRequest();

        response.setObjectId(result.get("objectId"));
        response.setParsePoiInTripObjectId(result.get("parsePoiInTripObjectId"));
        response.setParseMemberObjectId(result.get("parseMemberObjectId"));
        response.setText(result.get("text"));

        return response;
    }
}
