/*
 * Drives long-press reordering of day rows in a RecyclerView through ItemTouchHelper. Selecting a
 * row for drag records its start position in its DayItem, and each move swaps the adapter's day
 * list and stores the new position. Releasing the row clicks it if its position changed, then
 * resets the item. Swipes toggle an item between NONE and EDIT and post a Restore that rebinds the
 * row once layout is idle; mLastSwipedDayItem carries the item of the current drag or latest swipe
 * across these callbacks.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.util.NetworkMgr;

import java.util.Collections;

public class DayGroupItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * makeMovementFlags takes drag directions first and swipe directions second, so rows drag only
     * along the start and end axis and no swipe direction is set.
     */
    public static final int[] ACTION_FLAGS = new int[]{ItemTouchHelper.START | ItemTouchHelper.END, 0};

    private RecyclerView mRecyclerView;

    private final ItemTouchHelper mItemTouchHelper;
    private final Restore mRestore;

    /**
     * True between a drag selection that found a DayItem and the clearView that ends it.
     */
    private boolean mIsDrag;
    private DayItem mLastSwipedDayItem;

    public DayGroupItemTouchHelper(RecyclerView recyclerView) {

        mRecyclerView = recyclerView;

        mRestore = new Restore(recyclerView);

        mItemTouchHelper = new ItemTouchHelper(this);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

        // Rows of other holder types are never drop targets, so they keep their place while a day
        // is dragged.
        return target instanceof DayTag;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // A drag from position 2 to 4 leaves fromPos 2 and toPos 4, so clickIfMoved performs a
        // click; dropping back on 2 does not, and reset then clears both positions and the status.
        if (mIsDrag) {

            if (viewHolder instanceof DayTag) {

                DayItem dayItem = ((DayTag) viewHolder).getDayItem();
                if (dayItem != null) {
                    dayItem.clickIfMoved();
                    dayItem.reset();
                }
            }

            mLastSwipedDayItem = null;

            mIsDrag = false;
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Returning 0 makes the row immovable: only DayTag rows move, and only while the network
        // is usable.
        return (viewHolder instanceof DayTag) && NetworkMgr.getInstance().isNetworkUsable() ? ItemTouchHelper.Callback.makeMovementFlags(ACTION_FLAGS[0], ACTION_FLAGS[1]) : 0;

    }

    @Override
    public final boolean isLongPressDragEnabled() {

        // A long press starts a drag only when the activity check allows it for this list.
        return TripPlansEditActivity.permissionAllowed(mRecyclerView);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter instanceof DaysItemAdapter) {

            final int fromPos = viewHolder.getBindingAdapterPosition();
            final int toPos = target.getBindingAdapterPosition();
            // Swapping the backing list before notifyItemMoved keeps the adapter's data in the
            // same order as the moved views.
            Collections.swap(((DaysItemAdapter) adapter).getDayItems(), fromPos, toPos);
            ((DaysItemAdapter) adapter).notifyItemMoved(fromPos, toPos);
        }

        // Returning true tells ItemTouchHelper the move happened, which makes it call onMoved.
        return true;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        if (viewHolder instanceof DayTag) {

            DayItem dayItem = ((DayTag) viewHolder).getDayItem();

            if (null != dayItem) {

                // Marks the item as dragging and records the latest target position for clearView
                // to compare.
                dayItem.mStatus = DayItem.Status.DRAG;
                dayItem.setToPos(toPos);
            }
        }
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        switch (actionState) {

            case ItemTouchHelper.ACTION_STATE_DRAG: {

                // A new drag first returns a previous item left in EDIT to NONE.
                if (null != mLastSwipedDayItem) {

                    if (mLastSwipedDayItem.getStatus().equals(DayItem.Status.EDIT)) {
                        mLastSwipedDayItem.mStatus = DayItem.Status.NONE;
                        mLastSwipedDayItem = null;
                    }
                }

                mLastSwipedDayItem = (viewHolder instanceof DayTag)
                        ? ((DayTag) viewHolder).getDayItem()
                        : null;

                mIsDrag = null != mLastSwipedDayItem;

                // Both positions start at the current adapter position, so a drop without any move
                // counts as unmoved.
                if (mIsDrag) {
                    mLastSwipedDayItem.setFromPos(viewHolder.getBindingAdapterPosition());
                    mLastSwipedDayItem.setToPos(mLastSwipedDayItem.getFromPos());
                }

                break;
            }

            case ItemTouchHelper.ACTION_STATE_SWIPE: {

                if (null != mLastSwipedDayItem) {
                    // Swiping a different row while the last swiped item is in EDIT returns that
                    // item to NONE.
                    if (!viewHolder.equals(mLastSwipedDayItem.getDayTag())) {

                        if (mLastSwipedDayItem.getStatus().equals(DayItem.Status.EDIT)) {
                            mLastSwipedDayItem.mStatus = DayItem.Status.NONE;
                            mLastSwipedDayItem = null;
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        if (viewHolder instanceof DayTag) {

            mLastSwipedDayItem = ((DayTag) viewHolder).getDayItem();

            if (null != mLastSwipedDayItem) {

                final String action = mLastSwipedDayItem.getStatus();
                String newAction = action;

                // Toggle between the normal and the edit state, any other state is kept
                switch (action) {
                    case DayItem.Status.EDIT:
                        newAction = DayItem.Status.NONE;
                        break;
                    case DayItem.Status.NONE:
                        newAction = DayItem.Status.EDIT;
                        break;
                    default:
                        break;
                }

                mLastSwipedDayItem.mStatus = newAction;

                // The swiped row is rebound through Restore after this callback returns, so it
                // redraws with its new status.
                mRestore.position = viewHolder.getBindingAdapterPosition();
                mRestore.mRecyclerView.post(mRestore);
            }
        }
    }

    public final void detach() {

        if (null != mItemTouchHelper) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
    }

    /**
     * Deferred notifyItemChanged for one position; onSwiped sets position before each post.
     */
    public class Restore implements Runnable {

        RecyclerView mRecyclerView;
        int position;

        public Restore(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        @Override
        public final void run() {

            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

            if (null != adapter) {

                // Removing pending posts of this runnable first keeps at most one queued.
                mRecyclerView.removeCallbacks(this);

                // RecyclerView rejects change notifications while it computes layout, so the call
                // retries every 300 ms until layout has finished.
                if (mRecyclerView.isComputingLayout()) {
                    mRecyclerView.postDelayed(this, 300L);
                } else {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }
}
