/*
 * Forwards picks from the add-menu options sheet and the create-folder sheet to
 * CollectionsFragment, along with the activity it was built with. The sheets are told apart by
 * overload: the one-argument call is an add-menu pick, and the call with text goes to folder
 * creation.
 */
package com.talraria.app.feature.collection.enter;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.collection.opts.CollectionsCreateFolderOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsOptBottomSheet;

public final class CollectionsOptionSelectCallback implements CollectionsOptBottomSheet.Callback, CollectionsCreateFolderOptBottomSheet.Callback {
    public final FragmentActivity fragmentManager;
    public final CollectionsFragment fragment;

    @Override
    public void onItemSelected(int optionsIndex, String text) {
        fragment.invokeCreateFolder(fragmentManager, optionsIndex, text);
    }

    @Override
    public void onItemSelected(int optionsIndex) {
        fragment.invokeAddMenuOptionClick(fragmentManager, optionsIndex);
    }

    public CollectionsOptionSelectCallback(FragmentActivity fragmentManager, CollectionsFragment fragment) {
        this.fragment = fragment; this.fragmentManager = fragmentManager;
    }
}
