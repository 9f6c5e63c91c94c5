/*
 * Lets the user reorder journal cover photos by dragging them in a RecyclerView grid. When a drag
 * starts, the current order is saved as a joined string of sequence values. Each onMove moves the
 * adapter item, reorders the adapter's photo list and gives the moved photo a new seq based on its
 * neighbours. When the drag ends, the order is joined again and the listener is told only if it
 * changed. Only JournalCoverTag holders can be dragged, and only once a listener is set and its
 * canDrag() returns true.
 */
package com.talraria.app.feature.journals.helper;

import android.animation.ObjectAnimator;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import butterknife.BindDimen;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalContentTag;
import com.talraria.app.feature.journals.JournalCoverTag;
import com.talraria.app.feature.journals.JournalCoversAdapter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.POIInTripRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /** Covers can be dragged in any direction of the grid and are never swiped away. */
    public PhotoItemTouchHelper() {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    /**
     * Set through setListener; while it is null, getMovementFlags blocks every drag.
     */
    OnPhotoItemTouchHelperListener mCallback;
    /**
     * Saved when a drag starts and reset to null when it ends.
     */
    private String mLastDragSeq;

    /**
     * Joins the seq values with commas in list order, for example "1,1.5,2". It returns null for a
     * null or empty list, and clears the passed list only when there are images, without adding to
     * it.
     */
    public static String joinSequences(ArrayList sequences, List<ImageExt> imageExts) {
        String seq = null;
        if (!(null == imageExts || imageExts.isEmpty())) {
            sequences.clear();
            int size = imageExts.size();
            String arrays[] = new String[size];
            for (int i = 0; i < size; i++) {
                arrays[i] = imageExts.get(i).getSeq();
            }
            seq = TextUtils.join(",", arrays);
        }

        return seq;
    }

    /**
     * Filled in pixels by PhotoItemTouchHelper_ViewBinding; it stays 0 until that binding runs,
     * and then animations have no visible lift.
     */
    @BindDimen(R.dimen.t32)
    int dragElevation;


    @Override
    public final void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        // ItemTouchHelper calls this when the interaction with the holder ends.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof JournalCoverTag) {
            JournalCoverTag tag = (JournalCoverTag) viewHolder;
            animateElevation(tag.mPhotoPanel, false);

            List photos = tag.getUris();
            List<ImageExt> imageExts = photos;

            // An empty result or one equal to the saved order means nothing moved, so the listener
            // is not called.
            final String seq = PhotoItemTouchHelper.joinSequences(new ArrayList<>(), imageExts);
            if (null != mCallback &&
                    !TextUtils.isEmpty(seq) &&
                    !seq.equals(mLastDragSeq)) {
                mCallback.onCoverDragged(tag, PhotoItemTouchHelper.this);
            }

            // Cleared so the next drag saves its own starting order.
            mLastDragSeq = null;
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // Returning 0 blocks movement; otherwise the four drag directions given to the constructor
        // apply.
        if (viewHolder instanceof JournalCoverTag && null != mCallback && mCallback.canDrag()) {
            return super.getMovementFlags(recyclerView, viewHolder);
        }

        return 0;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        boolean isValidViewHolder = target instanceof JournalCoverTag;

        if (isValidViewHolder) {
            Adapter adapter = recyclerView.getAdapter();

            if (adapter instanceof JournalCoversAdapter) {
                // Adapter position p maps to photos index p - 1, so a move from 3 to 1 takes
                // photos[2] to photos[0].
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                adapter.notifyItemMoved(fromPosition, toPosition);

                List<ImageExt> photos = ((JournalCoversAdapter) adapter).getUris();
                ImageExt ext = photos.get(fromPosition - 1);

                // Adjacent items simply swap; longer jumps remove and reinsert the item, so the
                // items between shift by one.
                if (1 == Math.abs(fromPosition - toPosition)) {
                    Collections.swap(photos, fromPosition - 1, toPosition - 1);
                } else {
                    photos.remove(ext);
                    photos.add(toPosition - 1, ext);
                }

                // The first item gets the next seq minus _1, the last gets the previous seq plus
                // _1, and others get the neighbours' sum divided by _2. Neighbour seq strings must
                // parse as BigDecimal.
                if (null != ext) {
                    int index = photos.indexOf(ext);

                    if (0 == index) {
                        ext.setSeq(new BigDecimal(
                                photos.get(index + 1).getSeq()
                        ).subtract(
                                POIInTripRequest._1).toPlainString()
                        );
                    } else {
                        if (index + 1 == photos.size()) {
                            ext.setSeq(new BigDecimal(
                                    photos.get(index - 1).getSeq()
                            ).add(
                                    POIInTripRequest._1).toPlainString()
                            );
                        } else {
                            ext.setSeq(new BigDecimal(
                                    photos.get(index + 1).getSeq()
                            ).add(new BigDecimal(
                                            photos.get(index - 1).getSeq())
                            ).divide(POIInTripRequest._2).toPlainString());
                        }
                    }
                }
            }
        }

        // True whenever the target is a cover holder, even if the adapter is not a
        // JournalCoversAdapter.
        return isValidViewHolder;
    }

    @Override
    public final void onSwiped(ViewHolder viewHolder, int direction) {

    }

    @Override
    public final void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder instanceof JournalCoverTag) {
                JournalCoverTag tag = (JournalCoverTag) viewHolder;

                animateElevation(tag.mPhotoPanel, true);

                List photos = tag.getUris();
                List<ImageExt> imageExts = photos;

                mLastDragSeq = PhotoItemTouchHelper.joinSequences(new ArrayList<>(), imageExts);
            }
        }
    }

    /**
     * Animates translationZ and elevation together over 300 ms: from 0 to dragElevation when
     * lifting, and back to 0 when dropping.
     */
    public final void animateElevation(CardView view, boolean isElevate) {
        ObjectAnimator.ofFloat(view, "translationZ", isElevate ? 0 : dragElevation, isElevate ? dragElevation : 0).setDuration(300).start();
        ObjectAnimator.ofFloat(view, "elevation", isElevate ? 0 : dragElevation, isElevate ? dragElevation : 0).setDuration(300).start();
    }

    /**
     * For this assignment to compile, JournalContentTag must implement
     * OnPhotoItemTouchHelperListener.
     */
    public final void setListener(JournalContentTag photoTag) {
        mCallback = photoTag;
    }

    public interface OnPhotoItemTouchDragHelperListener {

        void onCoverDragged(JournalCoverTag journalTag, PhotoItemTouchHelper photoItemTouchHelper);
    }

    /**
     * canDrag() is checked through getMovementFlags before each drag starts.
     */
    public interface OnPhotoItemTouchHelperListener extends OnPhotoItemTouchDragHelperListener {

        boolean canDrag();
    }
}
