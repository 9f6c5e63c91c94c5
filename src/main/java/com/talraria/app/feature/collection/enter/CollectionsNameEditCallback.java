/*
 * Lets one object serve as the callback of both the alias and the folder name-editor bottom
 * sheets. It forwards the chosen index and entered name to CollectionsFragment together with the
 * item tag, request and member it was built with.
 */
package com.talraria.app.feature.collection.enter;

import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsAliasNameEditorOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsFolderNameEditorOptBottomSheet;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;

public final class CollectionsNameEditCallback implements CollectionsAliasNameEditorOptBottomSheet.Callback, CollectionsFolderNameEditorOptBottomSheet.Callback {
    public final CollectionsFragment fragment;
    public final CollectionsItemTag tag;
    public final CollectionRequest request;
    public final Member member;
    public final int branch;

    @Override
    public final void onItemSelected(int i, String name) {
        // Branch 0 renames an alias and any other value renames a folder, whichever sheet the
        // callback was given to.
        switch (branch) {
            case 0: fragment.invokeRenameOfAlias(tag, request, member, i, name); return;
            default: fragment.invokeRenameOfFolder(tag, request, member, i, name); return;
        }
    }

    public CollectionsNameEditCallback(CollectionsFragment fragment, CollectionsItemTag tag, CollectionRequest request, Member member, int branch) {
        this.branch = branch; this.fragment = fragment; this.tag = tag; this.request = request; this.member = member; }
}
