/*
 * Applies a collaborator's new text note to a POI already in the trip. It reads the POI and note
 * object ids from the JSON in args[0] and looks up the matching wrapper in the shared sorted
 * wrapper list. It stores the note id on that wrapper's request, then passes the wrapper and its
 * list position to the listener through runOnUi. Without a listener, a list or a matching wrapper,
 * nothing happens.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.shop.ShopHelper;

import org.json.JSONObject;

public class EmitPostTextNote extends EmitApi
{
    /**
     * Receives the posted note; when null, call returns before the payload is read.
     */
    private OnCollaboratedPostTextNoteListener mCallback;

    public EmitPostTextNote(Context context, OnCollaboratedPostTextNoteListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedPostTextNoteListener
    {
        void onTextNotePosted(Context context, PoiInTripWrapper poiInTripWrapper, int position);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = (JSONObject) args[0];

        String parsePoiObjectId = data.optString("parsePoiObjectId");
        String parseTextNoteObjectId = data.optString("parseTextNoteObjectId");

        SortedList list = PoiInTripWrapperMgr.getOrCreate(getContext()).getSortedListWrappers();
        if (list == null) return;

        PoiInTripWrapper poiInTripWrapper = ShopHelper.findWrapperById(this, parsePoiObjectId, list);

        if (poiInTripWrapper!=null)
        {
            poiInTripWrapper.getRequest().setParseTextNoteObjectId(parseTextNoteObjectId);
            // Taken after the note id is set and before the dispatch is queued; SortedList.indexOf
            // gives -1 if the wrapper is not found.
            int position = list.indexOf(poiInTripWrapper);

            runOnUi(() -> dispatchTextNotePosted(this, poiInTripWrapper, position));
        }
    }

    /**
     * Reads mCallback when the queued task runs, not when call checked it.
     */
    public static void dispatchTextNotePosted(EmitPostTextNote emit, PoiInTripWrapper poiInTripWrapper, int position)
    {
        emit.mCallback.onTextNotePosted(emit.getContext(), poiInTripWrapper, position);
    }
}
