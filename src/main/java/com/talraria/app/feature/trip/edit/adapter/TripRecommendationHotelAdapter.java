/*
 * Lists the recommended hotels held by a PoiInTripWrapper, followed by one trailing "more" cell
 * when extras are given. Positions below the hotel count use the ITEM type and bind a hotel cell.
 * The position equal to that count uses the MORE type and binds the extras. The wrapper is handed
 * to holders that are PoiSeqItem before each bind.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.tag.RecommendationsHotelItemTag;
import com.talraria.app.feature.trip.edit.adapter.tag.RecommendationsHotelMoreTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.TripRecommendHotelRequest;

import java.util.List;

public class TripRecommendationHotelAdapter extends RecyclerView.Adapter {

    private final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;
    private final TripRecommendHotelRequest.Extras mExtras;
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final PoiInTripWrapper mWrapper;

    public TripRecommendationHotelAdapter(Context context, PoiInTripWrapper wrapper, TripRecommendHotelRequest.Extras extras, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mWrapper = wrapper;
        // A null wrapper leaves the data null, which makes the item count zero.
        mData = wrapper == null ? null : wrapper.getRecommendHotels();
        mExtras = extras;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // With 3 hotels and extras there are 4 items, positions 0 to 2 being hotels and 3 the more
        // cell; without extras there are 3. Null data gives 0 even when extras exist.
        return mData == null ? 0 : mData.size() + ( mExtras == null ? 0 : 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // Position equal to the hotel count is the extra slot, which only exists when extras are
        // non-null.
        if (mData.size() == position) {
            return Type.MORE;
        }
        return Type.ITEM;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        Tag tag = (Tag) viewHolder;
        // PoiSeqItem holders get the wrapper before updateView runs, so binding can use it.
        if (tag instanceof PoiSeqItem) {
            ((PoiSeqItem) tag).wrapper = mWrapper;
        }
        // At the extra slot the extras are bound instead of a hotel cell; other cells are cast to
        // Parcelable.
        tag.updateView(i, mData.size() == i ? mExtras : (Parcelable) mData.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;

        switch (i) {
            // Handles ITEM and any unknown view type.
            default : {
                vh = new RecommendationsHotelItemTag(mContext, viewGroup, mOnClickListener);
            }; break;
            case Type.MORE : {
                vh = new RecommendationsHotelMoreTag(R.layout.adapter_my_trip_plan_edit_item_recommendations_hotel_more, mContext, viewGroup);
                // The holder is stored as the view's tag, so the shared click listener can get it
                // back from the clicked view.
                vh.itemView.setTag(vh);
                vh.itemView.setOnClickListener(mOnClickListener);
            }; break;
        }

        return vh;
    }

    public @interface Type {
        int ITEM = 0;
        int MORE = 1;
    }
}
