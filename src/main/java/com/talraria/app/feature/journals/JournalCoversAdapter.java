/*
 * Feeds the photo grid for one journal POI. In edit mode, position 0 is an add-cover cell and the
 * images follow it shifted by one; in reading mode only the images are listed. Callers configure
 * context, listener, ids, wrapper and reading mode through setters, most of which return the
 * adapter, and then hand over the image list with setData. onBindViewHolder passes that same list
 * and every other setting into each cover holder before it updates the view.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.List;

public class JournalCoversAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements JournalEditorAdapter.JournalReadingMode {

    Context mContext;
    View.OnClickListener mOnClickListener;
    List<ImageExt> mUris;

    private String mPoiId, mJournalId;
    private PoiInTripWrapper mPoiWrapper;
    private boolean mIsReadingMode;
    private CoverSpanSizeLookup mCoverSpanSizeLookup;
    private JournalContentTag mJournalContentTag;

    public final JournalCoversAdapter setContext(Context context) {
        mContext = context;
        return this;
    }

    public final JournalCoversAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public final JournalCoversAdapter setJournalContentTag(JournalContentTag journalContentTag) {
        mJournalContentTag = journalContentTag;
        return this;
    }

    public final JournalCoversAdapter setJournalId(String journalId) {
        mJournalId = journalId;
        return this;
    }

    public final JournalCoversAdapter setPoiId(String poiId) {
        mPoiId = poiId;
        return this;
    }

    @Override
    public final int getItemCount() {
        // With zero images, edit mode still yields one item, the add-cover cell; 4 images give 5
        // items in edit mode and 4 in reading mode.
        int size = (null == mUris || mUris.isEmpty()) ? 0 : mUris.size();
        return (mIsReadingMode ? size : size + 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 (add cover) appears only at position 0 in edit mode; every other cell is type 0,
        // which matches JournalCoverTag.VIEW_TYPE_COVER.
        return position == 0
                ? (mIsReadingMode ? 0 : 1)
                : 0;
    }

    public final void setPoiWrapper(PoiInTripWrapper poiWrapper) {
        mPoiWrapper = poiWrapper;
    }

    public final void setReadingMode(boolean isReadingMode) {
        mIsReadingMode = isReadingMode;
    }

    public final void setData(List uris, CoverSpanSizeLookup coverSpanSizeLookup) {
        // Removal is announced with the old count before the list is swapped, and insertion with
        // the new count after it. Both arguments are dereferenced, so neither may be null.
        notifyItemRangeRemoved(0, getItemCount());
        mUris = uris;
        notifyItemRangeInserted(0, getItemCount());

        mCoverSpanSizeLookup = coverSpanSizeLookup;
        mCoverSpanSizeLookup.setSize(mUris.size());
    }

    public final List getUris() {
        return mUris;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Tag tag = (Tag) viewHolder;
        if (tag instanceof JournalCoverTag) {
            JournalCoverTag coverTag = (JournalCoverTag) tag;
            // The journal wrapper is looked up fresh by id from the shared dictionary on each
            // bind.
            coverTag.setJournalWrapper(JournalDictionary.getInstance().findJournalWrapper(mJournalId));
            coverTag.setPoiId(mPoiId);
            coverTag.setUris(mUris);
            coverTag.setCoverSpanSizeLookup(mCoverSpanSizeLookup);
            coverTag.setContentTag(mJournalContentTag);
            coverTag.setReadingMode(mIsReadingMode);
            coverTag.setJournalCoversAdapter(this);
            coverTag.setPoiWrapper(mPoiWrapper);
            // In edit mode the list index is position - 1 to skip the add-cover cell, so position
            // 3 binds mUris[2].
            coverTag.updateView(
                    position,
                    mUris.get(mIsReadingMode ? position : position - 1));
        } else if (tag instanceof JournalAddCoverTag) {
            ((JournalAddCoverTag) tag).setPoiWrapper(mPoiWrapper);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 1:
                holder = new JournalAddCoverTag(R.layout.adapter_item_journals_content_add_cover, mContext, parent);
                int space = JournalCoverTag.VIEW_TYPE_COVER;

                int squareSize = Resources.getSystem().getDisplayMetrics().widthPixels;
                float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());
                // Uses the same three-per-row square height as JournalCoverTag, so the add cell
                // lines up with the photos while spanning the full width.
                squareSize = (int) (squareSize - 15.0F * margin) / 3;

                ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        squareSize);
                layoutParams.rightMargin = (int) margin;
                // The bottom margin rounds the 2dp pixel value to the nearest int, while the right
                // margin truncates it.
                layoutParams.bottomMargin = (int) (margin + 0.5f);
                holder.itemView.setLayoutParams(layoutParams);

                holder.itemView.setOnClickListener(mOnClickListener);
                // Tagging the holder lets the shared listener recognize add-cover clicks; cover
                // cells tag themselves inside their own click.
                holder.itemView.setTag(holder);
                break;

            default:
                holder = new JournalCoverTag(mContext, parent, mOnClickListener);
                break;
        }

        return holder;
    }

    @Override
    public final Object applyReadingMode(boolean isReadingMode) {
        // Only stores the flag. The item count and view types depend on it, but no change is
        // notified here.
        mIsReadingMode = isReadingMode;
        return this;
    }
}
