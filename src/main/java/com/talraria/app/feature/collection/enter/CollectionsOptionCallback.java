/*
 * Holds an item tag and request so CollectionsFragment can act on dialog buttons and on the POI
 * options sheet for that item. Button clicks go to the depart-group confirmation when branch is 0
 * and to the delete-folder confirmation otherwise. Option picks go to the item-option handler
 * whatever the branch.
 */
package com.talraria.app.feature.collection.enter;

import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsPoisOptsBottomSheet;
import com.talraria.app.request.CollectionRequest;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

public final class CollectionsOptionCallback implements ButtonCallback, CollectionsPoisOptsBottomSheet.Callback {
    public final CollectionsFragment fragment;
    public final CollectionsItemTag tag;
    public final CollectionRequest request;
    public final int branch;

    @Override
    public void onButtonClicked(CardRequest cardRequest, ButtonType buttonType) {
        // The card request and button type pass through unchanged, leaving the fragment to tell
        // which button was pressed.
        switch (branch) {
            case 0: fragment.invokeDepartGroupConfirm(tag, request, cardRequest, buttonType); return;
            default: fragment.invokeDeleteFolderConfirm(tag, request, cardRequest, buttonType); return;
        }
    }

    @Override
    public void onItemSelected(int optionsIndex) {
        fragment.invokeCollectionItemOption(tag, request, optionsIndex);
    }

    public CollectionsOptionCallback(CollectionsFragment fragment, CollectionsItemTag tag, CollectionRequest request, int branch) {
        this.branch = branch; this.fragment = fragment; this.tag = tag; this.request = request; }
}
