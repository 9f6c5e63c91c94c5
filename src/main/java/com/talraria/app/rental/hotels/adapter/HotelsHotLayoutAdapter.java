/*
 * Shows hot hotel entries, with the loading flag fixed at construction choosing the row kind for
 * every position: loading rows when set, otherwise hotel rows wired to the click listener. Each
 * row is bound with the list entry at its position, and a null list gives zero rows.
 */
package com.talraria.app.rental.hotels.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotLoadingTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotTag;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class HotelsHotLayoutAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<Data> mHotels;
    private final boolean mIsLoading;
    private final View.OnClickListener mOnClickListener;

    public HotelsHotLayoutAdapter(Context context, List hotels, boolean isLoading, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mHotels = hotels;
        mIsLoading = isLoading;
        mOnClickListener = onClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mHotels.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mIsLoading is final, so switching from loading rows to hotel rows takes a new adapter
        // instance.
        return mIsLoading ? new HotelHotLoadingTag(mContext, parent) : new HotelHotTag(mContext, parent, mOnClickListener);
    }

    @Override
    public final int getItemCount() {
        return mHotels == null ? 0 : mHotels.size();
    }
}
