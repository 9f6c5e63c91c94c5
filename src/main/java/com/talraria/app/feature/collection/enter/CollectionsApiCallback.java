/*
 * Routes a RequestApi result to one of six handlers across the collections, trip chat, flight
 * route, car rental and estimating features, chosen by branch. The handler's arguments travel as
 * untyped fields. Each branch casts target, tag, payload and extra to the types its handler takes,
 * so a callback built with mismatched objects fails with ClassCastException when the result
 * arrives. The typed constructors fix both branch and field types, while the general constructor
 * lets a caller pick any branch.
 */
package com.talraria.app.feature.collection.enter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter;
import com.talraria.app.feature.trip.chat.ChatGptTripFragment;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.route.TripFlightsDetailActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.rental.car.CarRentSearchPickUpUtil;
import com.talraria.app.rental.car.CarRentSearchUtil;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.CarRentalPickUpResultCallback;
import com.talraria.app.rental.car.CarRentalResultsRequestCallback;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalOptsTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.core.Result;

public final class CollectionsApiCallback implements RequestApi.Callback {
    // Selects which handler receives the request result.
    public final int branch;
    /**
     * Their meaning depends on branch, and the typed constructors show which type each field holds
     * for branches 1, 2 and 5.
     */
    public final Object target, payload, extra, tag;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // Branch 0 calls an instance method of CollectionsFragment. Branches 1 to 4 and the
        // default call static handlers with target as their first argument. Any value outside 0 to
        // 4, such as the 5 set below, falls to the estimating handler.
        switch (branch) {
            case 0: ((CollectionsFragment) target).invokeCreateFolderResult((String) tag, (String) payload, (FragmentActivity) extra, context, reqCode, result); return;
            case 1: ChatGptTripFragment.handleSendResult((ChatGptTripFragment) target, (ChatGptResult.ChatGptMessages) payload, (ChatGptTripAdapter) extra, (String) tag, result); return;
            case 2: TripFlightsDetailActivity.handleRouteResult((TripFlightsDetailActivity) target, (FalconRequest.FalconPart) tag, (TripRequest) payload, (POIInTripRequest) extra, result); return;
            case 3: CarRentSearchPickUpUtil.handleFilterResult((CarRentSearchPickUpUtil) target, (CarRentalPickUpTag) tag, (CarRentalPickUpOptions) payload, (CarRentalPickUpResultCallback) extra, context, reqCode, result); return;
            case 4: CarRentSearchUtil.onApiResult((CarRentSearchUtil) target, (CarRentalOptsTag) tag, (CarRentalOptions) payload, (CarRentalResultsRequestCallback) extra, context, reqCode, result); return;
            default: EstimatingUtil.handleEstimateResult((EstimatingUtil) target, (EstimatingUtil.EstimatingListener) payload, (String) tag, extra, result); return;
        }
    }

    /**
     * Arguments are stored as given, with no check that they match the types that branch expects.
     */
    public CollectionsApiCallback(Object target, Object tag, Object payload, Object extra, int branch) {
        this.target = target; this.tag = tag; this.payload = payload; this.extra = extra; this.branch = branch; }

    public CollectionsApiCallback(ChatGptTripFragment target, ChatGptResult.ChatGptMessages payload, ChatGptTripAdapter extra, String tag) {
        this.target = target; this.payload = payload; this.extra = extra; this.tag = tag; branch = 1; }

    public CollectionsApiCallback(TripFlightsDetailActivity target, FalconRequest.FalconPart tag, TripRequest payload, POIInTripRequest second, POIInTripRequest third) {
        // second becomes extra, which the route handler receives as its POIInTripRequest argument.
        this.target = target; this.tag = tag; this.payload = payload; this.extra = second; branch = 2; }

    public CollectionsApiCallback(EstimatingUtil target, EstimatingUtil.EstimatingListener payload, String tag, Object second) {
        // Branch 5 has no case of its own in the switch, so its results reach the default
        // estimating handler.
        this.target = target; this.payload = payload; this.tag = tag; this.extra = second; branch = 5; }
}
