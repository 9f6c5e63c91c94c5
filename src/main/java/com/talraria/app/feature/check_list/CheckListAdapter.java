/*
 * Adapter over the activity's flat list of CheckItem rows that picks one of four holder classes by
 * each row's type string. It keeps the same list object the activity edits, so the activity only
 * needs to send notifications. setOnItemNotifyListener, setOverSea and setAdsDuration must be
 * called before setAdapter, because onCreateViewHolder passes their values into each new holder.
 * Row clicks go to the click listener; check and change events go to the OnItemNotifyListener.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter
{
    Context mContext;
    List<CheckItem> mCheckItems;
    private View.OnClickListener mOnClickListener;
    private CheckListAdapter.OnItemNotifyListener mOnItemNotifyListener;
    private String mOverSea;
    private String[] mAdsDuration;

    public CheckListAdapter(CheckListActivity c, ArrayList data, CheckListActivity onClickListener)
    {
        super();
        this.mContext = c;
        this.mCheckItems = data;
        this.mOnClickListener = onClickListener;
    }

    public final void setAdsDuration(String[] adsDuration)
    {
        mAdsDuration = adsDuration;
    }

    public final void setOverSea(String overSea)
    {
        this.mOverSea = overSea;
    }

    public final void setOnItemNotifyListener(CheckListActivity listener)
    {
        mOnItemNotifyListener = listener;
    }

    @Override
    public final int getItemCount()
    {
        return (this.mCheckItems == null || mCheckItems.size() == 0) ? 0 :
                mCheckItems.size();
    }


    /**
     * Maps the type string to a Type constant, with any unknown string falling back to GROUP; a
     * null type throws NullPointerException in the switch.
     */
    @Override
    public final int getItemViewType(int i)
    {
        CheckItem checkItem = mCheckItems.get(i);
        String type = checkItem.type;

        int p;

        switch (type)
        {
            case "GROUP": p = Type.GROUP; break;
            case "GROUP_ITEM": p = Type.GROUP_ITEM; break;
            case "GROUP_ITEM_ADD": p = Type.GROUP_ITEM_ADD; break;
            case "GROUP_ITEM_ADS": p = Type.GROUP_ITEM_ADS; break;
            default: p = -1;
        }

        int result;

        switch (p)
        {
            case Type.GROUP_ITEM: result = Type.GROUP_ITEM; break;
            case Type.GROUP_ITEM_ADS: result = Type.GROUP_ITEM_ADS; break;
            case Type.GROUP_ITEM_ADD: result = Type.GROUP_ITEM_ADD; break;
            default: result = Type.GROUP;
        }

        return result;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Tag holder =  (Tag)viewHolder;

        // The holder receives null instead of a row when the list is empty.
        CheckItem data = (this.mCheckItems == null || mCheckItems.size() == 0) ? null :
                mCheckItems.get(position);

        holder.updateView(position, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        Tag holder;

        switch (type)
        {
            case Type.GROUP_ITEM: holder = new CheckGroupItemTag(mContext, viewGroup, mCheckItems, mOnClickListener, mOnItemNotifyListener); break;
            case Type.GROUP_ITEM_ADD: holder = new CheckGroupItemAddTag(mContext, viewGroup, mCheckItems, mOnClickListener);
                break;
            case Type.GROUP_ITEM_ADS:
                {
                    CheckGroupAdsTag checkGroupAdsTag = new CheckGroupAdsTag(mContext, viewGroup, mCheckItems);
                    checkGroupAdsTag.setOverSea(mOverSea);
                    checkGroupAdsTag.setAdsDuration(mAdsDuration);
                    holder = checkGroupAdsTag;
                    break;
                }

            // GROUP holders get only the click listener, not the list.
            case Type.GROUP: default: holder = new CheckGroupTag(mContext, viewGroup, mOnClickListener);
        }

        return holder;
    }

    public interface OnItemNotifyListener
    {
        void onItemChecked(List<CheckItem> items);
        void onItemsChanged(List<CheckItem> items);
    }

    /**
     * Source-only constants used as view types; the values must stay distinct, as getItemViewType
     * and onCreateViewHolder match on them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int GROUP = 1;
        int GROUP_ITEM = 2;
        int GROUP_ITEM_ADD = 3;
        int GROUP_ITEM_ADS = 4;
    }
}
