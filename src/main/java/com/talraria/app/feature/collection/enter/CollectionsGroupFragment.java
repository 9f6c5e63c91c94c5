/*
 * Collections fragment for group collections. It loads from the group API, reports itself as a
 * group, and while watching also observes the shared TripConsole.
 */
package com.talraria.app.feature.collection.enter;

import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.request.CollectionRequest;

public class CollectionsGroupFragment extends CollectionsFragment {

    @Override
    public String API()
    {
        return CollectionRequest.API_GET_GROUP_COLLECTIONS;
    }

    @Override
    public boolean isEmptyLoadingCenter() {
        return false;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public void watch() {
        super.watch();

        // Runs after the base watch(), registering with the TripConsole singleton and sending a
        // button-replace notice tagged COLLECTIONS.
        TripConsole instance = TripConsole.getInstance();
        instance.addObserver(this);
        instance.notifyBtnReplace(null, "COLLECTIONS");
    }
}
