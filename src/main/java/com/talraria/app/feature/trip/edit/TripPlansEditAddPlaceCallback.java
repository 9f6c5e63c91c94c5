/*
 * Handles two later steps of adding a place to a trip: the choice made in the add-place options
 * sheet, and the country list returned by a country lookup. A choice first records an entry point
 * in the app parameters. It then opens a vision sheet, starts a review screen for a result,
 * creates a POI request, or starts the given intent. The country callback copies transport
 * settings from the wrapper's request onto the result request, then applies an add or a replace
 * through the collaboration classes.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.AppParams;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReplacePoi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.options.TripAddPlaceOptionsBottomSheet;
import com.talraria.app.feature.trip.vision.VisionAddBottomSheet;
import com.talraria.app.feature.trip.vision.VisionCoachBottomSheet;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import binder.ResourceStringBinder;

public final class TripPlansEditAddPlaceCallback implements TripAddPlaceOptionsBottomSheet.Callback, Util.OnGetCountryListener {

    /**
     * Chooses the onCountry path: 1 adds a POI, and any other value replaces one.
     */
    public final int action;
    public final Object activity;
    public final PoiInTripWrapper wrapper;
    /**
     * Cast to a Member when an option is chosen and to a POIInTripRequest in onCountry.
     */
    public final Result result;
    /**
     * Cast to a PoiInTripWrapperMgr in onItemSelected and to a Context in onCountry.
     */
    public final Object manager;
    /**
     * Cast to a TripRequest for selection 3, to a POIInTripRequest when adding and to a
     * PoiInTripWrapper when replacing.
     */
    public final Parcelable request;

    @Override
    public void onItemSelected(int selection, Intent intent) {
        TripPlansEditActivity activity = (TripPlansEditActivity) this.activity;

        boolean hasIntent;
        if (hasIntent = (intent != null)) {
            activity.putLastPoiExtra(intent, wrapper.findPreviousProduct());
        }

        // Selections 1, 2 and 3 get their own entry point, and every other value, such as 5 or 6,
        // falls back to the add-button one. The second switch then performs the action.
        switch (selection) {
            case 1: {
                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_ADD_BUTTON_COLLECTIONS_ITEM");
                break;
            }
            case 2: {
                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_WITH_GOLLECTIONS");
                break;
            }
            case 3: {
                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_ADD_HOTEL");
                break;
            }
            default: {
                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_ADD_BUTTON");
                break;
            }
        }

        Member member = (Member) result;

        switch (selection) {
            case 2: {
                TripPlansEditCallbacks callbacks = new TripPlansEditCallbacks(activity, member, wrapper);
                // The coach sheet is shown until it has been seen once
                if (activity.getSharedPreferences(VisionCoachBottomSheet.class.getName(), Context.MODE_PRIVATE)
                        .getBoolean("is_showed".concat("ADD_POI"), false)) {
                    new VisionAddBottomSheet(activity, "ADD_POI", callbacks).show();
                } else {
                    new VisionCoachBottomSheet(activity, false, "ADD_POI", callbacks).show();
                }
                break;
            }
            case 5: {
                // Without an intent nothing starts. SortedList.indexOf gives -1 for a wrapper it
                // lacks, and the index extra is left out when the manager has no list.
                if (hasIntent) {
                    SortedList wrappers = ((PoiInTripWrapperMgr) this.manager).getSortedListWrappers();
                    if (wrappers != null) {
                        intent.putExtra("_REVIEW_DATA_INDEX", wrappers.indexOf(wrapper));
                    }

                    activity.startActivityForResult(intent, 188);
                }
                break;
            }
            case 6: {
                // The value returned by execute is passed straight to swipeStatusController.
                activity.swipeStatusController(new CreatePoiInTripRequest(member, activity.tripRequest(), new POIInTripRequest().setDataSource("7"), wrapper).execute(activity, activity.mCreatePoiInTripCallback));
                break;
            }
            default: {
                // Selection 3 also runs the outside-days check. The activity registers for events
                // only when an intent was actually started.
                if (selection == 3) {
                    TripPlanOutsideAddDays.getInstance()
                            .check(activity, new TripPlanCallbacks(activity, (TripRequest) request));
                }
                if (hasIntent) {
                    activity.startActivity(intent);
                    Events.getInstance().register(activity);
                }
                break;
            }
        }
    }

    public TripPlansEditAddPlaceCallback(Object activity, PoiInTripWrapper wrapper, Result result, Object manager, Parcelable request, int action) {
        this.action = action;
        this.activity = activity;
        this.wrapper = wrapper;
        this.result = result;
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onCountry(Context context, String[] countries) {
        switch (action) {
            case 1: {
                TripPlansEditActivity activity = (TripPlansEditActivity) this.activity;
                POIInTripRequest origPoiInTripRequest = wrapper.getPoiInTripRequest();
                // The flight-compatible transport type depends on whether isKrInAll accepts the
                // whole country list.
                boolean isAllKr = Util.isKrInAll(countries);
                int transportationType = origPoiInTripRequest.compatFlightTransportType(isAllKr);
                ((POIInTripRequest) result)
                        .setTransportationType(transportationType)
                        .setTransitMode(origPoiInTripRequest.getTransitMode())
                        .setDrivingRestriction(origPoiInTripRequest.getDrivingRestriction());

                ResourceStringBinder.addPoi(
                        new CollaboratedAddPoi(
                                (Context) manager,
                                TripPlansEditActivity.getItemAdapter(activity),
                                TripPlansEditActivity.getTripPlansOnMapUtils(activity)),
                        (Context) manager,
                        (POIInTripRequest) request);

                activity.showShareDialog();
                break;
            }
            // Copies the same transport settings as the add path, then reports the wrapper held in
            // request as replaced.
            default: {
                TripPlansEditActivity activity = (TripPlansEditActivity) this.activity;
                POIInTripRequest origPoiInTripRequest = wrapper.getPoiInTripRequest();
                boolean isAllKr = Util.isKrInAll(countries);
                int transportationType = origPoiInTripRequest.compatFlightTransportType(isAllKr);
                ((POIInTripRequest) result)
                        .setTransportationType(transportationType)
                        .setTransitMode(origPoiInTripRequest.getTransitMode())
                        .setDrivingRestriction(origPoiInTripRequest.getDrivingRestriction());

                CollaboratedReplacePoi collaboratedReplacePoi = new CollaboratedReplacePoi(
                        (Context) this.manager,
                        TripPlansEditActivity.getItemAdapter(activity),
                        TripPlansEditActivity.getTripPlansOnMapUtils(activity));

                collaboratedReplacePoi.onPoiReplaced(
                        (Context) manager,
                        (PoiInTripWrapper) this.request,
                        true);
                break;
            }
        }
    }
}
