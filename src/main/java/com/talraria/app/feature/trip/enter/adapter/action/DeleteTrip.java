/*
 * Deletes one trip on the server for the current member and reports the outcome to a callback as
 * the trip plus a success flag. delete sends the request, and onRequestApiResult turns the
 * response into that flag.
 */
package com.talraria.app.feature.trip.enter.adapter.action;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.MyTripFragment;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeleteTripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

public class DeleteTrip implements RequestApi.Callback<Result>
{
    private Context mContext;
    private TripRequest mTripRequest;
    private DeleteTripCallback mCallback;

    public DeleteTrip(TripRequest request)
    {
        mTripRequest = request;
    }

    public final boolean delete(FragmentActivity activity, MyTripFragment callback)
    {
        mContext = activity;
        mCallback = callback;

        // No callback means nothing to report to, so nothing is sent.
        if (mCallback == null)
            return false;

        final Member member = AccountUtil.getInstance().getMember();

        // With no member from AccountUtil the failure is reported at once, and false is returned.
        if (member == null)
        {
            mCallback.onTripDeleted(mTripRequest, false);
            return false;
        }

        final RequestApi requestApi = new RequestApi<>(mContext, DeleteTripRequest.API_DELETE, DeleteTripRequest.class, this);
        requestApi.assignRequestForm(new DeleteTripRequest(member, mTripRequest.objectId()));
        requestApi.loadForReqCode(ReqCode.DELETE_MY_TRIP);

        // True only means the request was issued; the outcome arrives later through onTripDeleted.
        return true;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case DELETE_MY_TRIP:
                boolean isSuccess = false;

                // Success requires both a DeleteTripRequest result and isOK; null or another type
                // counts as failure.
                if (result instanceof DeleteTripRequest)
                {
                    isSuccess = result.isOK();
                }

                mCallback.onTripDeleted(mTripRequest, isSuccess);
                break;
        }
    }

    public interface DeleteTripCallback
    {
        void onTripDeleted(TripRequest tripRequest, boolean isSuccess);
    }
}
