/*
 * Starts creating a collection folder inside a container and reports the outcome through
 * OnCreateFolderCallback. createFolder sends the request itself after checking the from value,
 * container id, folder name and signed-in member. showCreateFolderSheet logs an analytics event
 * and opens a bottom sheet whose callback wraps this helper.
 */
package com.talraria.app.feature.trip.container.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.request.CreateCollectionsFolderRequest;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderCreateBottomSheet;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

import unnamed.CollectionsFolderCreateCallback;

public class CreateNewFolderUtil {

    /**
     * Kept as a FragmentActivity because it serves both as the request context and as the source
     * of the support fragment manager.
     */
    private final FragmentActivity mContext;

    public CreateNewFolderUtil(OffLineActivity context) {
        this.mContext = context;
    }

    /**
     * Acts only when from is 0 and the name is non-empty; otherwise neither callback fires. With
     * an id, a name and a signed-in member, it sends the request with the member's id and token
     * and then calls onCreated(true) directly; if any is missing, it calls onFailed and sends
     * nothing.
     */
    public final void createFolder(String intent, OnCreateFolderCallback call, int from, String collectionFolderName) {
        if (from == 0 && !TextUtils.isEmpty(collectionFolderName)) {
            boolean ready = false;
            Member m = AccountUtil.getInstance().getMember();
            if (!TextUtils.isEmpty(intent) && !TextUtils.isEmpty(collectionFolderName) && m != null) {
                ready = true;
            }
            if (ready) {
                RequestApi<CreateCollectionsFolderRequest.CreateCollectionsFolderResult> requestApi = new RequestApi(mContext,
                        CreateCollectionsFolderRequest.API,
                        CreateCollectionsFolderRequest.CreateCollectionsFolderResult.class,
                        new CollectionsFolderCreateCallback(call, intent, collectionFolderName, (byte) 14));
                requestApi.setRequest(new CreateCollectionsFolderRequest(m.getObjectId(), m.getToken(), collectionFolderName)
                        .setContainerId(intent));
                requestApi.execute(ReqCode.CREATE_COLLECTIONS_FOLDER);
            }
            if (ready) {
                call.onCreated(true);
            } else {
                call.onFailed();
            }
        }
    }

    /**
     * Logs the click, then shows the sheet with a null fragment tag; the sheet's callback receives
     * this helper, the container id and the caller's callback.
     */
    public final void showCreateFolderSheet(String containerId, OnCreateFolderCallback call) {
        Analytics.getInstance().logEvent(R.id.Collection_D_Click_D_CollectionCreateFolderClick, null);
        CollectionsFolderCreateCallback createCollectionFolderCallback = new CollectionsFolderCreateCallback(this, containerId, call, (byte) 13);
        CollectionsFolderCreateBottomSheet addFolderBottomSheetDialog = new CollectionsFolderCreateBottomSheet();
        addFolderBottomSheetDialog.setCallback(createCollectionFolderCallback);
        addFolderBottomSheetDialog.show(mContext.getSupportFragmentManager(), null);
    }

    public interface OnCreateFolderCallback {
        void onCellSelected(DiscoverLayoutCellRequest.DiscoverLayoutCell bundle);
        void onCreated(boolean result);
        void onFailed();
    }
}
