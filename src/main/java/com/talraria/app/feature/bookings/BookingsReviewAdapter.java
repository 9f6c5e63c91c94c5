/*
 * Deprecated RecyclerView adapter over a list of BookingsReview. Holder creation is delegated to a
 * BookingAdapter, using each item's review type as the view type. Binding casts the holder to Tag
 * and hands it the position and the item.
 */
package com.talraria.app.feature.bookings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.shop.adapter.BookingAdapter;

import java.util.List;

@Deprecated
public class BookingsReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private BookingAdapter mBookingAdapter;
    private List<BookingsReview> mData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The holder returned here must implement Tag, because onBindViewHolder casts to it.
        return mBookingAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView(position, mData.get(position));
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no bind or view-type calls happen before data exists.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return mData.get(position).getReviewType();
    }
}
