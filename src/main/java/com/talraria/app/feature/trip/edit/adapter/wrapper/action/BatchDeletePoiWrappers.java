/*
 * Deletes a batch of trip POIs, either with one POI delete API call or, in demo mode or when the
 * id list is empty, by saving each request locally under a marker name and building a successful
 * result by hand. start stores the callback, member and trip and posts run to the main thread. run
 * collects the requests and their object ids from the wrappers and picks one of the two paths.
 * Both paths end in onRequestApiResult, which passes the deleted id list to the callback, or null
 * on failure.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeletePoiRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import java.util.ArrayList;
import java.util.List;

public class BatchDeletePoiWrappers implements RequestApi.Callback<Result>, Runnable {

    private List<PoiInTripWrapper> mRemoves;
    private Context mContext;
    private Member mMember;
    private TripRequest mTrip;
    private BatchDeletePoiWrappersCallback mCallback;
    private List<POIInTripRequest> mPois;

    public BatchDeletePoiWrappers(List<PoiInTripWrapper> list)
    {
        mRemoves = Tag.list(list);
    }

    // Marks the removed pois as deleted locally
    public static void saveAsDeleted(BatchDeletePoiWrappers wrappers)
    {
        // mPois is filled only by run, so this works only after run has built it; each request is
        // renamed and saved, not removed.
        for (POIInTripRequest request : wrappers.mPois) {
            request.setName("deleteDemo").save();
        }
    }

    public final boolean start(TripPlansEditActivity context, Member memberVo, TripRequest requestVo, BatchDeletePoiWrappersCallback callback)
    {
        // The assignments are chained with short-circuit &&, so a null callback leaves member and
        // trip unassigned and a null member leaves the trip unassigned. Nothing is posted unless
        // all three are non-null.
        boolean b = (mCallback = callback) != null
                && (mMember = memberVo) != null
                && (mTrip = requestVo) != null;

        if (b) {
            mContext = context;

            // run executes later on the main thread, so true only means the work was queued, not
            // that anything was deleted.
            Util.postOnMainThread(this);
        }

        return b;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // idArray stays null unless the result is a successful DeletePoiRequest with a non-null
        // result body, so the callback gets null for any failure.
        List<String> idArray = null;
        if (result instanceof DeletePoiRequest && result.isOK())
        {
            DeletePoiRequest request = ((DeletePoiRequest) result);

            if (request.result()!=null)
            {
                idArray = request.result().idArray();
            }
        }

        // mCallback is non-null here because start refuses a null callback and run is only posted
        // by start.
        mCallback.onPoisDeleted(mContext, idArray);
    }

    @Override
    public final void run() {
        // Both lists are rebuilt on every run and hold one entry per wrapper, in the same order.
        List<String> ids = new ArrayList<>();
        mPois = new ArrayList<>();

        for (PoiInTripWrapper w : mRemoves)
        {
            POIInTripRequest r = w.getPoiInTripRequest();

            ids.add(r.getObjectId());

            mPois.add(r);
        }

        boolean b = !Tag.list(ids).isEmpty() && !Console.INSTANCE.isDemo();

        if (b) {
            RequestApi api = new RequestApi<>(mContext, DeletePoiRequest.API, DeletePoiRequest.class, this);
            api.assignRequestForm(new DeletePoiRequest(mMember, mTrip, mPois, ids));
            api.loadForReqCode(ReqCode.POI_DELETE);
        } else {
            // The local save is wrapped in doInTransaction. The synthetic status-200 result
            // carries the same ids, so the callback receives the same shape as a server reply.
            SugarTransactionHelper.doInTransaction(() -> saveAsDeleted(this));
            Result r = new DeletePoiRequest().setResults(new DeletePoiRequest().setIdArray(ids)).setStatus(200);
            onRequestApiResult(mContext, ReqCode.POI_DELETE, r);
        }
    }

    public interface BatchDeletePoiWrappersCallback {
        void onPoisDeleted(Context context, List<String> deletedObjectIds);
    }

}
