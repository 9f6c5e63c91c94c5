/*
 * Loads and saves the text note attached to a point of interest in the current trip, and passes
 * results back to the editor screen through two callback interfaces. queryTextNote and
 * saveTextNote each store the activity as their callback first. They then either work against the
 * local store when Console reports demo mode, or send a request through RequestApi with this
 * object as its callback. onRequestApiResult is the one place network results return, and it picks
 * the callback by request code. A save must therefore run before a POST_TEXT_NOTE result arrives,
 * and a query before a QUERY_TEXT_NOTE result, or the matching field is still null.
 */
package com.talraria.app.feature.trip.editor.action;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.editor.TripTextEditorActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.PostTextNoteRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TextNoteAction implements RequestApi.Callback<Result> {
    /**
     * Set by queryTextNote and called for QUERY_TEXT_NOTE results.
     */
    TextNoteQueryCallback mQueryCallback;
    /**
     * Set by saveTextNote and called on both the demo and the network save paths.
     */
    TextNoteUpdateCallback mCallback;
    PoiInTripWrapper mPoiInTripWrapper;
    Context mContext;

    public TextNoteAction(TripTextEditorActivity context, PoiInTripWrapper wrapper) {
        this.mContext = context;
        this.mPoiInTripWrapper = wrapper;
    }

    /**
     * Returns true when a network query starts and also when member or trip is null. Returns false
     * when the wrapper has no POI request, or when the demo path has already delivered its result
     * synchronously.
     */
    public final boolean queryTextNote(TripTextEditorActivity context) {
        POIInTripRequest poiInTripRequest = mPoiInTripWrapper.getPoiInTripRequest();

        // Assigned before the null check, so the callback is in place even when no query runs.
        mQueryCallback = context;

        if (poiInTripRequest == null) {
            return false;
        }

        Member member = AccountUtil.getInstance().getMember();
        TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
        TextNoteRequest request = new TextNoteRequest( member, trip, poiInTripRequest);

        // Demo mode reads the note from the local store instead of the API.
        if (Console.INSTANCE.isDemo()) {
            // The local result goes through the same handler as a network result, so
            // onTextNoteLoaded runs before this method returns.
            onRequestApiResult(mContext, ReqCode.QUERY_TEXT_NOTE, request.query(mContext, ReqCode.QUERY_TEXT_NOTE));
            return false;
        }

        if (member == null || trip == null) return true;

        // This object is the RequestApi callback, so the response reaches onRequestApiResult under
        // the request code passed below.
        RequestApi requestApi = new RequestApi(mContext, TextNoteRequest.API, TextNoteRequest.class, this);

        requestApi.assignRequestForm(request);

        requestApi.loadForReqCode(ReqCode.QUERY_TEXT_NOTE);

        return true;
    }

    /**
     * Returns false when there is no POI request or member, or when the demo path has already
     * reported completion. True means a POST is in flight and its result arrives later in
     * onRequestApiResult.
     */
    public final boolean saveTextNote(TripTextEditorActivity context, Member member, String text) {
        POIInTripRequest poiInTripRequest = mPoiInTripWrapper.getPoiInTripRequest();

        mCallback = context;

        if (poiInTripRequest == null || member == null) {
            return false;
        }

        TextNoteRequest request = new TextNoteRequest()
                .setParsePoiInTripObjectId(poiInTripRequest.getObjectId())
                .setText(text).setParseMemberObjectId(member.getObjectId());

        String previousParseTextNoteObjectId = poiInTripRequest.getParseTextNoteObjectId();

        // An empty stored note id means the POI has no note yet, so the save is a create; any
        // other id makes it an update.
        boolean isInsert = TextUtils.isEmpty(previousParseTextNoteObjectId);
        ReqCode reqCode = isInsert ? ReqCode.CREATE_TEXT_NOTE : ReqCode.UPDATE_TEXT_NOTE;

        // Demo mode saves the note to the local store instead of the API.
        if (Console.INSTANCE.isDemo()) {
            switch (reqCode) {
                case CREATE_TEXT_NOTE:
                    // A new note takes the current time in milliseconds as its id, for example
                    // 1234567890123 becomes "1234567890123". The POI is pointed at that id, so the
                    // next save takes the update branch.
                    request.setObjectId(String.valueOf(System.currentTimeMillis()));
                    poiInTripRequest.setParseTextNoteObjectId(request.objectId());
                    break;

                default:
                    // Updates reuse the note id already stored on the POI.
                    request.setObjectId(poiInTripRequest.getParseTextNoteObjectId());
                    break;
            }

            request.onSaveToDatabase(mContext, HttpRequest.Method.POST, request, reqCode);
            // Reports the id of the saved note.
            mCallback.onTextNoteUpdated(TextNoteUpdateCallback.Status.OK, request.objectId());
            return false;
        }

        // Network saves always use POST_TEXT_NOTE, and the id of the stored note is read from the
        // response in onRequestApiResult.
        PostTextNoteRequest postTextNoteRequest = new PostTextNoteRequest( poiInTripRequest, text);

        RequestApi requestApi = new RequestApi(mContext, POIInTripRequest.API_POST_TEXT_NOTE, PostTextNoteRequest.class, this);

        requestApi.assignRequestForm(postTextNoteRequest);

        requestApi.loadForReqCode(ReqCode.POST_TEXT_NOTE);

        return true;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result request) {
        switch (reqCode) {
            case POST_TEXT_NOTE:
                // A null or non-OK result reports FAIL with a null id. On success the result is
                // cast to PostTextNoteRequest to read the stored note id.
                boolean ok = request != null && request.isOK();
                int status = ok == true ? TextNoteUpdateCallback.Status.OK : TextNoteUpdateCallback.Status.FAIL;
                String objectId = ok == true ? ((PostTextNoteRequest) request).parseTextNoteObjectId() : null;
                mCallback.onTextNoteUpdated(status, objectId);
                break;

            case QUERY_TEXT_NOTE:
                TextNoteRequest textNoteRequest = null;

                // Anything other than an OK TextNoteRequest, including null, is passed on as null,
                // so the query callback must handle a missing note.
                if (request instanceof TextNoteRequest && request.isOK()) {
                    textNoteRequest = ((TextNoteRequest) request).results();
                }

                mQueryCallback.onTextNoteLoaded(textNoteRequest);
                break;
        }
    }

    /**
     * Implemented by the editor activity to learn whether a save succeeded and which note id to
     * keep.
     */
    public interface TextNoteUpdateCallback {
        /**
         * Marks the allowed int status values at compile time only; the annotation is not kept in
         * the class file.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Status {
            int OK = 0;
            int FAIL = 1;
        }

        void onTextNoteUpdated(@Status int status, String objectId);
    }

    /**
     * Receives the loaded note, or null when none was found or the query failed.
     */
    public interface TextNoteQueryCallback {
        void onTextNoteLoaded(TextNoteRequest response);
    }
}
