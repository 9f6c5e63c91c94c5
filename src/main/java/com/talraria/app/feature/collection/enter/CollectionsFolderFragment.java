package com.talraria.app.feature.collection.enter;

public class CollectionsFolderFragment extends CollectionsFragment {

    /**
     * Answers true here; the group list answers false.
     */
    @Override
    public boolean isEmptyLoadingCenter() {
        return true;
    }
}
