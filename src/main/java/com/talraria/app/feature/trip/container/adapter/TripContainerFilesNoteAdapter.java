/*
 * Shows an editable note as a RecyclerView list of block wrappers, where each wrapper's viewType()
 * picks the holder: 2 gives a block cell, 3 gives a "create" button, and any other value gives a
 * title cell. The edit, title and photo-drag callbacks are handed to holders only when they are
 * created, so the setters must run before the list first lays out; later changes do not reach
 * holders that already exist. Reading mode and the note id are pushed into holders on every bind,
 * so setReadingMode takes effect by rebinding all rows.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockCreateTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTitleTag;
import com.talraria.app.feature.trip.container.util.ContainerBookingBlockPhotoItemTouchHelper;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.shop.request.ProductRequest;

import java.util.ArrayList;
import java.util.List;

public class TripContainerFilesNoteAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private final List<ContainerFileNoteDictionary.FileNoteBlockWrapper> mBlocks = new ArrayList<>();
    private final View.OnClickListener mOnClickListener;
    private ContainerBookingNoteTitleEditTextCallback mOnContainerBookingNoteTitleEditTextCallback;

    private ContainerBookingNoteEditTextCallback mEditCallback;
    private ContainerBookingBlockPhotoItemTouchHelper.OnContainerBookingBlockPhotoItemTouchDragHelperListener mOnPhotoItemTouchDragHelperListener;
    private String mNoteId;
    /**
     * Package-private and read only in onBindViewHolder; writing it directly, without
     * setReadingMode, leaves bound rows showing the old mode until they are rebound.
     */
    boolean mIsReadingMode;

    public interface ContainerBookingNoteEditTextCallback {
        void onBlockTextChanged(ProductRequest.Block block, String text, String oriText);
    }

    public interface ContainerBookingNoteTitleEditTextCallback {
        void onTitleChanged(String text);
    }


    public TripContainerFilesNoteAdapter(TripContainerFileNoteActivity context, TripContainerFileNoteActivity onClickListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return mBlocks.get(position).viewType();
    }

    @Override
    public final int getItemCount()
    {
        return mBlocks.size();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the adapter's
     * notify calls.
     */
    public final List data()
    {
        return mBlocks;
    }

    /**
     * Only a negative position is rejected; a position greater than the current size makes
     * List.addAll throw IndexOutOfBoundsException.
     */
    public final void insertBlocks(ArrayList<ContainerFileNoteDictionary.FileNoteBlockWrapper> blocks, int position)
    {
        if (!blocks.isEmpty() && 0 <= position)
        {
            mBlocks.addAll(position, blocks);
            notifyItemRangeInserted(position, blocks.size());
        }
    }

    public final void appendBlocks(ArrayList<ContainerFileNoteDictionary.FileNoteBlockWrapper> blocks)
    {
        if (!blocks.isEmpty())
        {
            // The old size is the first new index: appending 3 blocks to 5 reports an insertion at
            // 5 of count 3.
            final int position = mBlocks.size();
            mBlocks.addAll(blocks);
            notifyItemRangeInserted(position, blocks.size());
        }
    }
    public final void clearBlocks()
    {
        // The size must be read before clear(), because afterwards it is 0 and the removal notice
        // would cover nothing.
        final int count = mBlocks.size();
        mBlocks.clear();
        notifyItemRangeRemoved(0, count);
    }

    public final void removeBlock(ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper)
    {
        if (wrapper != null)
        {
            // The index is found before removal because notifyItemRemoved needs the old position;
            // remove(wrapper) drops the first equal element, which is the one indexOf found.
            int index = mBlocks.indexOf(wrapper);
            if (index > -1)
            {
                mBlocks.remove(wrapper);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        switch (type)
        {
            case 2:
                // The edit callback is passed into the constructor, so it must already be set by
                // setEditCallback when this holder is created.
                ContainerFileNoteBlockTag photoCellViewHolder = new ContainerFileNoteBlockTag(mContext, mOnClickListener, mEditCallback);
                photoCellViewHolder.setPhotoItemTouchDragHelperListener(mOnPhotoItemTouchDragHelperListener);
                return photoCellViewHolder;
            case 3:
                ContainerFileNoteBlockCreateTag createButton = new ContainerFileNoteBlockCreateTag(R.layout.adapter_item_container_booking_note_block_create, mContext, viewGroup);
                // The shared click listener goes on the whole row, so the listener has to tell
                // this row apart from block cells by its view.
                createButton.itemView.setOnClickListener(mOnClickListener);
                return createButton;
            default:
                ContainerFileNoteBlockTitleTag cell = new ContainerFileNoteBlockTitleTag(mContext, viewGroup);
                cell.setCallback(mOnContainerBookingNoteTitleEditTextCallback);
                return cell;

        }
    }

    public final void setEditCallback(TripContainerFileNoteActivity callback)
    {
        mEditCallback = callback;
    }

    public final void setNoteId(String id)
    {
        mNoteId = id;
    }

    public final void setPhotoDragHelperListener(TripContainerFileNoteActivity onItemTouchDragHelperListener)
    {
        mOnPhotoItemTouchDragHelperListener = onItemTouchDragHelperListener;
    }

    public final void setTitleEditCallback(TripContainerFileNoteActivity callback)
    {
        mOnContainerBookingNoteTitleEditTextCallback = callback;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Throws ClassCastException if a holder is not a Tag; every holder built in
        // onCreateViewHolder is one.
        Tag cell = Tag.class.cast(viewHolder);

        // Reading mode and the note id are applied before updateView, so updateView can rely on
        // them when it fills the row.
        if (cell instanceof ContainerBookingNoteReadingMode)
        {
            ContainerBookingNoteReadingMode readingMode = (ContainerBookingNoteReadingMode) cell;
            readingMode.applyReadingMode(mIsReadingMode);
        }
        if (cell instanceof ContainerFileNoteBlockTag) {
            ContainerFileNoteBlockTag containerFileNoteBlockTag = (ContainerFileNoteBlockTag) cell;
            containerFileNoteBlockTag.setNoteId(mNoteId);
        }
        cell.updateView(position, mBlocks.get(position));
    }

    public interface ContainerBookingNoteReadingMode {
        Object applyReadingMode(boolean isReadingMode);
    }

    public final void setReadingMode(boolean isReadingMode)
    {
        mIsReadingMode = isReadingMode;
        // Marks every row changed so each one is rebound and receives the new mode through
        // onBindViewHolder.
        notifyItemRangeChanged(0, mBlocks.size());
    }
}
