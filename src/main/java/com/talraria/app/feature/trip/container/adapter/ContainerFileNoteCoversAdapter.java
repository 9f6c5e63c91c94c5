/*
 * Lists the cover images of one file-note block in a grid. Outside reading mode, position 0 is an
 * add-cover button and the images shift down by one. The note id, block id, block wrapper and
 * parent block tag are set on the adapter and pushed into every cover holder on bind. `setCovers`
 * swaps the image list and tells the span lookup how many images there are.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.CoverSpanSizeLookup;
import com.talraria.app.feature.journals.JournalEditorAdapter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockAddCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTag;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public class ContainerFileNoteCoversAdapter extends RecyclerView.Adapter implements JournalEditorAdapter.JournalReadingMode
{
    Context mContext;

    List<ImageExt> mUris;

    private CoverSpanSizeLookup mCoverSpanSizeLookup;
    View.OnClickListener mOnClickListener;

    private ContainerFileNoteBlockTag mContainerBookingNoteBlockTag;
    private ContainerFileNoteDictionary.FileNoteBlockWrapper mBlockWrapper;
    private String mNoteId;
    private String mBlockId;

    /**
     * Changes the item count, the type at position 0 and the image index offset. Neither
     * `applyReadingMode` nor `setReadingMode` notifies the adapter, so a change only shows on the
     * next rebind or `setCovers`.
     */
    private boolean mIsReadingMode;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;

    public ContainerFileNoteCoversAdapter(Context context, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
    }

    /**
     * Returns the adapter itself so the caller can keep using it.
     */
    @Override
    public final Object applyReadingMode(boolean readingMode) {
        mIsReadingMode = readingMode;
        return this;
    }

    @Override
    public final int getItemCount()
    {
        // A null or empty list counts as zero images. For example, three images give four items
        // while editing and three in reading mode.
        int uCount = mUris == null || mUris.isEmpty() ? 0 : mUris.size();

        // Outside reading mode the first item is the "add cover" button
        return mIsReadingMode ? uCount : uCount + 1;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Only position 0 can be the add button, and only outside reading mode.
        switch (position)
        {
            case 0:

                return mIsReadingMode ? TYPE_NORMAL : TYPE_ADD;
        }

        return TYPE_NORMAL;
    }

    public final void setBlockId(String blockId) {
        this.mBlockId = blockId;
    }

    public final void setBlockWrapper(ContainerFileNoteDictionary.FileNoteBlockWrapper mBlockWrapper) {
        this.mBlockWrapper = mBlockWrapper;
    }

    public final void setBookingNoteBlockTag(ContainerFileNoteBlockTag bookingNoteBlockTag) {
        this.mContainerBookingNoteBlockTag = bookingNoteBlockTag;
    }

    public final void setNoteId(String mNoteId) {
        this.mNoteId = mNoteId;
    }

    public final void setReadingMode(boolean readingMode) {
        this.mIsReadingMode = readingMode;
    }

    /**
     * Removal is notified with the old count before the swap and insertion with the new count
     * after it. Both `uris` and `lookup` must be non-null. The lookup receives the image count,
     * which does not include the add item.
     */
    public final void setCovers(List uris, CoverSpanSizeLookup lookup)
    {
        notifyItemRangeRemoved(0, getItemCount());

        mUris = uris;

        notifyItemRangeInserted(0, getItemCount());

        mCoverSpanSizeLookup = lookup;
        mCoverSpanSizeLookup.setSize(mUris.size());
    }

    /**
     * Hands out the adapter's own list rather than a copy.
     */
    public final List getUris() {
        return mUris;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Tag baseTag = (Tag) holder;
        if (baseTag instanceof ContainerFileNoteBlockCoverTag) {
            ContainerFileNoteBlockCoverTag tag = (ContainerFileNoteBlockCoverTag) baseTag;
            tag.setBookingNoteWrapper(ContainerFileNoteDictionary.getInstance().getNote(mNoteId));
            tag.setFileNoteBlockWrapper(mBlockWrapper);
            tag.setBlockId(mBlockId);
            tag.setUris(mUris);
            tag.setCoverSpanSizeLookup(mCoverSpanSizeLookup);
            tag.setContainerBookingNoteBlockTag(mContainerBookingNoteBlockTag);
            tag.setReadingMode(mIsReadingMode);
            tag.setContainerBookingNoteCoversAdapter(this);
            // While editing, position 1 shows image 0 because position 0 is the add button.
            tag.updateView(position, mUris.get(mIsReadingMode ? position : position - 1));
        } else if (baseTag instanceof ContainerFileNoteBlockAddCoverTag) {
            ContainerFileNoteBlockAddCoverTag addCoverTag = (ContainerFileNoteBlockAddCoverTag) baseTag;
            // The add holder gets only the block wrapper; its click handling comes from
            // `onCreateViewHolder`.
            addCoverTag.setBlockWrapper(mBlockWrapper);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Every type other than `TYPE_ADD` builds a cover holder.
            default: return new ContainerFileNoteBlockCoverTag(mContext, parent, mOnClickListener);
            case TYPE_ADD:

                RecyclerView.ViewHolder holder = new ContainerFileNoteBlockAddCoverTag(R.layout.adapter_item_container_booking_block_add_cover, mContext, parent);

                int POSITION_COVER = ContainerFileNoteBlockCoverTag.POSITION_COVER;
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());
                // Item height: a third of the screen width less the margins
                int item = (int) (width - (15.0F * padding)) / 3;

                // Width fills the span, and height is a third of (screen width − 15 × 2 dp). For
                // example, a 1080 px screen at 3× density has 6 px padding, giving (1080 − 90) / 3
                // = 330 px.
                ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item);
                layoutParams.rightMargin = (int) (padding);
                // The bottom margin is rounded to the nearest pixel, while the right margin is
                // truncated.
                layoutParams.bottomMargin = (int) (padding+0.5f);

                holder.itemView.setLayoutParams(layoutParams);

                holder.itemView.setOnClickListener(this.mOnClickListener);
                // The holder is stored as the view's tag so the shared click listener can recover
                // it from the clicked view.
                holder.itemView.setTag(holder);

                return holder;
        }
    }
}
