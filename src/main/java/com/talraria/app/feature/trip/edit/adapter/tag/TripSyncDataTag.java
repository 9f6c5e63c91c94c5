/*
 * Shows a trip's offline-itinerary sync status as a clickable list row. Each updateView call maps
 * the item's status code to a message and icon, and spins the icon while a sync is checking or
 * updating. The animator is kept between binds so a reused row can stop an earlier spin.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerWrapper;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripSyncDataTag extends Tag {

    @BindView(R.id.content)     TextView mText;
    @BindView(R.id.icon)        TalrariaImageView mIcon;

    /**
     * Each display state has its own message: NEED_UPDATED shows MSG_NEVER, while NEVER and any
     * unknown code show MSG_DOWNLOADED, as chosen in updateView.
     */
    @StringRes
    int
            MSG_NEVER = R.string._sync_offline_itinerary_needs_to_be_updated ,

            MSG_UPDATED = R.string._sync_offline_itinerary_is_up_to_date,

            MSG_SYNCING = R.string._sync_syncing_offline_itinerary,

            MSG_DOWNLOADED = R.string._sync_download_itinerary_for_offline_access,

            MSG_RETRY = R.string.snack_network_fail_retry;

    @DrawableRes
    int
            ICON_NEVER = R.drawable.ic_sync_download_16,

            ICON_UPDATED = R.drawable.ic_sync_tick_16,

            ICON_SYNCING = R.drawable.ic_sync_16,

            ICON_DOWNLOADED = R.drawable.ic_sync_download_16,

            ICON_RETRY = R.drawable.ic_sync_retry;

    /**
     * These are the codes returned by getStatusOfSyncItinerary. CHECK and RETRY are negative; the
     * other four run from 0 to 3.
     */
    @IntDef({SyncItineraryStatus.UPDATING, SyncItineraryStatus.NEVER, SyncItineraryStatus.NEED_UPDATED,
            SyncItineraryStatus.LATEST, SyncItineraryStatus.CHECK, SyncItineraryStatus.RETRY})
    public @interface SyncItineraryStatus{
        int CHECK = -2;
        int RETRY = -1;

        int NEVER = 0;
        int UPDATING = 1;
        int NEED_UPDATED = 2;
        int LATEST = 3;
    }

    /**
     * Holds the spin animation from the latest bind, so the next updateView can cancel it.
     */
    private ObjectAnimator mAnimator;

    private final View.OnClickListener mOnClickListener ;

    public TripSyncDataTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_trip_sync_data,context,parent);
        mOnClickListener = onClickListener;
        itemView.setOnClickListener(onClickListener);
    }

    @Override
    public final void updateView(int position, Object item) {
        // Stop any spin from an earlier bind and reset the rotation to zero. Without this, a
        // reused row would keep spinning forever or show a tilted icon.
        if (mAnimator != null){
            mAnimator.cancel();
            mIcon.setRotation(0);
        }

        // For an item of any other type, the text and icon stay as they were.
        if (item instanceof TripContainerWrapper){
            boolean needsAnimating = false;

            int msg, iconRes;
            switch (((TripContainerWrapper) item).getStatusOfSyncItinerary()){
                // CHECK falls through to UPDATING, so both show the syncing message and a spinning
                // icon.
                case TripSyncDataTag.SyncItineraryStatus.CHECK:
                case TripSyncDataTag.SyncItineraryStatus.UPDATING:
                    msg = MSG_SYNCING;
                    iconRes = ICON_SYNCING;
                    needsAnimating = true;
                    break;
                case TripSyncDataTag.SyncItineraryStatus.RETRY:
                    msg = MSG_RETRY;
                    iconRes = ICON_RETRY;
                    break;
                case TripSyncDataTag.SyncItineraryStatus.LATEST:
                    msg = MSG_UPDATED;
                    iconRes = ICON_UPDATED;
                    break;
                case TripSyncDataTag.SyncItineraryStatus.NEED_UPDATED:
                    msg = MSG_NEVER;
                    iconRes = ICON_NEVER;
                    break;
                // Because default sits before NEVER, an unrecognised status shows the download
                // prompt.
                default:
                case TripSyncDataTag.SyncItineraryStatus.NEVER:
                    msg = MSG_DOWNLOADED;
                    iconRes = ICON_DOWNLOADED;
                    break;
            }

            mText.setText(msg);
            mIcon.setImageResource(iconRes);

            if (needsAnimating) {
                // The icon turns from 1800 degrees (five turns) to 0 over 18000 ms, which is 3.6 s
                // per turn. Since 1800 and 0 are the same angle, each restart shows no jump.
                mAnimator = ObjectAnimator.ofFloat(mIcon, "rotation", 360 * 5, 0);
                mAnimator.setDuration(360 * 50);
                mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mAnimator.setRepeatMode(ObjectAnimator.RESTART);
                mAnimator.start();
            }
        }
    }
}
