/*
 * Shows delivery choices as rows of two kinds: a delivery-way row holding a list of levels with a
 * selected index, and an address row of type 1004 holding a single level. Rows are DeliveryWrapper
 * objects in one list that replaceData rebuilds, sending RecyclerView range notifications that
 * match the size change. Each bound row gets the GoodsDeliveryTag as its modified listener, and a
 * wrapper's deliveryValue reads either its single level or its selected level.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.tag.GoodsDeliveryTag;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.shop.tag.delivery.DeliveryAddressTag;
import com.talraria.app.shop.tag.delivery.DeliveryWayTag;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private Goods.ItemModifiedListener mModifiedListener;
    /**
     * Final list that replaceData refills in place; data() hands out this same list.
     */
    private final List<DeliveryWrapper> mData = new ArrayList<>();

    public DeliveryAdapter(Context context, GoodsDeliveryTag listener, View.OnClickListener onClickListener)
    {
        mContext = context;
        mModifiedListener = listener;
        mOnClickListener = onClickListener;
    }

    // Keeps the first target items and takes the rest from result.
    public final void replaceData(List result, int target)
    {
        int oldSize = mData.size();
        int newSize = result.size();

        // With nothing shown yet there is nothing to keep, so the whole result is taken.
        if(oldSize <= 0)
        {
            target = 0;
        }

        // Needs target no larger than either list's size, or subList throws
        // IndexOutOfBoundsException. The new size always equals result's size: target kept rows
        // plus result.size() minus target new ones.
        if(target > 0)
        {
            List<DeliveryWrapper> head = new ArrayList<>(mData.subList(0, target));
            List<DeliveryWrapper> tail = new ArrayList<>(result.subList(target, result.size()));

            mData.clear();
            mData.addAll(head);
            mData.addAll(tail);
        }
        else
        {
            mData.clear();
            mData.addAll(result);
        }

        // Example: oldSize 5, newSize 7, target 2 marks rows 2 to 4 changed and inserts 2 rows at
        // 5; oldSize 6, newSize 4, target 1 removes rows 4 to 5 and then marks rows 1 to 3
        // changed.
        int diff = newSize - oldSize;

        //  原小於新
        if (diff > 0)
        {
            notifyItemRangeChanged(target, oldSize-target);
            notifyItemRangeInserted(oldSize, diff);
        }
        else if(diff == 0)
        {
            notifyItemRangeChanged(target, newSize-target);
        }
        //  原大於新
        else
        {
            // Removal is reported first, so the change range that follows, from target up to
            // newSize, lies within the shorter list.
            notifyItemRangeRemoved(newSize, Math.abs(diff));
            notifyItemRangeChanged(target, newSize-target);
        }
    }

    public final List data()
    {
        // Returns the backing list itself, so changes made through it send no notifications.
        return mData;
    }

    @Override
    public final int getItemCount()
    {
        return mData.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return mData.get(position).getType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 1004 is the address item
        return viewType != 1004 ? new DeliveryWayTag(mContext, parent, mOnClickListener)
                : new DeliveryAddressTag(R.layout.adapter_item_goods_delivery_address,mContext, mOnClickListener,parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GoodsTag goodsTag = ((GoodsTag)holder);
        // The listener is set before updateView so the row has it while it is filled.
        goodsTag.setModifiedListener(mModifiedListener);
        goodsTag.updateView(position, mData.get(position));
    }

    /**
     * Row model for both row kinds; getType tells them apart and becomes the view type.
     */
    public static class DeliveryWrapper implements Goods.BuyerDelivery
    {
        private int mType;
        private int mSelectedIndex;
        private String mAddress;
        private List<Delivery.DeliveryLevel> mLevels;
        private Delivery.DeliveryLevel mData;

        public DeliveryWrapper(int type, int selectedIndex, List levels, Delivery delivery)
        {
            mType = type;
            mSelectedIndex = selectedIndex;
            mLevels = levels;

            // Writes into each level the value that delivery holds for the level's id, changing
            // the level objects passed in; delivery must be non-null when levels is non-empty.
            if(mLevels != null && !mLevels.isEmpty())
            {
                for (int i=0;i<mLevels.size();i++)
                {
                    Delivery.DeliveryLevel level = mLevels.get(i);
                    level.setValue(delivery.value(level.id()));
                }
            }
        }

        public DeliveryWrapper(Delivery.DeliveryLevel data)
        {
            // Address rows have no level list or selected index, only this one level.
            mType = 1004;
            mData = data;
        }

        public final List<Delivery.DeliveryLevel> getLevels()
        {
            return mLevels;
        }

        public final int getSelectedIndex()
        {
            return mSelectedIndex;
        }

        public final void setAddress(String address)
        {
            mAddress = address;
        }

        public final void setSelectedIndex(int selectedIndex)
        {
            mSelectedIndex = selectedIndex;
        }

        @Override
        public final String deliveryAddress()
        {
            return mAddress;
        }

        @Override
        public final Object setDeliveryAddress(String address)
        {
            // Sets the same field as setAddress; returning this allows chained calls.
            mAddress = address;
            return this;
        }

        @Override
        public final Delivery.DeliveryValue deliveryValue()
        {
            // For a way row, mSelectedIndex must be a valid index into mLevels; for example, index
            // 1 reads the second level's value.
            return mType == 1004 ? mData.value() : mLevels.get(mSelectedIndex).value();
        }

        @Override
        public final List deliverySelected()
        {
            return null;
        }

        @Override
        public final Object setDeliverySelected(List deliverySelected)
        {
            return null;
        }

        @Override
        public final Object setDeliveryValue(Delivery.DeliveryValue deliveryValue)
        {
            return null;
        }

        @Override
        public final Delivery delivery()
        {
            return null;
        }

        public final int getType()
        {
            return mType;
        }
    }
}
