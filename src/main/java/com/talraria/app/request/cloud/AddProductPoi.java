/*
 * Sends an "add product to trip" request and places the returned POIs into the trip editor's
 * sorted wrapper list. Callers set a CheckPoiInTripCallback and an AddProductPoiRequest, then call
 * request with a CreatePoiInTripCallback. The response is routed through onRequestResult: status
 * 701 reports a duplicate and 200 goes to appendProduct. appendProduct first lets the check
 * callback create any missing days, then finds the footer of the first POI's day and hands at most
 * the first two POIs to the create callback. productIntent separately builds the screen Intent for
 * an order or product id.
 */
package com.talraria.app.request.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.BookingsReviewActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import java.util.List;

public class AddProductPoi {

    Context mContext;
    AddProductPoiRequest mRequest;
    CheckPoiInTripCallback mCallback;

    public AddProductPoi(Context context) {
        mContext = context;
    }

    /**
     * Falls back to a single onPoiCreated with null wrapper and POI when there are no POIs or the
     * editor list is empty, so the caller is notified either way.
     */
    public static void appendProduct(Context context, List<POIInTripRequest> poiList, CheckPoiInTripCallback callback, CreatePoiInTripRequest.CreatePoiInTripCallback createCallback) {
        int size;
        boolean anchorDayFooter;

        PoiInTripWrapperMgr wrapperMgr = PoiInTripWrapperMgr.getOrCreate(context);
        SortedList wrappers = wrapperMgr.getSortedListWrappers();

        if (poiList == null || poiList.isEmpty() || wrappers == null || wrappers.size() == 0) {
            createCallback.onPoiCreated(context, null, null);
            return;
        }

        POIInTripRequest r = poiList.get(0);
        size = poiList.size();
        // Days are created before the footer search so that a new day's footer can already be
        // found in the wrapper chain.
        for (int i = 0; i < size; i++) {
            POIInTripRequest request = poiList.get(i);
            boolean checkCallback = callback.isAddADay(request);
            if (checkCallback)
                callback.onCreateDay(context, request);
        }

        // The footer search starts at the first wrapper and follows getNextWrapper links, not list
        // indices, and stops at a MixHeaderFooter or EdgeFooter whose day equals the first POI's
        // day; with no match, found ends as null.
        PoiInTripWrapper found = (PoiInTripWrapper) wrappers.get(0);
        anchorDayFooter = false;

        // Walk forward to the footer of the first POI's day
        while (!anchorDayFooter && found != null) {
            String type = found.getType();
            if (("MixHeaderFooter".equals(type) || "EdgeFooter".equals(type)) && found.getDay() == r.daySequence()) {
                anchorDayFooter = true;
            } else {
                found = found.getNextWrapper();
            }
        }

        // The first POI is inserted at the footer found, and the second at the wrapper after it;
        // POIs past index 1 are never passed on.
        if (0 < size)
            createCallback.onPoiCreated(context, found, r);

        if (1 < size)
            createCallback.onPoiCreated(context, found != null ? found.getNextWrapper() : null, poiList.get(1));
    }

    /**
     * Returns null for any type other than ORDER_ID or PRODUCT_ID.
     */
    public static Intent productIntent(Activity activity, AddProductPoiRequest addRequest, int daySequence, int sequenceIndex) {
        Intent intent = null;

        switch (addRequest.type()) {
            case AddProductPoiRequest.Type.ORDER_ID: {
                // Orders open the bookings review screen at the given day and data index, with the
                // APTT button enabled.
                BookingsReviewActivity.Builder builder = new BookingsReviewActivity.Builder(activity);

                builder.setEntry(daySequence);
                builder.setOrderId(addRequest.id());
                builder.enableAPTTBtn();
                builder.setDataIndex(sequenceIndex);
                intent = builder.build();
            }
            break;

            case AddProductPoiRequest.Type.PRODUCT_ID: {
                intent = SocialUtil.productOfSectionsIntent(activity, addRequest.id(), addRequest.userId(), null);
            }
            break;
        }

        return intent;
    }

    /**
     * Ignores results of any other class and any status other than 701 and 200; mCallback must
     * already be set, and the public overload that installs this handler checks that.
     */
    private void onRequestResult(CreatePoiInTripRequest.CreatePoiInTripCallback createPoiInTripCallback, Context context, ReqCode r, Result result) {
        if (result instanceof AddProductPoiRequest.AddPoiPoiResult) {
            switch (result.status()) {
                case 701: {
                    mCallback.onProductAlreadyAdded();
                }
                break;

                case 200: {
                    appendProduct(context, ((AddProductPoiRequest.AddPoiPoiResult) result).pois(), mCallback, createPoiInTripCallback);
                }
                break;
            }
        }
    }

    /**
     * Returns whether the request was sent, not whether it succeeded; it is not sent and false is
     * returned when the context, the request or the callback is missing.
     */
    public boolean request(RequestApi.Callback<Result> callback) {
        final boolean check = mContext != null && mRequest != null && callback != null;

        if (check) {
            new RequestApi<>(
                    mContext,
                    AddProductPoiRequest.API,
                    mRequest,
                    AddProductPoiRequest.AddPoiPoiResult.class,
                    callback)
                    .loadForReqCode(ReqCode.ADD_PRODUCT_TO_TRIP);
        }

        return check;
    }

    public AddProductPoi setCallback(CheckPoiInTripCallback callback) {
        mCallback = callback;
        return this;
    }

    public AddProductPoi setRequest(AddProductPoiRequest request) {
        mRequest = request;
        return this;
    }

    /**
     * Needs setCallback and setRequest called first; it returns false without sending anything
     * when the check callback is missing.
     */
    public boolean request(CreatePoiInTripRequest.CreatePoiInTripCallback createCallback) {
        final RequestApi.Callback<Result> dispatchResult = (context, reqCode, result) -> onRequestResult(createCallback, context, reqCode, result);
        return mCallback != null && request(dispatchResult);
    }

    public interface CheckPoiInTripCallback {
        boolean isAddADay(POIInTripRequest request);

        void onCreateDay(Context context, POIInTripRequest request);

        void onProductAlreadyAdded();
    }
}
