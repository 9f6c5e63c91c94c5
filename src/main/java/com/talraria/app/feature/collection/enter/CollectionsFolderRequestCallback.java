/*
 * Carries a rename back to CollectionsFragment once the API replies. Branch 0 goes to the
 * folder-rename handler and any other value to the alias-rename handler, together with the item
 * tag, the request and the entered text.
 */
package com.talraria.app.feature.collection.enter;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.request.CollectionRequest;
import com.talraria.core.Result;

public final class CollectionsFolderRequestCallback implements RequestApi.Callback {
    public final CollectionsFragment fragment;
    public final CollectionRequest request;
    public final CollectionsItemTag tag;
    public final String text;
    public final int branch;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // Only 0 is tested, so 1, 2 or -1 all reach the alias handler.
        switch (branch) {
            case 0: fragment.invokeRenameOfFolderResult(tag, request, text, context, reqCode, result); return;
            default: fragment.invokeRenameOfAliasResult(tag, request, text, context, reqCode, result); return;
        }
    }

    public CollectionsFolderRequestCallback(CollectionsFragment fragment, CollectionsItemTag tag, CollectionRequest request, String text, int branch) {
        this.branch = branch; this.fragment = fragment; this.request = request; this.tag = tag; this.text = text;
    }
}
