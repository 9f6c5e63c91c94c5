/*
 * Shows an editable buyer form as a RecyclerView whose rows are picked by field id, plus a mask
 * view whose clickability follows a condition state. updateView passes the insured detail and one
 * of two field-id lists to the BuyerFieldAdapter and refreshes it. It then sets the mask from any
 * Goods.Condition that the same argument implements.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

import app.shop.ui.goods.adapter.BuyerFieldAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsBuyerDetailWriteTag extends GoodsTag
{
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.blockMask)
    public View mBlockMask;

    public final BuyerFieldAdapter adapter;
    public final List<Integer> defaultFields;
    public final List<Integer> extendedFields;

    public GoodsBuyerDetailWriteTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(context, R.layout.adapter_item_goods_buyers_write, parent, onClickListener);

        // mRecyclerView and mListener are read right after super returns, so the parent
        // constructor must already have set both.
        mRecyclerView.setAdapter(adapter = new BuyerFieldAdapter(context, mListener));

        // Field ids shown in the form
        defaultFields = new ArrayList<>();
        defaultFields.add(24);
        defaultFields.add(10);
        defaultFields.add(17);
        defaultFields.add(16);

        // Copies the default ids and appends 11, giving 24, 10, 17, 16, 11. The two lists are
        // separate objects, so changing one does not change the other.
        extendedFields = new ArrayList<>(defaultFields);
        extendedFields.add(11);
    }

    @Override
    public <T> void updateView(int id, T arg)
    {
        // Only an InsuredDetail argument touches the adapter. Any other argument leaves its
        // previous fields and detail in place.
        if(arg instanceof Goods.InsuredDetail)
        {
            Goods.InsuredDetail insuredDetail = (Goods.InsuredDetail) arg;
            int genderId = insuredDetail.genderId();
            // genderId 0 selects the five-id list, and any other value the four-id list. The list
            // is handed over by reference, not copied.
            adapter.displayFields = genderId == 0 ? extendedFields : defaultFields;
            adapter.insuredDetail = insuredDetail;
            // Rebinds every row. The row count may differ from the previous list, so the whole
            // data set is reported as changed.
            adapter.notifyDataSetChanged();
        }

        // This runs for every argument. A non-Condition argument, or a state other than 1, leaves
        // the mask non-clickable and non-focusable.
        Goods.Condition condition = arg instanceof Goods.Condition ? (Goods.Condition) arg : null;
        mBlockMask.setClickable(condition != null && condition.state() == 1);
        mBlockMask.setFocusable(mBlockMask.isClickable());
    }
}
