/*
 * Delivers copy-folder and delete-folder API results to CollectionsFragment, along with the item
 * tag and the request that was sent. The two constructors take the same three types in swapped
 * order, and that order alone picks the branch: (tag, request) means copy and (request, tag) means
 * delete.
 */
package com.talraria.app.feature.collection.enter;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.request.CollectionRequest;
import com.talraria.core.Result;

public final class CollectionsItemRequestCallback implements RequestApi.Callback {
    public final CollectionsFragment fragment;
    public final CollectionsItemTag tag;
    public final CollectionRequest request;
    public final int branch;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // branch can only be 0 or 1, since it is final and neither constructor takes it as an
        // argument.
        switch (branch) {
            case 0: fragment.invokeCopyFolderResult(tag, request, context, reqCode, result); return;
            default: fragment.invokeDeleteFolderResult(request, tag, context, reqCode, result); return;
        }
    }

    public CollectionsItemRequestCallback(CollectionsFragment fragment, CollectionsItemTag tag, CollectionRequest request) {
        this.fragment = fragment; this.tag = tag; this.request = request; branch = 0; }

    public CollectionsItemRequestCallback(CollectionsFragment fragment, CollectionRequest request, CollectionsItemTag tag) {
        this.fragment = fragment; this.request = request; this.tag = tag; branch = 1; }
}
