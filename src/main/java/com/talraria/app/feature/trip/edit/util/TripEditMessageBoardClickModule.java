/*
 * Defines the callbacks a message board click needs from its host: launching activities with or
 * without options, removing a POI, clearing content and adding one day.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Intent;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import unnamed.OptionsHolder;

public class TripEditMessageBoardClickModule {

    public interface BoardActions {
        void launchIntent(Intent intent);

        void removePoi(PoiInTripWrapper poiInTripWrapper);

        void startIntentForResult(Intent intent, OptionsHolder options);

        void clearContent();

        void startIntentWithResult(Intent intent, OptionsHolder options);

        void addOneDayFromOutside();

        void startActivityWithOptions(Intent intent, OptionsHolder options);
    }

}
