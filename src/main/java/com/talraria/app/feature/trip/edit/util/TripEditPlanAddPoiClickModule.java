/*
 * Declares the verbs that the plan and add-POI UI calls on the editor, so that UI depends only on
 * this interface. TripEditPlanAddPoiActionsBridge implements it for the activity.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Intent;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.Data;

import java.util.List;

import unnamed.CollectionsItemCallback;

/**
 * Callback contract for the plan and add-POI actions of the trip editor.
 */
public class TripEditPlanAddPoiClickModule {

    public interface PlanAddPoiActions {

        void addHotel(TripRequest tripRequest);
        
        /**
         * Reports the manual-request idle state, which the bridge reads fresh on each call.
         */
        boolean isManualRequestIdle();
        
        void planWithAi();
        
        void createPoi(Member member, PoiInTripWrapper wrapper);
        
        void startDefaultIntent(Intent intent);
        
        void launchCollection(int day, List<Data> items);
        
        /**
         * Creates a POI from loaded Data, which the bridge requires to be non-null.
         */
        void createPoiFromData(Member member, PoiInTripWrapper wrapper, Data data);
        
        void launchFlight(TripRequest tripRequest, int day);
        
        void launchResult(Intent intent);
        
        void showVisionBottomSheet(CollectionsItemCallback callback);
        
        /**
         * The bridge stores eventId as the add-POI source.
         */
        void logEvent(String eventId);
        
        void putTripContainer(Intent intent);
        
        void considerLastPoi(Intent intent, PoiInTripWrapper wrapper);
        
        void showSnackBarError();
    }

}
