/*
 * Deletes one POI from a trip and reports the deleted object ids to an optional callback. In demo
 * mode, delete removes the request from PoiInTripRequestMgr, saves it under a marker name, and
 * passes a successful result with its id straight to onRequestApiResult. Otherwise it sends a
 * DeletePoiRequest, and the server reply reaches the same method, which pulls out the id list, or
 * null, for POI_DELETE.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeletePoiRequest;
import com.talraria.app.util.Console;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class DeletePoiWrapper implements RequestApi.Callback<Result>
{
    private PoiInTripWrapper mPoiInTripWrapper;
    private DeletePoiWrapperCallback mCallback;

    public DeletePoiWrapper(PoiInTripWrapper poiInTripWrapper)
    {
        mPoiInTripWrapper = poiInTripWrapper;
    }

    public final boolean delete(FragmentActivity activity, Member memberVo, TripRequest requestVo, DeletePoiWrapperCallback callback)
    {
        mCallback = callback;

        POIInTripRequest request = mPoiInTripWrapper.getPoiInTripRequest();
        // The demo branch does not check member or trip, and it returns false even though the
        // callback has already been called.
        if (Console.INSTANCE.isDemo())
        {
            PoiInTripRequestMgr.getInstance().removePoi(request);
            request.setName("deleteDemo").save();
            List<String> result = new ArrayList<>();
            result.add(request.getObjectId());
            Result r = new DeletePoiRequest().setResults(new DeletePoiRequest().setIdArray(result)).setStatus(200);
            onRequestApiResult(activity, ReqCode.POI_DELETE, r);
        }
        else if (mPoiInTripWrapper != null && memberVo != null && requestVo != null) {
            RequestApi apiService = new RequestApi<>(activity, DeletePoiRequest.API, DeletePoiRequest.class, this);
            apiService.assignRequestForm(new DeletePoiRequest(memberVo, requestVo, request));
            apiService.loadForReqCode(ReqCode.POI_DELETE);
            return true;
        }

        return false;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case POI_DELETE:
                // idArray is null unless the result is a successful DeletePoiRequest with a result
                // body.
                List<String> idArray = null;
                if (result instanceof DeletePoiRequest && result.isOK())
                {
                    DeletePoiRequest request = ((DeletePoiRequest) result);

                    if (request.result()!=null)
                    {
                        idArray = request.result().idArray();
                    }
                }

                // Unlike BatchDeletePoiWrappers, a null callback is accepted here, so it is
                // checked before use.
                if (mCallback!=null)
                {
                    mCallback.onPoiDeleted(context, idArray);
                }
                break;
        }
    }

    public interface DeletePoiWrapperCallback
    {
        void onPoiDeleted(Context context, List<String> deletedObjectIds);
    }

}
