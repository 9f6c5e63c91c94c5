/*
 * Fills the trip container screen from one list of wrappers whose types choose among six rows:
 * action buttons, small and large cells, a sync row, a banner ad and an image ad. addWrappers and
 * clearWrappers grow and empty the list and report the exact ranges inserted or removed. When a
 * banner reports no fill, replaceWithFallback swaps its row for an image ad built from the
 * fallback, or removes the row. onViewRecycled then detaches that callback and releases the
 * banner. Action buttons are also kept in a separate list that is only stored and counted.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.container.TripContainerActivity;
import com.talraria.app.feature.trip.container.TripContainerWrapper;
import com.talraria.app.feature.trip.container.adapter.tag.AdContainerItemTag;
import com.talraria.app.feature.trip.container.adapter.tag.container.TripContainerCellLTag;
import com.talraria.app.feature.trip.container.adapter.tag.container.TripContainerCellSTag;
import com.talraria.app.feature.trip.edit.adapter.tag.AdMobBannerTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripSyncDataTag;

import java.util.ArrayList;
import java.util.List;

import java.util.List;

public class TripContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first non-empty addWrappers and null again after clearWrappers; every reader
     * here treats null as an empty list.
     */
    private List<TripContainerWrapper> mTripContainerWrappers;
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private List<DiscoverLayoutRequest.DiscoverActionButton> mActionButtons;

    public TripContainerAdapter(TripContainerActivity tripContainerActivity, TripContainerActivity tripContainerActivity2) {
        this.mContext = tripContainerActivity;
        this.mOnClickListener = tripContainerActivity2;
    }

    @Override
    public final int getItemCount() {
        List<TripContainerWrapper> list = this.mTripContainerWrappers;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        List<TripContainerWrapper> list = this.mTripContainerWrappers;
        if (list == null) {
            return super.getItemViewType(position);
        }
        return list.get(position).getType();
    }

    public final int getActionButtonCount() {
        List<DiscoverLayoutRequest.DiscoverActionButton> list = this.mActionButtons;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final void addWrappers(ArrayList wrappers) {
        // An empty list is ignored, so the backing list stays null if nothing has been added yet.
        if (!wrappers.isEmpty()) {
            List<TripContainerWrapper> list = this.mTripContainerWrappers;
            if (list == null) {
                // The caller's list object itself becomes the backing list, so later changes made
                // through either reference are shared.
                this.mTripContainerWrappers = wrappers;
                notifyItemRangeInserted(0, wrappers.size());
                return;
            }
            int size = list.size();
            this.mTripContainerWrappers.addAll(wrappers);
            notifyItemRangeInserted(size, wrappers.size());
        }
    }

    public final void clearWrappers() {
        // The count must be read before the list is set to null. Otherwise getItemCount would
        // already return 0 and no removed rows would be reported.
        notifyItemRangeRemoved(0, getItemCount());
        this.mTripContainerWrappers = null;
    }

    public final void replaceWithFallback(TripContainerWrapper tripContainerWrapper) {
        int indexOf;
        List<TripContainerWrapper> list = this.mTripContainerWrappers;
        // Wrappers no longer in the list are ignored, so a no-fill callback that arrives after its
        // row is gone does nothing.
        if (list != null && (indexOf = list.indexOf(tripContainerWrapper)) >= 0) {
            Ads.AdsItem ad = tripContainerWrapper.getAd();
            Ads.AdsItem adsItemFallback = ad == null ? null : ad.fallback();
            // If the ad has a fallback with an image, the row is replaced in place and redrawn. If
            // there is no ad, no fallback, or a fallback without an image, the row is removed and
            // every later row moves up one position.
            if (adsItemFallback != null && adsItemFallback.hasImage()) {
                this.mTripContainerWrappers.set(indexOf, new TripContainerWrapper(adsItemFallback));
                notifyItemChanged(indexOf);
                return;
            }
            this.mTripContainerWrappers.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
    }

    public final void setActionButtons(List list) {
        this.mActionButtons = list;
    }

    public final List getWrappers() {
        return this.mTripContainerWrappers;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
        List<TripContainerWrapper> list = this.mTripContainerWrappers;
        TripContainerWrapper tripContainerWrapper = list == null ? null : list.get(position);
        if (tripContainerWrapper != null) {
            if (tag instanceof AdMobBannerTag) {
                ((AdMobBannerTag) tag).setOnNoFillListener(() -> replaceWithFallback(tripContainerWrapper));
            }
            // These cases match the view types built in onCreateViewHolder. Type 5 is bound with
            // no data, and a type outside 1 to 6 binds nothing.
            switch (tripContainerWrapper.getType()) {
                case 1:
                    tag.updateView(position, tripContainerWrapper.getActionButton());
                    return;
                case 2:
                case 3:
                case 4:
                    tag.updateView(position, tripContainerWrapper);
                    return;
                case 5:
                    tag.updateView(position, null);
                    return;
                case 6:
                    tag.updateView(position, tripContainerWrapper.getAd());
                    return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TripActionButtonTag(this.mContext, parent, this.mOnClickListener);
            case 2:
                return new TripContainerCellSTag(this.mContext, parent, this.mOnClickListener);
            case 3:
                return new TripContainerCellLTag(this.mContext, parent, this.mOnClickListener);
            case 4:
                return new TripSyncDataTag(this.mContext, parent, this.mOnClickListener);
            case 5:
                return new AdMobBannerTag(this.mContext, 0, "YOUR_ADMOB_AD_UNIT_ID", parent);
            case 6:
                AdContainerItemTag adContainerItemTag = new AdContainerItemTag(R.layout.adapter_item_trip_container_ad, this.mContext, parent);
                // The image ad row is 0.3125 of the device screen width tall. For example, a width
                // of 1080 pixels gives 337.5, which is truncated to 337.
                adContainerItemTag.itemView.getLayoutParams().height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.3125f);
                return adContainerItemTag;
            // A type outside 1 to 6 gets no holder.
            default:
                return null;
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        Tag tag = (Tag) holder;
        super.onViewRecycled(tag);
        if (tag instanceof AdMobBannerTag) {
            AdMobBannerTag adMobBannerTag = (AdMobBannerTag) tag;
            // The listener is cleared before the release, so a released banner can no longer call
            // replaceWithFallback for a row it stopped showing.
            adMobBannerTag.setOnNoFillListener(null);
            adMobBannerTag.release();
        }
    }
}
