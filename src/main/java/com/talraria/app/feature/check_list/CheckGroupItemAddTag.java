/*
 * A row that forwards taps on the whole item to the owner's listener, and stores the bound
 * CheckItem and the shared list so that the listener's code can read them through getDat and data.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.List;

public class CheckGroupItemAddTag extends Tag
{
    private CheckItem mDat;
    private List<CheckItem> mData;
    private View.OnClickListener mOnClickListener;

    public CheckGroupItemAddTag(Context context, ViewGroup viewGroup, List<CheckItem> data, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_check_list_group_item_add, context, viewGroup);
        mOnClickListener = onClickListener;
        // The listener is attached once, and the clicked view is passed as is, without this tag
        // stored on it.
        itemView.setOnClickListener(mOnClickListener);

        mData = data;
    }

    public final CheckItem getDat()
    {
        return mDat;
    }

    @Override
    public final void updateView(int position, Object dat)
    {
        // Any data other than a CheckItem leaves mDat null.
        mDat = dat instanceof CheckItem ? (CheckItem)dat : null;
    }

    public final List data()
    {
        return mData;
    }
}
