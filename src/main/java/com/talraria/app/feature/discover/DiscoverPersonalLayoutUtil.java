/*
 * Opens a personal layout screen for a discover cell, listens for trip container broadcasts while
 * it is open, and acts on them after it closes. launchPersonalLayout stores the cell and callback,
 * then registers the receiver for both actions before launching. The receiver only records the
 * container and flags. onPersonalLayoutClosed is the counterpart: it unregisters the receiver,
 * requests the personal layout again when a change was recorded, opens TripContainerActivity for a
 * created container, and clears the stored cell, callback and container.
 */
package com.talraria.app.feature.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCellResult;
import com.talraria.app.feature.discover.DiscoverLayoutRequest.DiscoverLayoutType;
import com.talraria.app.feature.trip.container.TripContainerActivity;
import com.talraria.app.request.TripContainerRequest.TripContainer;
import com.talraria.core.bank.PoiBank;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ArticleCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.PersonalLayoutCallback;
import unnamed.ReceiverRegistrar;

public class DiscoverPersonalLayoutUtil {

    public interface DiscoverPersonalLayoutCell {
        void onPersonalLayoutResult(DiscoverLayoutCell cell, TripContainer container);
    }

    private final Context mContext;
    private ActivityResultLauncher mPersonalLayoutLauncher;
    private boolean mIsModified, mIsForward;
    private DiscoverPersonalLayoutCell mCallback;
    private DiscoverLayoutCell mData;
    private TripContainer mContainer;

    /**
     * The launcher is registered with an ArticleCallback built from this helper and the activity.
     * Without an activity there is no launcher, and launchPersonalLayout never launches anything.
     */
    public DiscoverPersonalLayoutUtil(FragmentActivity activity, DiscoverFragment fragment) {
        mContext = activity;

        if (activity != null) {
            mPersonalLayoutLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ArticleCallback(this, activity, (byte) 28));
        }
    }

    public void launchPersonalLayout(Intent intent, DiscoverLayoutCell data, PersonalLayoutCallback callback) {
        mData = data;
        mCallback = callback;

        // Without a launcher or a cell, nothing is registered or launched, but the cell and
        // callback are still stored.
        if (mPersonalLayoutLauncher != null && mData != null) {
            // The receiver is registered before launch so that broadcasts sent while the screen is
            // open are caught.
            ReceiverRegistrar.registerReceiver("ACTION_UPDATE_CONTAINER", LocalBroadcastManager.getInstance(mContext), mPersonalLayoutReceiver);
            ReceiverRegistrar.registerReceiver("_ACTION_CREATED_CONTAINER", LocalBroadcastManager.getInstance(mContext), mPersonalLayoutReceiver);

            mPersonalLayoutLauncher.launch(intent, null);
        }
    }

    /**
     * Only records the latest container; the refresh and navigation wait for
     * onPersonalLayoutClosed. Nothing is recorded unless a launch has stored a cell and a
     * callback.
     */
    private final BroadcastReceiver mPersonalLayoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent == null ? "" : intent.getAction()) {
                case "ACTION_UPDATE_CONTAINER": {
                    TripContainer container = intent.getParcelableExtra("MODIFIED_DATA");

                    if (mCallback != null && container != null && mData != null) {
                        mContainer = container;
                        mIsModified = true;
                    }

                    break;
                }

                // A created container also sets the forward flag, so closing the screen opens it
                // in TripContainerActivity.
                case "_ACTION_CREATED_CONTAINER": {
                    TripContainer container = intent.getParcelableExtra("_DATA");

                    if (mCallback != null && container != null && mData != null) {
                        mContainer = container;
                        mIsForward = true;
                        mIsModified = true;
                    }

                    break;
                }
            }
        }
    };

    public void onPersonalLayoutClosed(FragmentActivity activity) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.unregisterReceiver(mPersonalLayoutReceiver);

        // The refresh runs only after a broadcast has recorded a container while a callback was
        // stored.
        if (mIsModified && mCallback != null && mContainer != null) {
            ArticleCallback callback = new ArticleCallback(mContainer, mCallback, (byte) 29);

            if (mContext != null && mData != null) {
                // Requests the first page (offset 0, limit 10) of the PERSONAL layout for the
                // cell's area, e.g. api/discover/12/layouts/personal?offset=0&limit=10 for area
                // 12.
                String endpoint = String.format("api/discover/%1$s/layouts/%2$s?offset=%3$s&limit=%4$s", mData.areaId(), DiscoverLayoutType.PERSONAL.name().toLowerCase(), 0, 10);
                PoiBank.Builder builder = new PoiBank.Builder()
                        .setContext(mContext)
                        .setDomain(PoiBank.Domain.DISCOVER)
                        .askJournalHeaders()
                        .setUrl(endpoint)
                        .setRetryTimes(0)
                        .setSeconds(8.0f)
                        .setClass(DiscoverLayoutCellResult.class);
                PoiBank.instance().request(builder, ReqCode.GET_DISCOVER_BY_LAYOUT_ID, callback);
            }

            if (mIsForward) {
                activity.startActivity(new Intent(activity, TripContainerActivity.class)
                        .putExtra("_trip_container", mContainer));
            }
        }

        // Resets the per-launch state so the next launch does not reuse the previous cell,
        // callback, container or forward flag.
        mCallback = null;
        mData = null;

        mContainer = null;
        mIsForward = false;
    }
}
