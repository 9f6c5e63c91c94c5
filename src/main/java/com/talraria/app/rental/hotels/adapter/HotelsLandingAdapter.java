/*
 * Drives the hotel landing list, whose HotelLandingWrapper entries pick their row kind through
 * getType: cities, hot hotels, their loading forms, a divider, or an error row for any other type.
 * While the data is null or empty the adapter reports one placeholder row bound with null, so
 * append, clear and update adjust their change notifications around that row. update replaces
 * entries matched against a previous list and removes leftovers together with the entry in front
 * of each. notifyWrapperChanged refreshes one entry found by equals.
 */
package com.talraria.app.rental.hotels.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailDivideTag;
import com.talraria.app.rental.hotels.HotelLandingWrapper;
import com.talraria.app.rental.hotels.adapter.landing.HotelCitiesLoadingTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelCitiesTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotLayoutLoadingTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotLayoutTag;
import com.talraria.app.rental.hotels.adapter.list.HotelEmptyTag;
import com.talraria.app.rental.hotels.adapter.list.HotelErrorTag;

import java.util.ArrayList;
import java.util.List;

public class HotelsLandingAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private List<HotelLandingWrapper> mData;

    public HotelsLandingAdapter(Context context, View.OnClickListener onClickListener) {
        super();

        mContext = context;
        mData = null;
        mOnClickListener = onClickListener;
    }

    /**
     * items must be non-null, and empty input is ignored. New rows are announced at the old end;
     * while the empty placeholder row is shown, it is announced as removed first.
     */
    public final void append(List items) {

        if (items.isEmpty()) return;

        if (mData == null) {
            mData = new ArrayList<HotelLandingWrapper>();
        }

        int size = mData.size();
        if (size == 0) notifyItemRemoved(0);
        mData.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    public final void clear() {
        // The count is read before the list is dropped, because getItemCount depends on mData.
        // The empty placeholder row then takes the removed rows' place.
        int size = getItemCount();
        mData = null;
        notifyItemRangeRemoved(0, size);
        notifyItemInserted(0);
    }

    /**
     * Each entry of before that is found in the data is replaced by the item at the same index,
     * and entries of before past items.size() are removed. before is read at every index of items,
     * so it must hold at least as many entries. indexOf uses equals, so only the first match
     * changes.
     */
    public final void update(List items, List before) {

        if (items.isEmpty()) return;

        // With no data yet there is nothing to match, so the items are simply appended.
        if (mData == null) {
            append(items);
        } else {

            int index;

            for (int n = 0; n < items.size(); n++) {

                Object wrapper = before.get(n);

                index = mData.indexOf(wrapper);

                if (index > -1) {
                    mData.set(index, (HotelLandingWrapper) items.get(n));
                    notifyItemChanged(index);
                }
            }

            // Example: before holds four wrappers and items holds two; the first two are swapped
            // in place, and the last two are looked up and removed.
            if (before.size() - items.size() > 0) {

                List subList = before.subList(items.size(), before.size());
                for (int n = 0; n < subList.size(); n++) {

                    Object wrapper = subList.get(n);

                    index = mData.indexOf(wrapper);

                    if (index > -1) {
                        mData.remove(index);
                        notifyItemRemoved(index);

                        // Also drop the entry in front of the removed one
                        int indexDivider = --index;

                        // The entry in front is removed only when its index is above 0, so the row
                        // at position 0 is never dropped this way; example: removing index 5 also
                        // removes index 4, while removing index 1 leaves index 0.
                        if (indexDivider > 0) {
                            mData.remove(indexDivider);
                            notifyItemRemoved(indexDivider);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mData == null || mData.isEmpty() ? null : mData.get(position));
    }

    public final void notifyWrapperChanged(HotelLandingWrapper wrapper) {
        int index = mData == null ? -1 : mData.indexOf(wrapper);
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case -4:
                holder = new HotelEmptyTag(mContext, parent);
                break;
            case -3:
                holder = new HotelHotLayoutLoadingTag(R.layout.adapter_item_hotel_landing_cities_layout_hots_loading, mContext, parent);
                break;
            case -2:
                // The shimmer built by the tag is set on the item view, which is cast to
                // ShimmerFrameLayout, so that layout's root must be one.
                holder = new HotelCitiesLoadingTag(R.layout.adapter_item_hotel_landing_cities_loading, mContext, parent);
                ((ShimmerFrameLayout) holder.itemView).setShimmer(((HotelCitiesLoadingTag) holder).createShimmer().build());
                break;
            case -1:
                holder = new SpotDetailDivideTag(mContext);
                break;
            case 0:
                holder = new HotelCitiesTag(mContext, parent, mOnClickListener);
                break;
            case 1:
                holder = new HotelHotLayoutTag(mContext, parent, mOnClickListener);
                break;
            // Any type outside -4 to 1 gets the error row.
            default:
                holder = new HotelErrorTag(mContext, parent, mOnClickListener);
                break;
        }

        return holder;
    }

    @Override
    public final int getItemCount() {
        // One placeholder row stands for the empty state, so the count is never 0.
        return mData == null || mData.isEmpty() ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mData == null || mData.isEmpty() ? -4 : mData == null ? -1 : mData.get(position).getType();
    }
}
