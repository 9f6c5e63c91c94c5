/*
 * Deletes one or more days from a trip and reports the deleted day numbers through
 * DeleteTripDayCallback. start posts this object to a Handler on the constructing thread. run then
 * either sends a DeleteTripDayRequest through RequestApi or, when there are no days or demo mode
 * is on, reports at once. The server reply arrives in onRequestApiResult, which extracts the
 * reindexed sequence and passes it to the callback with the parsed day numbers.
 */
package com.talraria.app.feature.trip.plans.adapter.wrapper.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeleteTripDayRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.util.Console;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class DeleteTripDay implements RequestApi.Callback<Result>, Runnable {

    /**
     * Bound to the constructing thread's Looper, so the object must be created on a thread that
     * has one; run executes on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    private Context                    mContext;
    private DeleteTripDayCallback      mCallback;
    private TripRequest                mTripRequest;
    private Member                     mMember;

    /**
     * Day identifiers as strings: they are sent to the server as given and parsed to integers only
     * for the callback.
     */
    List<String> mDays;

    public DeleteTripDay(Member member, TripRequest tripRequest, ArrayList days) {
        mMember = member;
        mTripRequest = tripRequest;
        // The raw list is stored unchecked as List<String>; a non-String element fails with an
        // uncaught ClassCastException when collectDays reads it.
        mDays = days;
    }

    public final boolean start(TripPlansEditActivity activity, DeleteTripDayCallback newSortList) {
        mContext = activity;

        mCallback = newSortList;

        // Nothing is posted when the callback or the member is missing, though mContext is still
        // overwritten.
        boolean isValid = mCallback != null && mMember != null;

        if (isValid) {
            mHandler.post(this);
        }

        return isValid;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result) {
        switch (code) {
            case DELETE_TRIP_DAY: {
                // The reindexed sequence is passed on only for an OK result of the expected type;
                // anything else gives null, and the day list is still reported.
                ReindexDaySequenceRequest request = result != null && result.isOK() && result instanceof ReindexDaySequenceRequest
                        ? ((ReindexDaySequenceRequest) result).results() : null;

                ArrayList<Integer> days = new ArrayList<>();
                collectDays(days);
                mCallback.onDaysDeleted(context, request, days);
                break;
            }
        }
    }

    @Override
    public final void run() {
        boolean demoMode = Console.INSTANCE.isDemo();

        // The empty and demo-mode cases skip the network but still notify the callback, with a
        // null sequence.
        if (!mDays.isEmpty() && !demoMode) {
            RequestApi requestApi = new RequestApi(mContext, DeleteTripDayRequest.API, ReindexDaySequenceRequest.class, this);
            requestApi.assignRequestForm(new DeleteTripDayRequest(mTripRequest, mDays));

            requestApi.loadForReqCode(ReqCode.DELETE_TRIP_DAY);
        } else {
            ArrayList<Integer> days = new ArrayList<>();
            collectDays(days);
            mCallback.onDaysDeleted(mContext, null, days);
        }

        // Drops any other queued post of this runnable, so two start calls queued before it runs
        // lead to a single execution.
        mHandler.removeCallbacks(this);
    }

    /**
     * Appends each parsable entry without clearing the list; for "3", "x", "5" the list gains 3
     * and 5, and the failure on "x" is only logged.
     */
    public final void collectDays(ArrayList days) {
        if (mDays != null && !mDays.isEmpty()) {
            for (int i = 0; i < mDays.size(); i++) {
                try {
                    days.add(Integer.parseInt(mDays.get(i)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface DeleteTripDayCallback {
        void onDaysDeleted(Context context, ReindexDaySequenceRequest reindexDaySequenceRequest, ArrayList<Integer> days);
    }
}
