/*
 * Sends a request that adds a Data item to the member's own collections or to a folder of a trip
 * container, but only after checks on offline mode, login and network. Both constructors register
 * a login launcher on their owner. addToFolder does all the work, and add and addToCollection only
 * forward to it. Progress and lost-connection notices appear as snackbars on the view the
 * AddingCallback supplies, and the callback hears of a sent request at once, before any reply.
 */
package com.talraria.app.util;

import com.google.android.material.snackbar.Snackbar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.request.cloud.AddCollectionRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;

public class AddingUtils
{
    /**
     * Opens the login screen when ensureLoggedIn finds no member; its result handler is empty, so
     * nothing here resumes the add after a login.
     */
    private final androidx.activity.result.ActivityResultLauncher mLoginForResult;
    private final Context mContext;

    public interface AddingCallback
    {
        void onResult(boolean success , Result result);
        View getView();
    }

    public interface AddingCollectionsAttrs
    {
        AddingCollectionsAttrs setAddingCollections(boolean addingCollections);
    }

    public AddingUtils(OffLineActivity parent)
    {
        mContext = parent;

        // AndroidX accepts this registration only before the owner is started, so the object has
        // to be built during or before onCreate.
        mLoginForResult = parent.registerForActivityResult
                (new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    public AddingUtils(FragmentActivity parent , CollectionsFragment fragment)
    {
        mContext = parent;
        // Registers on the fragment rather than the activity, so the login launcher follows the
        // fragment's lifecycle.
        mLoginForResult = fragment.registerForActivityResult
                (new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    public final void addToCollection(Data data , AddingCallback callback)
    {
        addToFolder(null, null, data, callback);
    }

    /** Adds data to a trip container's collections, with folderId as its folder (the container's id for its root). */
    public final boolean add(String containerId, String folderId, Data data, AddingCallback callback)
    {
        return addToFolder(containerId, folderId, data, callback);
    }

    /**
     * Adds data into the given folder of a trip container (both null: the member's own
     * collections). Returns true when the request was sent.
     */
    public final boolean addToFolder(String containerId, String folderId, Data data, AddingCallback callback)
    {
        if(data == null) return false;

        View view = callback.getView();

        // If the offline-support check returns true, nothing is sent and false comes back.
        boolean offLineSupported = NetworkMgr.getInstance().checkOfflineSupported(view);

        if(offLineSupported) return false;

        // A missing login starts the login screen and returns false; the caller has to try the add
        // again afterwards.
        if(!ensureLoggedIn())
        {
            return false;
        }

        boolean isNetworkAvailable = NetworkMgr.getInstance().isNetworkUsable() && NetworkMgr.getInstance().isNetworkAvailable();

        if(!isNetworkAvailable)
        {
            Snackbar.make(view, R.string._lost_connection, Snackbar.LENGTH_SHORT).show();
        }

        if((isNetworkAvailable))
        {
            Snackbar snackbar = Snackbar.make(view, R.string._loading, Snackbar.LENGTH_INDEFINITE);

            // The ApiResultCallback is given the data, the loading snackbar and the caller's
            // callback, so the reply can reach all three.
            RequestApi request = new RequestApi
                    (
                            mContext,
                            AddCollectionRequest.API,
                            AddCollectionRequest.class,
                            new ApiResultCallback(data, snackbar, callback, 12)
                    );
            request.assignRequestForm(new AddCollectionRequest(AccountUtil.INSTANCE.getMember(), data).setContainerId(containerId).setFolderId(folderId));
            request.loadForReqCode(ReqCode.POI_COLLECTION);
            // Flags the item as being added only after the request has been queued.
            data.setAddingCollections(true);
            snackbar.show();
            // Success here means only that the request was sent, not that the server accepted it.
            callback.onResult(true, null);
        }
        // Without a usable network the caller gets false, the lost-connection snackbar is the only
        // feedback, and onResult is not called.
        return isNetworkAvailable;
    }

    public final boolean ensureLoggedIn()
    {
        boolean isLogin = AccountUtil.INSTANCE.isLogin();
        if(!isLogin) mLoginForResult.launch(LogInActivity.newBackwardIntent(mContext, new Intent()));
        return isLogin;
    }
}
