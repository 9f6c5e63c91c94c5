/*
 * One RequestApi callback shared by two screens and chosen by type. Type 0 passes the result and
 * two strings to LoginProfileActivity's static handler. Any other type passes the result, a day
 * tag and a trip-day wrapper to PutPOIIntoTripProductActivity. The activity is stored as
 * OffLineActivity and downcast per type, so the caller must supply the activity, tag and wrapper
 * types that match.
 */
package com.talraria.app;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoTripProductActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.adapter.PutIntoDayAdapter;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.core.Result;

public final class RequestResultHandler implements RequestApi.Callback
{
    private final OffLineActivity activity;
    /**
     * Passed through unchanged to the receiving activity together with the result.
     */
    private final int requestCode;
    private final Object tagData;
    private final int type;
    private final Object wrapperData;

    public RequestResultHandler(OffLineActivity act, int code, Object tag, Object wrapper, int requestType)
    {
        type = requestType;
        activity = act;
        requestCode = code;
        tagData = tag;
        wrapperData = wrapper;
    }

    @Override
    public void onRequestApiResult(Context ctx, ReqCode reqCode, Result result)
    {
        switch (type)
        {
            case 0:
                LoginProfileActivity.handleProfileResult((LoginProfileActivity)activity,
                        requestCode, (String) tagData, (String) wrapperData, result);
                break;

            // Every type other than 0 takes this branch, so any mismatch between type and activity
            // fails the cast with ClassCastException.
            default:
                PutIntoDayAdapter.DaysTag daysTag = (PutIntoDayAdapter.DaysTag) tagData;
                TripDayWrapper dayWrapper = (TripDayWrapper) wrapperData;

                ((PutPOIIntoTripProductActivity)activity).onProductPoiAdded(
                        requestCode, daysTag, dayWrapper, result);
        }
    }
}
