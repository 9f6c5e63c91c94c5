/*
 * Swaps a collaborator's POI into the placeholder slot it was meant for. The payload's "poi"
 * object is parsed into a request, tagged with the current trip id and saved. The wrapper chain is
 * walked from the first sorted-list entry through getNext until it reaches a ContentEmpty wrapper
 * whose request has the same object id. That wrapper becomes Content with the new request, and the
 * request manager and sorted list are updated before the listener gets the wrapper on runOnUi.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;

import org.json.JSONObject;

public class EmitReplacePoi extends EmitApi
{
    private OnCollaboratedReplacePoiListener mCallback;

    public EmitReplacePoi(Context context, OnCollaboratedReplacePoiListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedReplacePoiListener
    {
        void onPoiReplaced(Context context, PoiInTripWrapper wrapper, boolean fromOther);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = ((JSONObject) args[0]).optJSONObject("poi");
        POIInTripRequest request = (POIInTripRequest) getGson().fromJson(data.toString(), POIInTripRequest.class);

        if (request == null) return;

        // SAVE REQUEST TO DATABASE
        request.setParseTripObjectId(getParseTripObjectId()).save();

        SortedList wrappers = PoiInTripWrapperMgr.getOrCreate(getContext()).getSortedListWrappers();

        // The save above has already happened, so the request is stored even when there are no
        // wrappers to update.
        if (wrappers == null || wrappers.size()<=0) return;

        // The walk follows getNext links from the wrapper at index 0, not the sorted-list order.
        PoiInTripWrapper parentNode = (PoiInTripWrapper) wrappers.get(0);

        boolean hasNodes = parentNode!=null;
        boolean found = false;

        // Walks the chain until the empty card holding the replaced poi, or the last node
        while (hasNodes)
        {
            // Only ContentEmpty is tested; the listed types and any unlisted type leave hasNodes
            // as it was, so the walk moves on.
            switch(parentNode.getItemType())
            {
                case "Content":
                case "ContentProduct":
                case "EdgeHeader":
                case "EdgeFooter":
                case "MixHeaderFooter":
                    break;

                case "ContentEmpty":
                    // A matching object id clears hasNodes and sets found, ending the walk on this
                    // node.
                    hasNodes = !parentNode.getRequest().getObjectId()
                            .equals(request.getObjectId());
                    found = !hasNodes;
                    break;
            }

            // The walk stops at the tail; a chain such as EdgeHeader, Content, EdgeFooter with no
            // ContentEmpty ends with found false.
            hasNodes = hasNodes && parentNode.getNext()!=null;

            if (hasNodes)
            {
                // The walk advances only while more nodes remain, so after the loop parentNode is
                // the matched node when found is true.
                parentNode = parentNode.getNext();
            }
        }

        if (found)
        {
            // parentNode is reassigned inside the loop, so the lambda needs this effectively final
            // copy.
            PoiInTripWrapper replacedNode = parentNode;
            // The model and list are updated on the calling thread before the listener is queued.
            applyReplacedPoi(getContext(), replacedNode, request);
            runOnUi(() -> dispatchPoiReplaced(this, replacedNode));
        }
    }

    /**
     * Turns the wrapper into a Content item carrying the new request and refreshes its row; the
     * type of its next node, if any, is read first.
     */
    public static void applyReplacedPoi(Context context, PoiInTripWrapper poiInTripWrapper, POIInTripRequest request)
    {
        // This value is kept when there is no next node or the next node's type is not listed
        // below.
        int viewTypeReplacedWith = 2;

        // A next node of "Content" or "ContentProduct" gives 5, "ContentEmpty" gives 6, and
        // "EdgeFooter" keeps 2.
        if (poiInTripWrapper.getNext() != null) switch (poiInTripWrapper.getNext().getItemType())
        {
            case "Content" :
            case "ContentProduct" : viewTypeReplacedWith = 5; break;
            case "ContentEmpty":
                viewTypeReplacedWith = 6;
                break;
        }

        // Captured before setRequest overwrites it, because replace needs the previous request
        // together with the new one.
        POIInTripRequest compare = poiInTripWrapper.getRequest();

        poiInTripWrapper.setItemType("Content");
        poiInTripWrapper.setRequest(request);
        poiInTripWrapper.setViewType(viewTypeReplacedWith);

        PoiInTripRequestMgr.getInstance()
                .replace(compare, request);

        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(context);
        SortedList list = mgr.getSortedListWrappers();

        if (list != null)
        {
            // Batching holds the row change until endBatchedUpdates; the finally block closes the
            // batch even if indexOf or updateItemAt throws.
            list.beginBatchedUpdates();

            try
            {
                // An index of -1 means the wrapper was not located, and then no row is updated.
                int index = list.indexOf(poiInTripWrapper);

                if (index > -1)
                {
                    list.updateItemAt(index, poiInTripWrapper);
                }
            }
            finally
            {
                list.endBatchedUpdates();
            }
        }

        // Runs whether or not the sorted list exists.
        mgr.notifyDataChanged();
    }

    /**
     * Passes the converted wrapper and isDelegateRouting as fromOther.
     */
    public static void dispatchPoiReplaced(EmitReplacePoi emit, PoiInTripWrapper poiInTripWrapper)
    {
        emit.mCallback.onPoiReplaced(emit.getContext(), poiInTripWrapper, emit.isDelegateRouting());
    }
}
