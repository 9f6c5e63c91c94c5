/*
 * Shows car rental search results in a RecyclerView, with a single placeholder row instead of the
 * list while loading, on error, or with no data. setData appends pages and announces only the new
 * range, while setLoading clears the list and swaps in the loading row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all pick each row's kind from the same flags and data.
 */
package com.talraria.app.rental.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalCriteriaNewTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalEmptyTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalErrorTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalLoadingTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;

import java.util.ArrayList;
import java.util.List;

public class CarRentalListAdapter extends RecyclerView.Adapter {

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public @interface Type {
        int LOADING = -1;
        int ERROR = 0;
        int EMPTY = 1;
        int CAR_RENTAL_1 = 2;
        int CAR_RENTAL_CRITERIA = 3;
    }

    private Context mContext;
    private boolean mIsLoading;
    private boolean mIsError;
    private List<CarRental> mData;
    /**
     * Given to every row except the loading and empty ones.
     */
    private View.OnClickListener mOnClickListener;

    public CarRentalListAdapter(Context context, View.OnClickListener listener) {
        super();
        mContext = context;
        mData = null;
        mOnClickListener = listener;
    }

    /**
     * Appends rather than replaces, and ignores a null or empty page; for example, with 10 rows
     * held and 5 new ones it announces an insert of 5 items at position 10.
     */
    public final void setData(List data) {
        if (data != null && !data.isEmpty()) {
            mData = mData == null ? new ArrayList<>() : mData;

            int insert = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(insert, data.size());
        }
    }

    /**
     * Counts the items before anything changes, since getItemCount depends on the flags and data
     * about to be reset.
     */
    public final void setLoading(boolean isLoading) {
        int originalItemCount = getItemCount();

        mIsLoading = isLoading;

        // Data is dropped whether loading starts or stops, so results come back only through later
        // setData calls.
        mData = null;

        notifyItemRangeRemoved(0, originalItemCount);

        if (mIsLoading) {
            notifyItemRangeInserted(0, 1);
        }
    }

    @Override
    public final int getItemCount() {
        // Any placeholder state counts as exactly one row; otherwise isEmpty is false, so mData is
        // non-null and non-empty.
        return mIsLoading || mIsError || isEmpty() ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        CarRental carRental = null == mData ? null : mData.get(position);
        DiscoverSuggestionsResult.Extra mExtra = null == carRental ? null : carRental.extras();
        DiscoverLayoutCellRequest.CriteriaNew criteriaNew = null != mExtra? mExtra.criteriaNew() : null;

        // Loading takes precedence over empty, and empty over error, so an error with no data
        // shows the empty row; a data row whose extras carry criteriaNew gets the criteria layout.
        return mIsLoading ? Type.LOADING : (isEmpty() ? Type.EMPTY : (mIsError ? Type.ERROR : (null != criteriaNew ? Type.CAR_RENTAL_CRITERIA : Type.CAR_RENTAL_1)));
    }

    public final boolean isEmpty() {
        return null == mData || mData.isEmpty();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int layoutRes;
        Context context = mContext;
        View.OnClickListener onClickListener = mOnClickListener;

        // Loading and empty items take no click listener; unknown types fall back to the error item
        if (type == Type.CAR_RENTAL_1) {
            layoutRes = R.layout.adapter_item_car_rental_item;
        } else if (type == Type.EMPTY) {
            layoutRes = R.layout.adapter_item_car_rental_item_empty;
            onClickListener = null;
        } else if (type == Type.CAR_RENTAL_CRITERIA) {
            layoutRes = R.layout.adapter_item_car_rental_criteria_new_item;
        } else if (type == Type.LOADING) {
            layoutRes = R.layout.adapter_item_car_rental_item_loading;
            onClickListener = null;
        } else {
            layoutRes = R.layout.adapter_item_car_rental_item_error;
        }

        Tag tag;

        switch (type) {
            case Type.LOADING: {
                tag = new CarRentalLoadingTag(layoutRes, context, onClickListener, parent);
                tag.batchLoadingShimmer(R.id.shimmer);
                tag.batchLoadingShimmer(R.id.shimmer1);

                break;
            }

            case Type.EMPTY: {
                tag = new CarRentalEmptyTag(layoutRes, context, onClickListener, parent);

                break;
            }

            case Type.CAR_RENTAL_CRITERIA: {
                tag = new CarRentalCriteriaNewTag(layoutRes, context, onClickListener, parent);

                break;
            }

            case Type.CAR_RENTAL_1: {
                tag = new CarRentalTag(layoutRes, context, onClickListener, parent);

                break;
            }

            case Type.ERROR:
            default: {
                tag = new CarRentalErrorTag(layoutRes, context, onClickListener, parent);
                break;
            }
        }

        return tag;
    }

    /**
     * Placeholder rows bind null, and data rows bind the CarRental at their position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mIsError || mIsLoading || isEmpty() ? null : mData.get(position));
    }

}
