/*
 * Bundles three listener roles for the folder selector screen: radio choice, pull-to-refresh and
 * create-folder sheet selection. Each passes its arguments straight to a static helper on the held
 * activity.
 */
package com.talraria.app.feature.collection;

import com.talraria.app.feature.collection.opts.CollectionsCreateFolderOptBottomSheet;
import com.talraria.app.view.TripRadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

public final class CollectionsFolderSelectorListener implements TripRadioGroup.Callback, CollectionsCreateFolderOptBottomSheet.Callback, OnRefreshListener {

    public final CollectionsFolderSelectorActivity activity;

    public CollectionsFolderSelectorListener(CollectionsFolderSelectorActivity host) {
        activity = host;
    }

    @Override
    public void onIndexSelected(int index) {
        CollectionsFolderSelectorActivity.onRadioSelected(activity, index);
    }

    @Override
    public void onRefresh() {
        CollectionsFolderSelectorActivity.triggerRefresh(activity);
    }

    @Override
    public void onItemSelected(int clickedItem, String resultString) {
        // The clicked item index and the sheet's result string go to the folder creation request
        // untouched, with no check on the string here.
        CollectionsFolderSelectorActivity.sendCreateFolderRequest(activity, clickedItem, resultString);
    }
}
