/*
 * Lists address suggestions for the car rental hint sheet. Every row is a CarRentalHintAddressTag
 * that is given the selected index before it binds its address, and every row's click goes to the
 * bottom sheet passed in. The address list and selected index are plain fields set by callers with
 * no change notification here, so callers have to refresh the adapter themselves.
 */
package com.talraria.app.rental.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarRentalHintAddressBottomSheet;
import com.talraria.app.rental.car.adapter.hint.CarRentalHintAddressTag;

import java.util.List;

public class CarRentalHintAddressAdapter extends RecyclerView.Adapter {

    private List<String> mAddresses;
    private Context mContext;
    private int mSelectedIndex;

    public CarRentalHintAddressAdapter(Context context, CarRentalHintAddressBottomSheet mOnClickListener) {
        mContext = context;
        this.mOnClickListener = mOnClickListener;
    }

    public final void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    @Override
    public final int getItemCount() {
        return null == mAddresses ? 0 : mAddresses.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder tag = new CarRentalHintAddressTag(R.layout.adapter_item_car_rental_item_hint_address, mContext, parent);
        tag.itemView.setOnClickListener(mOnClickListener);
        // Storing the holder as the view's tag lets a click handler get from the clicked view back
        // to its holder.
        tag.itemView.setTag(tag);
        return tag;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;

        if (tag instanceof CarRentalHintAddressTag) {
            ((CarRentalHintAddressTag) tag).setSelectedIndex(mSelectedIndex);
        }

        // Only reached for positions below getItemCount, which is 0 while no list is set, so
        // mAddresses is not null here.
        tag.updateView(position, mAddresses.get(position));
    }

    public final void setAddresses(List addresses) {
        mAddresses = addresses;
    }

    private final View.OnClickListener mOnClickListener;
}
