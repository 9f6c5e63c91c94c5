/*
 * Serves one editor activity as both its pull-to-refresh listener and its dialog button callback,
 * passing each event to static helpers on that activity.
 */
package com.talraria.app.feature.collection;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

public final class CollectionEditorCallback implements OnRefreshListener, ButtonCallback {

    public final int kind;
    public final CollectionEditorActivity activity;

    public CollectionEditorCallback(CollectionEditorActivity host, int kind) {
        this.kind = kind;
        activity = host;
    }

    @Override
    public void onRefresh() {
        // Refresh ignores kind, so every instance reloads the collections list the same way.
        CollectionEditorActivity.refreshCollectionsList(activity);
    }

    @Override
    public void onButtonClicked(CardRequest request, ButtonType buttonType) {
        // Only kind 1 uses the first finish path; every other kind value takes the alternate one.
        switch (kind) {
            case 1:
                CollectionEditorActivity.finishAfterCollectionsNotify(activity, request, buttonType);
                break;
            default:
                CollectionEditorActivity.finishAfterCollectionsNotifyAlt(activity, request, buttonType);
                break;
        }
    }
}
