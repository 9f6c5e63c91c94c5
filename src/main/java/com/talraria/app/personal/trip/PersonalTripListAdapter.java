/*
 * Shows a user's trips in a RecyclerView and puts a single placeholder row (loading, empty or
 * error) in place of the list whenever there are no rows to show. The row count and view type come
 * from three pieces of state: mIsLoading, mIsError and mData. appendData pages trips in and
 * clearData resets to the placeholder. setLoading and setError only set flags, so the caller must
 * notify the adapter itself. onCreateViewHolder maps each type to a Tag subclass, and
 * onBindViewHolder hands each tag its trip, or null for a placeholder.
 */
package com.talraria.app.personal.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.PersonalAdapter;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.List;

public class PersonalTripListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    boolean                 mIsLoading;

    List<TripRequest>       mData;

    View.OnClickListener    mOnClickListener;

    private String          mUserId;
    private boolean         mIsOverview;
    boolean                 mIsError;

    /**
     * LOADING wins over the other types in getItemViewType, and ERR replaces EMPTY when the error
     * flag is set.
     */
    public @interface Type {
        int LOADING = 0;
        int ITEM = 1;
        int ERR = -2;
        int EMPTY = -1;
    }

    public PersonalTripListAdapter(Context context, View.OnClickListener onClickListener, boolean isOverview) {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsOverview = isOverview;
    }

    /**
     * On the first page, the single placeholder row is removed before the list exists. Example:
     * with mData null, the count is 1, so range (0,1) is removed; a 5-trip page then inserts
     * (0,5). On a later page with 10 trips, 5 more are inserted at (10,5). Clearing both flags
     * here also drops any earlier error state.
     */
    public final void appendData(List data) {
        if (null == data) {
            return;
        }

        int startPosition;

        if (mData == null) {
            notifyItemRangeRemoved(0, getItemCount());
            // The incoming list is copied, so a later clearData does not empty the caller's list.
            mData = new ArrayList(data);
            startPosition = 0;
        } else {
            startPosition = mData.size();
            mData.addAll(data);
        }

        mIsLoading = false;
        mIsError = false;

        // An empty first page announces the empty row in the placeholder's place.
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
    }

    public final void clearData() {
        // The count is read before clearing so the removal covers the rows that were on screen;
        // the placeholder row then takes their place.
        int size = getItemCount();
        if (mData != null) {
            mData.clear();
        }
        mData = null;
        notifyItemRangeRemoved(0, size);
        notifyItemInserted(0);
    }

    /**
     * Only the flag changes; a visible error row needs a separate notify from the caller.
     */
    public final void setError(boolean err) {
        mIsError = err;
    }

    @Override
    public final int getItemCount() {
        // Returns one placeholder row while loading or empty, otherwise one row per trip.
        return (mIsLoading || isEmpty()) ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {

        if (mIsLoading) return Type.LOADING;
        if (isEmpty()) return mIsError ? Type.ERR : Type.EMPTY;

        return Type.ITEM;
    }

    public final void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public final void setUserId(String userId) {
        mUserId = userId;
    }

    public final boolean isEmpty() {
        // The error flag counts as empty, so it hides rows that were already loaded.
        return mData == null || mData.isEmpty() || mIsError;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag tag = null;

        switch (viewType) {
            case Type.LOADING:
                tag = new TripLoadingTag(R.layout.adapter_item_person_pattern_loading, mContext, parent);
                // The loading row gets its shimmer set up with the overview flag from the
                // constructor.
                tag.appendShimmer(mContext, mIsOverview);
                tag.batchLoadingShimmer(R.id.shimmer, 4, true);
                break;
            case Type.ITEM:
                TripItemTag itemTag = new TripItemTag(R.layout.adapter_item_person_trip_list_item, mContext, mOnClickListener, parent);
                tag = itemTag;
                // Each item tag keeps a back-reference to this adapter, which it exposes through
                // getPersonalTripListAdapter.
                itemTag.setPersonalTripListAdapter(this);
                break;
            case Type.EMPTY:
                tag = new TripEmptyTag(mContext, parent, mOnClickListener);
                break;
            case Type.ERR:
                tag = new TripErrorTag(mContext, parent, mOnClickListener);
                break;
        }

        return tag;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;

        // The user id is passed on before updateView, so TripItemTag has it while binding.
        if (tag instanceof PersonalAdapter.PostUserId) {
            ((PersonalAdapter.PostUserId) tag).setUserId(mUserId);
        }

        // Placeholder rows receive null; item rows receive the trip at their position.
        tag.updateView(position, isEmpty() ? null : mData.get(position));
    }
}
