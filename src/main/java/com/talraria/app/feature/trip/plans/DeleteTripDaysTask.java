package com.talraria.app.feature.trip.plans;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeleteTripDayRequest;
import com.talraria.app.util.Console;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected days of a trip on the server (DeleteTripDayRequest, DELETE_TRIP_DAY), then
 * reports whether it worked, the day numbers and the server's answer to the callback.
 */
public class DeleteTripDaysTask implements RequestApi.Callback<Result> {

    private final Member mMember;
    private final TripRequest mTripRequest;
    private final List<Integer> mDays = new ArrayList<>();
    private final List<String> mDayArray = new ArrayList<>();
    private Callback mCallback;

    public DeleteTripDaysTask(Member member, TripRequest tripRequest, List<TripDayWrapper> days) {
        mMember = member;
        mTripRequest = tripRequest;
        for (TripDayWrapper day : days) {
            mDays.add(day.getDay());
            mDayArray.add(String.valueOf(day.getDay()));
        }
    }

    /**
     * Sends the delete; without a member, a trip or any day, or in demo mode, nothing is sent and
     * the callback hears at once that nothing was deleted.
     */
    public final void execute(Context context, Callback callback) {
        mCallback = callback;

        if (mMember == null || mTripRequest == null || mDayArray.isEmpty() || Console.INSTANCE.isDemo()) {
            if (mCallback != null) mCallback.onDeleteTripDay(context, false, mDays, null, null);
            return;
        }

        RequestApi requestApi = new RequestApi<>(context, DeleteTripDayRequest.API, DeleteTripDayRequest.class, this);
        requestApi.assignRequestForm(new DeleteTripDayRequest(mTripRequest, mDayArray));
        requestApi.loadForReqCode(ReqCode.DELETE_TRIP_DAY);
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case DELETE_TRIP_DAY: {
                boolean ok = result instanceof DeleteTripDayRequest && result.isOK();
                DeleteTripDayRequest response = ok ? ((DeleteTripDayRequest) result).result() : null;
                // The days the server removed are the ones that were sent, on success only.
                if (mCallback != null) mCallback.onDeleteTripDay(context, ok, mDays, response, ok ? mDayArray : null);
                break;
            }
            default:
                break;
        }
    }

    public interface Callback {
        void onDeleteTripDay(Context context, boolean success, List<Integer> days, DeleteTripDayRequest request, List<String> deletedDays);
    }
}
