/*
 * Shows FAQ entries, where each entry's type() chooses between a title row and a content row.
 * Content rows receive the GoodsFaqMainTag as their click listener, and all other types get a
 * title row inflated from its own layout. withTitleItem builds a list with one extra leading entry
 * ahead of the given ones.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.faq.GoodsFaqMainContentTag;
import com.talraria.app.shop.tag.faq.GoodsFaqMainTag;
import com.talraria.app.shop.tag.faq.GoodsFaqMainTitleTag;

import java.util.ArrayList;
import java.util.List;

public class BookingFAQAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<ProductRequest.FAQ> mFaq;
    private View.OnClickListener mOnClickListener;

    public BookingFAQAdapter(Context context, List faq, GoodsFaqMainTag goodsFaqMainTag)
    {
        mContext = context;
        mFaq = faq;
        // The FAQ tag itself is the click handler handed to content rows.
        mOnClickListener = goodsFaqMainTag;
    }

    @Override
    public final int getItemCount()
    {
        return mFaq == null ? 0 : mFaq.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Only reached for positions below getItemCount, so mFaq is non-null here.
        return mFaq.get(position).type();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any type other than CONTENT, TITLE included, makes a title row.
        return viewType != Type.CONTENT ? new GoodsFaqMainTitleTag(R.layout.adapter_item_goods_faq_main_title,mContext,parent)
                : new GoodsFaqMainContentTag(mContext, parent, mOnClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag)holder).updateView(position, mFaq.get(position));
    }

    public @interface Type
    {
        int TITLE = 0;
        int CONTENT = 1;
    }

    /**
     * Returns a new list with one FAQ built from 0 placed first, then all given entries in order;
     * three entries become four rows, and the given list is not changed.
     */
    public static ArrayList withTitleItem(List list)
    {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ProductRequest.FAQ(0));
        arrayList.addAll(list);
        return arrayList;
    }
}
