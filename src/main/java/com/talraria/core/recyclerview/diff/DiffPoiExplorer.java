/*
 * Tells DiffUtil how two lists of Data items match: an item with a non-empty id matches by id, an
 * item without one matches by type, and matched pairs count as unchanged only when equal.
 */
package com.talraria.core.recyclerview.diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.talraria.core.bank.result.Data;

import java.util.List;

/**
 * Diffs two lists of Data; matched pairs are reported as changed when the items are not equal.
 */
public class DiffPoiExplorer extends DiffUtil.Callback {

    private List<Data> mPois, mPois1;

    public DiffPoiExplorer(List<Data> pois, List<Data> pois1)
    {
        mPois = pois;
        mPois1 = pois1;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        final Data oldData = mPois.get(oldItemPosition);
        final Data newData = mPois1.get(newItemPosition);
        final String id = oldData.id();

        // The old item's id decides which rule applies, so two items without ids but of the same
        // type count as the same item, and an old item with an id never matches a new item lacking
        // that id.
        return TextUtils.isEmpty(id) ? (oldData.type() == newData.type()) : id.equals(newData.id());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        return mPois.get(oldItemPosition).equals(mPois1.get(newItemPosition));
    }

    @Override
    public int getOldListSize()
    {
        return mPois.size();
    }

    @Override
    public int getNewListSize()
    {
        return mPois1.size();
    }
}
