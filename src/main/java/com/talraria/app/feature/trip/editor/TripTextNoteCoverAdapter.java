/*
 * Shows the photos of one note block in a RecyclerView. Each item is an add-cover slot, a photo
 * cover or a coupon, and each gets its own tag holder. Editor mode inserts one shared empty
 * wrapper as the add-cover slot at position 0 and removes it when editor mode ends. The list also
 * changes the RecyclerView's visibility, which goes when no photos remain. Photos added later are
 * appended after any existing items.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.editor.tag.TextNoteAddCoverTag;
import com.talraria.app.feature.trip.editor.tag.TextNoteCouponTag;
import com.talraria.app.feature.trip.editor.tag.TextNoteCoverTag;

import java.util.ArrayList;
import java.util.List;

public class TripTextNoteCoverAdapter extends RecyclerView.Adapter {

    /**
     * This one empty wrapper is the add-cover slot. Its presence is found by indexOf, so it is
     * added at most once.
     */
    private final TextNotePhotoWrapper mEmptyCover = new TextNotePhotoWrapper(null, true);

    private final List<TextNotePhotoWrapper> mPhotoWrappers;
    private final Context mContext;
    private final TextNoteDictionary.TextNoteBlockWrapper mBlockWrapper;
    private final View.OnClickListener mOnClickListener;

    private boolean mIsEditorMode;

    public TripTextNoteCoverAdapter(Context context, TextNoteDictionary.TextNoteBlockWrapper blockWrapper, List<TextNotePhotoWrapper> wrappers, View.OnClickListener onClickListener) {
        mContext = context;
        mBlockWrapper = blockWrapper;
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        mPhotoWrappers = wrappers == null ? new ArrayList<TextNotePhotoWrapper>() : new ArrayList<TextNotePhotoWrapper>(wrappers);
        mOnClickListener = onClickListener;
    }

    public void addPhotos(ArrayList<TextNotePhotoWrapper> photoWrappers) {
        if (!photoWrappers.isEmpty()) {
            int startRange = mPhotoWrappers.size();
            mPhotoWrappers.addAll(photoWrappers);

            // Only the appended range is notified. For example, 3 items plus 2 new ones give an
            // insert at 3 with count 2.
            notifyItemRangeInserted(startRange, photoWrappers.size());
        }
    }

    /**
     * Returns the live list, which also holds the empty cover while editor mode is on.
     */
    public List getPhotoWrappers() {
        return mPhotoWrappers;
    }

    public void updateEditorMode(RecyclerView recyclerView, boolean mode) {
        mIsEditorMode = mode;

        int indexOf = mPhotoWrappers.indexOf(mEmptyCover);

        if (mIsEditorMode) {
            if (indexOf == -1) {
                // The view is shown first, because a block with no photos may have been hidden
                // when editor mode last ended.
                recyclerView.setVisibility(View.VISIBLE);
                // Example: [A, B] becomes [empty, A, B], with an insert at 0 and a change over
                // positions 1 to 2. The rebind refreshes each cover's editor mode.
                mPhotoWrappers.add(0, mEmptyCover); //The first one
                notifyItemInserted(0);
                int size = mPhotoWrappers.size();

                if (size > 1) {
                    notifyItemRangeChanged(1, size - 1);
                }
            }
        } else {
            if (indexOf > -1) {
                notifyItemRemoved(indexOf);
                mPhotoWrappers.remove(indexOf);

                int size = mPhotoWrappers.size();

                if (size > 0) {
                    // Example: [empty, A, B] becomes [A, B], with positions 0 to 1 rebound so
                    // their covers leave editor mode.
                    notifyItemRangeChanged(0, size);
                }

                // With no photos left the list is hidden rather than showing an empty strip.
                int toV = size == 0 ? View.GONE : View.VISIBLE;

                if (toV != recyclerView.getVisibility()) {
                    recyclerView.setVisibility(toV);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPhotoWrappers.size();
    }

    @Override
    public int getItemViewType(int position) {
        TextNotePhotoWrapper wrapper = mPhotoWrappers.get(position);
        // A coupon gives 2 even when it has no photo. A wrapper with a null photo gives 0, the
        // add-cover type, and any other wrapper gives 1.
        return wrapper.isCoupon() ? 2 : wrapper.getPhoto() == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TextNoteAddCoverTag(mContext, parent, mOnClickListener);

            case 1:
                return new TextNoteCoverTag(mContext, mBlockWrapper, parent, mOnClickListener);

            case 2:
                return new TextNoteCouponTag(mContext, parent, mOnClickListener);
        }

        // An unknown view type falls back to an add-cover holder, so a holder is always returned.
        return new TextNoteAddCoverTag(mContext, parent, mOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
        // Only photo covers get the editor mode flag; add-cover and coupon holders get the item
        // alone.
        if (tag instanceof TextNoteCoverTag) {
            ((TextNoteCoverTag) tag).setEditorMode(mIsEditorMode);
        }

        tag.updateView(position, mPhotoWrappers.get(position));
    }
}
