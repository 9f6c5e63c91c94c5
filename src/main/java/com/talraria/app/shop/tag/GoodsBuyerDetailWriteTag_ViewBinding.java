/*
 * Binds GoodsBuyerDetailWriteTag's RecyclerView and mask to their layout ids and throws if either
 * id is missing. unbind clears both fields and then hands off to the parent binding.
 */
package com.talraria.app.shop.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsBuyerDetailWriteTag_ViewBinding extends GoodsTag_ViewBinding
{
    public GoodsBuyerDetailWriteTag target;

    public GoodsBuyerDetailWriteTag_ViewBinding(GoodsBuyerDetailWriteTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBlockMask = Utils.findRequiredView(source, R.id.blockMask, "field 'mBlockMask'");
    }

    @Override
    public void unbind()
    {
        GoodsBuyerDetailWriteTag target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBlockMask = null;

        super.unbind();
    }
}
