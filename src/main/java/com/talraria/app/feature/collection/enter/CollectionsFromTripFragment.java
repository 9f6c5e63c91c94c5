/*
 * Collections fragment variant that centres its empty-state loading view.
 */
package com.talraria.app.feature.collection.enter;

public class CollectionsFromTripFragment extends CollectionsFragment {

    @Override
    public boolean isEmptyLoadingCenter() {
        return true;
    }
}
