/*
 * Lists a product block's images as journal cover cells in reading mode. setImages swaps the whole
 * list at once and hands over the span lookup that sizes the cells. Each bound cell gets the full
 * list and the lookup as well as its own item.
 */
package com.talraria.app.shop.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.journals.CoverSpanSizeLookup;
import com.talraria.app.feature.journals.JournalCoverTag;
import com.talraria.app.feature.journals.picker.ImageExt;

import java.util.List;

public class ProductImagesAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<ImageExt> mUris;
    View.OnClickListener mOnClickListener;
    private CoverSpanSizeLookup mCoverSpanSizeLookup;

    public ProductImagesAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    public final void setImages(List<ImageExt> images, CoverSpanSizeLookup coverSpanSizeLookup) {
        // Removal must be announced while mUris still holds the old list, since getItemCount reads
        // it; only then is the new list stored and its range announced. images must not be null,
        // as its size is passed to the lookup.
        notifyItemRangeRemoved(0, getItemCount());
        mUris = images;
        notifyItemRangeInserted(0, getItemCount());
        mCoverSpanSizeLookup = coverSpanSizeLookup;
        mCoverSpanSizeLookup.setSize(mUris.size());
    }

    @Override
    public final int getItemViewType(int position) {
        // A single view type, so every cell is a JournalCoverTag.
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list both give zero rows.
        return null == mUris || mUris.isEmpty() ? 0 : mUris.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        JournalCoverTag journalCoverTag = ((JournalCoverTag) viewHolder);
        // Reading mode and the shared lookup are set again on every bind because holders are
        // reused across positions.
        journalCoverTag.setUris(mUris);
        journalCoverTag.setCoverSpanSizeLookup(mCoverSpanSizeLookup);
        journalCoverTag.setReadingMode(true);
        journalCoverTag.updateView(position, (mUris.get(position)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JournalCoverTag(mContext, viewGroup, mOnClickListener);
    }
}
