/*
 * Drives long-press dragging and swiping of POI rows in a trip-plan RecyclerView, keeping a
 * SortedList of PoiInTripWrapper in step with what is on screen. When a drag starts,
 * onSelectedChanged records the start index. Each onMoved swaps two wrappers inside a batched
 * update and widens a min/max range of target positions, and clearView then compares the dragged
 * wrapper with whatever now occupies the start index. A real move may first show a start-time
 * bottom sheet; reindexAfterMove then gives the moved POI a new BigDecimal sequence value and
 * sends it through RePoiSeqIndex, with dragging blocked until PoiReIndexObject.onPoiReindex
 * unblocks it. A swipe only records the swiped wrapper, whose editing state is cleared when
 * another row is touched or the list scrolls.
 */
package com.talraria.app.feature.trip.edit.adapter.helper;

import logging.AppLogger;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPoiStartTimeAlertBottomSheet;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader1;
import com.talraria.app.feature.trip.edit.adapter.tag.HeadAdTag;
import com.talraria.app.feature.trip.edit.adapter.tag.LastEditorTag;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonGroup1Tag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripEditTopBannerTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupGoneTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RePoiSeqIndex;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapDayGroupTag;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapDayTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.core.bank.parser.PoiIdFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drag & drop and swipe handling for the POI items of a trip plan list.
 * A finished drag re-indexes the moved POI between its new neighbours.
 */
public class MyTripItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Sentinel for "no drag in progress" in fromPos. It is also the value customizeStartTime() is
     * compared against to decide whether a POI has a custom start time.
     */
    private static final int NONE = -1;

    /**
     * Index 0 is passed as the drag flags and index 1 as the swipe flags of makeMovementFlags() in
     * getMovementFlags().
     */
    public static final int[] ACTION_FLAGS = {3, 48};
    /**
     * Positions from ItemTouchHelper are used directly as indexes into this list (get, indexOf,
     * swapWith), so it has to hold the same order the adapter shows.
     */
    SortedList poiInTripWrapperSortedList;
    RecyclerView.Adapter mAdapter;

    private final Context context;
    /**
     * Index in the sorted list where the current drag began. It is set on ACTION_STATE_DRAG and
     * put back to NONE at the end of clearView().
     */
    private int fromPos = NONE;

    /**
     * Smallest and largest target position seen by onMoved() during one drag. They start at the
     * opposite extremes, so the first move sets both to that target.
     */
    private int moveRangeMax = Integer.MIN_VALUE;
    private int moveRangeMin = Integer.MAX_VALUE;
    private boolean mHasSwapMoved;

    private int[] actionFlags;
    private OnMyTripItemTouchHelperListener onMyTripItemTouchHelperListener;
    private Class<?> actionClass;
    private RecyclerView mRecyclerView;
    private PoiInTripWrapper mLastPoiInTripWrapper;
    private View mSnackBarParent;
    /**
     * While true, getMovementFlags() returns 0 for every holder, so no drag or swipe can start
     * during a reindex request.
     */
    private boolean mIsDisabledDragAction;
    private RePoiSeqIndex.PoiReindexCallback mPoiReindexCallback;
    private boolean mIsIdle;
    /**
     * True from the start of a swipe until clearView(). Meanwhile convertToAbsoluteDirection()
     * yields 0 and getMovementFlags() drops the drag flags.
     */
    private boolean mIsSwipe;

    /**
     * actionClass decides which view holders get any movement flags at all; holders that are not
     * instances of it cannot be dragged or swiped.
     */
    public MyTripItemTouchHelper(Context context, SortedList poiInTripWrapperSortedList, RecyclerView.Adapter adapter, int[] actionFlags, Class actionClass) {
        super();
        this.context = context;
        this.actionClass = actionClass;
        // A null array falls back to the shared ACTION_FLAGS. Index 0 and index 1 are both read in
        // getMovementFlags().
        this.actionFlags = null == actionFlags ? ACTION_FLAGS : actionFlags;
        this.poiInTripWrapperSortedList = poiInTripWrapperSortedList;
        mAdapter = adapter;
    }

    /**
     * Lifts the dragged view one unit above a Content target so it draws on top while passing over
     * it. A non-Content target has its elevation reset to 0. Drops are refused on header, footer,
     * day-group, ad, banner, last-editor and action-button rows, and on the day-1 on-map day tag.
     */
    @Override
    public final boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                           @NonNull RecyclerView.ViewHolder target) {

        if (target instanceof Content) {
            float currentElevation = ViewCompat.getElevation(current.itemView);
            float targetElevation = ViewCompat.getElevation(target.itemView);
            if (currentElevation < targetElevation) {
                ViewCompat.setElevation(current.itemView, targetElevation + 1);
            }
        } else {
            ViewCompat.setElevation(target.itemView, 0);
        }

        return !(target instanceof EdgeFooter) && !(target instanceof EdgeHeader)
                && !(target instanceof EdgeFooter1) && !(target instanceof EdgeHeader1)
                && !(target instanceof DaysGroupTag) && !(target instanceof DaysGroupGoneTag)
                && !(target instanceof HeadAdTag) && !(target instanceof TripPlanOnMapDayGroupTag)
                && !(target instanceof LastEditorTag) && !(target instanceof TripActionButtonGroupTag)
                && !(target instanceof TripActionButtonGroup1Tag) && !(target instanceof TripEditTopBannerTag)
                && !(target instanceof TripPlanOnMapDayTag && ((TripPlanOnMapDayTag) target).getDay() == 1);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Ends a drag or swipe. For a drag, it either starts the reindex of the moved POI or only
        // refreshes the touched rows. It then resets all per-gesture state and reports state 0 to
        // the listener.
        super.clearView(recyclerView, viewHolder);

        // fromPos is NONE unless a drag was started in onSelectedChanged(), so swipes and idle releases skip the
        // reindex.
        if (fromPos > NONE) {
            if (viewHolder instanceof Content) {
                ((Content) viewHolder).animateElevation(false);
            }

            // Local copies are handed to the callback because the fields are reset at the end of
            // this method, before the bottom-sheet answer may arrive.
            int moveRangeMax = this.moveRangeMax;
            int moveRangeMin = this.moveRangeMin;
            PoiInTripWrapper cMain = null;
            PoiInTripWrapper cSub = null;

            // The single-pass do/while lets the break below leave the block and still reach the
            // state reset after it.
            do {
                try {
                    // cMain is the dragged wrapper; cSub is whatever sits at the start index now.
                    // If the row ended where it began, both are the same wrapper and only a
                    // refresh is done.
                    cMain = ((PoiSeqItem) viewHolder).wrapper;
                    cSub = (PoiInTripWrapper) poiInTripWrapperSortedList.get(fromPos);
                } catch (IndexOutOfBoundsException e) {
                    AppLogger.getInstance().logException(e);
                }
                if (null != cMain && null != cSub && !cMain.equals(cSub)) {
                    if (!(context instanceof FragmentActivity)) break;

                    PoiStartTimeAlertCallback callback = new PoiStartTimeAlertCallback(this, cMain, cSub, recyclerView, viewHolder, moveRangeMax, moveRangeMin);

                    final POIInTripRequest poiInTripRequest = cMain.getPoiInTripRequest();

                    // An alert is needed if the moved POI has a custom start time, or if any POI
                    // in the unbroken run of POIs before or after it has one. Each walk stops at
                    // the first null or non-POI wrapper.
                    boolean needAlert = false;
                    PoiInTripWrapper cMainNext;

                    if (null != poiInTripRequest && cMain.isPoi()) {
                        if (poiInTripRequest.customizeStartTime() != NONE) {
                            needAlert = true;
                        }
                    }

                    cMainNext = cMain;

                    while (!needAlert) {
                        cMainNext = cMainNext.getLastWrapper();
                        if (null == cMainNext || !cMainNext.isPoi()) break;
                        // The cMainNext != cMain check keeps the moved POI's own start time from
                        // being counted again during the walk.
                        if (cMainNext != cMain && cMainNext.isPoi() && cMainNext.getPoiInTripRequest().customizeStartTime() != NONE) {
                            needAlert = true;
                        }
                    }

                    cMainNext = cMain;

                    while (!needAlert) {
                        cMainNext = cMainNext.getNextWrapper();
                        if (null == cMainNext || !cMainNext.isPoi()) break;
                        if (cMainNext != cMain && cMainNext.isPoi() && cMainNext.getPoiInTripRequest().customizeStartTime() != NONE) {
                            needAlert = true;
                        }
                    }

                    // With an alert, the sheet reports the user's choice through the callback
                    // later. Otherwise the callback is confirmed at once, so reindexAfterMove runs
                    // synchronously.
                    if (needAlert) {
                        // Show Alert
                        TripPoiStartTimeAlertBottomSheet sheet = new TripPoiStartTimeAlertBottomSheet();
                        sheet.setCallback(callback);
                        sheet.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                    } else {
                        callback.onResult(true);
                    }
                } else {
                    // No real move: only the rows around the touched range are refreshed. Example:
                    // targets 3 to 5 give refreshItemRange(recyclerView, 6, 2).
                    Util.refreshItemRange(recyclerView, moveRangeMax + 1, moveRangeMin - 1);
                }
            } while (false);
        }
        // Reset to the sentinels, so the first Math.min and Math.max in onMoved() take the first target
        // position.
        this.moveRangeMin = Integer.MAX_VALUE;
        this.moveRangeMax = Integer.MIN_VALUE;
        mHasSwapMoved = false;
        mIsSwipe = false;
        fromPos = NONE;

        // Reported after the reset, so the listener sees the helper already back in its idle
        // state.
        if (null != onMyTripItemTouchHelperListener) {
            // 0: idle
            onMyTripItemTouchHelperListener.onActionStateChanged(viewHolder, 0);
        }
    }

    /**
     * Applies or cancels a finished move. On confirm, cMain and cSub trade their manager positions
     * and neighbour links. cMain then gets a new sequence index taken from the nearest POI
     * neighbours that have a request. On cancel, only the external callback is told.
     */
    public static void reindexAfterMove(MyTripItemTouchHelper helper, PoiInTripWrapper cMain, PoiInTripWrapper cSub, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int max, int min, boolean isConfirm) {
        if (isConfirm) {
            final int idx = cMain.getPositionInMgr();
            cMain.setPositionInMgr(cSub.getPositionInMgr());
            cSub.setPositionInMgr(idx);

            cMain.refreshNeighbors(cSub);

            RePoiSeqIndex rePoiSeqIndex;

            BigDecimal bigDecimal = null;
            PoiInTripWrapper poiInTripWrapperLeft = cMain.getLastWrapper();

            // The walks skip non-POI wrappers and POIs without a request, because the new index is
            // computed from the neighbours' request sequence values.
            while (null != poiInTripWrapperLeft
                    && (!poiInTripWrapperLeft.isPoi() || null == poiInTripWrapperLeft.getPoiInTripRequest())) {
                poiInTripWrapperLeft = poiInTripWrapperLeft.getLastWrapper();
            }

            PoiInTripWrapper poiInTripWrapperRight = cMain.getNextWrapper();

            while (null != poiInTripWrapperRight &&
                    (!poiInTripWrapperRight.isPoi() || null == poiInTripWrapperRight.getPoiInTripRequest())) {
                poiInTripWrapperRight = poiInTripWrapperRight.getNextWrapper();
            }

            final boolean isLeftNull = poiInTripWrapperLeft == null;
            final boolean isRightNull = poiInTripWrapperRight == null;

            // No POI neighbour on either side falls back to the constant _10.
            if (isLeftNull && isRightNull) {
                bigDecimal = POIInTripRequest._10;
            } else if (isLeftNull == isRightNull) {
                bigDecimal = poiInTripWrapperLeft
                        .getPoiInTripRequest().getPoiSequenceBigIndex()
                        .add(poiInTripWrapperRight.getPoiInTripRequest().getPoiSequenceBigIndex())
                        .divide(POIInTripRequest._2, POIInTripRequest.MAX_CONTEXT);
            } else if (isLeftNull) {
                // Only a right neighbour: its index divided by _2. Only a left neighbour: its
                // index plus _1.
                bigDecimal = poiInTripWrapperRight
                        .getPoiInTripRequest().getPoiSequenceBigIndex()
                        .divide(POIInTripRequest._2, POIInTripRequest.MAX_CONTEXT);
            } else if (isRightNull) {
                bigDecimal = poiInTripWrapperLeft
                                .getPoiInTripRequest().getPoiSequenceBigIndex()
                                .add(POIInTripRequest._1)
                ;
            }

            POIInTripRequest poiInTripRequest = cMain.getPoiInTripRequest();

            // The index from before the overwrite is passed to reindexPoi together with the new
            // one now stored in the request.
            final BigDecimal oldValue = poiInTripRequest.getPoiSequenceBigIndex();
            poiInTripRequest.setPoiSequenceIndex(bigDecimal);

            Context context = helper.context;

            // Uses helper.new because this method is static. The object carries everything
            // onPoiReindex needs once the request completes.
            PoiReIndexObject poiReIndexObject = helper.new PoiReIndexObject(cMain, cSub);
            poiReIndexObject.mOnMyTripItemTouchHelperListener = helper.onMyTripItemTouchHelperListener;
            poiReIndexObject.mRecyclerView = recyclerView;
            poiReIndexObject.mViewHolder = viewHolder;
            poiReIndexObject.max = max;
            poiReIndexObject.min = min;
            poiReIndexObject.mCallback = helper.mPoiReindexCallback;
            poiReIndexObject.mHelper = helper;

            // Demo mode sends no request. The completion runs at once with isDemo set to false, so
            // the adapter range refresh in onPoiReindex still happens.
            if (Console.INSTANCE.isDemo()) {
                poiReIndexObject.onPoiReindex(context, false, poiReIndexObject);
            } else {
                final Member m = AccountUtil.getInstance().getMember();
                final TripRequest t = TripRequestMgr.getInstance().getCurrentTripRequest();

                // Without a member or a current trip, no request is sent and no completion
                // arrives, so dragging is simply left enabled.
                if (null == m || null == t) {
                    helper.mIsDisabledDragAction = false;
                } else {
                    rePoiSeqIndex = new RePoiSeqIndex(cMain);
                    rePoiSeqIndex.setCallback(poiReIndexObject);
                    // While reindexPoi returns true, getMovementFlags() reports no movement, which blocks further
                    // drags. resetDragDisabled in onPoiReindex turns dragging back on.
                    helper.mIsDisabledDragAction = rePoiSeqIndex.reindexPoi(context, m, t, cSub, oldValue);
                }
            }
        } else {
            if (null != helper.mPoiReindexCallback) {
                helper.mPoiReindexCallback.onPoiReindexCancelled();
            }
        }
    }

    /**
     * Yields no absolute direction during a swipe; otherwise defers to the base mapping.
     */
    @Override
    public final int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return mIsSwipe ? 0 : super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Touching a different row first clears the editing state of the last swiped Content row and
     * forgets it. Drag flags are 0 during a swipe or when the network is unusable; the swipe flags
     * are always actionFlags[1]. Any holder gets 0 while a reindex is pending or when it is not an
     * actionClass instance.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final boolean isNetworkUsable = NetworkMgr.getInstance().isNetworkUsable();

        if (null != mLastPoiInTripWrapper
            && !viewHolder.equals(mLastPoiInTripWrapper.getPoiSeqItem())
            && mLastPoiInTripWrapper.getPoiSeqItem() instanceof Content
            && mLastPoiInTripWrapper.isSwipe()
        ) {
            ((Content) mLastPoiInTripWrapper.getPoiSeqItem())
                    .clearEditingState();

            mLastPoiInTripWrapper = null;
        }

        return mIsDisabledDragAction == false
                        && actionClass.isInstance(viewHolder)
                ? ItemTouchHelper.Callback.makeMovementFlags(mIsSwipe ? 0 : isNetworkUsable ? actionFlags[0] : 0, actionFlags[1])
                : 0;
    }

    /**
     * Caps auto-scroll speed at 42 dp per step and keeps the sign of the base result. Example: at
     * density 2 the cap is 84 px, so -120 becomes -84 and 50 stays 50.
     */
    @Override
    public final int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        int direction = super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
        return (int) (Math.min(42.f * this.context.getResources().getDisplayMetrics().density, Math.abs(direction)) * (direction > 0 ? 1 : -1));
    }

    /**
     * Long-press drag is allowed only when TripPlansEditActivity.permissionAllowed accepts the
     * snack bar parent, or the recycler view when no parent is set.
     */
    @Override
    public final boolean isLongPressDragEnabled() {
        View v = mSnackBarParent;
        return TripPlansEditActivity.permissionAllowed((null == v) ? mRecyclerView : v);
    }

    /**
     * Swipe drawing is left to the Content holder itself. A swipe on any other holder type draws
     * nothing here.
     */
    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else if (viewHolder instanceof Content) {
            ((Content) viewHolder).onChildDraw(c, dX);
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final View view = viewHolder.itemView;
    }

    /**
     * Always returns true, so ItemTouchHelper goes on to call onMoved(), where the data swap
     * happens. This method only notifies both holders and the adapter.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

        if (current instanceof ContentMovedProvider) {
            ((ContentMovedProvider) current).onContentMoved();
        }

        if (target instanceof ContentMovedProvider) {
            ((ContentMovedProvider) target).onContentMoved();
        }

        mAdapter.notifyItemMoved(
                current.getAbsoluteAdapterPosition(),
                target.getAbsoluteAdapterPosition()
        );

        return true;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView,
                        @NonNull RecyclerView.ViewHolder from,
                        final int fromPos,
                        @NonNull RecyclerView.ViewHolder to,
                        final int toPos,
                        int x, int y) {
        // Only target positions widen the range. Example: a drag from 2 that passes 3 and then 4
        // leaves min 3 and max 4.
        super.onMoved(recyclerView, from, fromPos, to, toPos, x, y);

        mHasSwapMoved = true;

        this.moveRangeMin = Math.min(moveRangeMin, toPos);
        this.moveRangeMax = Math.max(moveRangeMax, toPos);

        // The swap runs between beginBatchedUpdates() and endBatchedUpdates(). The finally block makes sure endBatchedUpdates() runs even if
        // swapWith throws.
        poiInTripWrapperSortedList.beginBatchedUpdates();

        // Both holders are cast to PoiSeqItem. canDropOver() keeps the other row types from
        // becoming targets.
        PoiInTripWrapper fromWrapper = ((PoiSeqItem) from).wrapper;
        PoiInTripWrapper toWrapper = ((PoiSeqItem) to).wrapper;

        try {
            fromWrapper.swapWith(poiInTripWrapperSortedList, toWrapper, fromPos, toPos);
        } finally {
            poiInTripWrapperSortedList.endBatchedUpdates();
        }

        // The wrapper that ends at the smaller index is the upper one. Its previous neighbour is
        // refreshed too, because that row's view depends on what follows it.
        PoiInTripWrapper upperWrapper = (fromPos > toPos) ? fromWrapper : toWrapper;
        if (upperWrapper.hasPrevious()) {
            upperWrapper.getLastWrapper().refreshSwapView();
        }

        toWrapper.refreshSwapView();
        fromWrapper.refreshSwapView();
    }

    /**
     * Records per-gesture state and forwards every action state to the listener.
     */
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        mIsIdle = false;
        boolean animate = false;

        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                mIsSwipe = true;

                final int adapterPosition = viewHolder.getBindingAdapterPosition();

                // A binding position of -1 means the holder is no longer bound, so no wrapper is
                // recorded.
                if (adapterPosition > -1) {
                    mLastPoiInTripWrapper = (PoiInTripWrapper) poiInTripWrapperSortedList.get(adapterPosition);
                }
                break;
            case ItemTouchHelper.ACTION_STATE_DRAG:
                PoiInTripWrapper wrapper = ((PoiSeqItem) viewHolder).wrapper;
                // fromPos is the wrapper's index in the sorted list. clearView() later looks up this index
                // to see what occupies the start slot.
                this.fromPos = poiInTripWrapperSortedList.indexOf(wrapper);

                if (viewHolder instanceof Content) {
                    animate = true;
                    ((Content) viewHolder).animateElevation(true);
                }

                // A row that was left in swiped editing state drops that state when it is picked
                // up for dragging.
                if (animate && wrapper.isSwipe()) ((Content) viewHolder).clearEditingState();
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                mIsIdle = true;
        }

        if (null != onMyTripItemTouchHelperListener) {
            onMyTripItemTouchHelperListener.onActionStateChanged(viewHolder, actionState);
        }
    }

    public final void n(RecyclerView.ViewHolder viewHolder) {
    }

    public final void setPoiReindexCallback(RePoiSeqIndex.PoiReindexCallback poiReindexCallback) {
        mPoiReindexCallback = poiReindexCallback;
    }

    public final void setOnMyTripItemTouchHelperListener(OnMyTripItemTouchHelperListener onMyTripItemTouchHelperListener) {
        this.onMyTripItemTouchHelperListener = onMyTripItemTouchHelperListener;
    }

    /**
     * Replaces the list used by onMoved(), onSelectedChanged() and clearView(). It should be the
     * list the adapter currently displays.
     */
    public final void setPoiInTripWrapperSortedList(SortedList poiInTripWrapperSortedList) {
        this.poiInTripWrapperSortedList = poiInTripWrapperSortedList;
    }

    public final void setAdapter(MyTripPlansEditItemAdapter adapter) {
        mAdapter = adapter;
    }

    public final void setSnackBarParent(View snackBarParent) {
        mSnackBarParent = snackBarParent;
    }

    /**
     * Each call adds a new scroll listener. When scrolling starts or stops, it clears the editing
     * state of the last swiped row if that row is visible. The listener casts the adapter and
     * layout manager to MyTripPlansEditItemAdapter and LinearLayoutManager.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (null != recyclerView)
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            if (null == getLastPoiInTripWrapper(MyTripItemTouchHelper.this)) {
                                return;
                            }

                            // Reads the sorted list from the recycler view's current adapter, not
                            // from the helper's field.
                            SortedList adapter = ((MyTripPlansEditItemAdapter) getRecyclerView(MyTripItemTouchHelper.this).getAdapter()).getPoiInTripWrapperSortedList();

                            if (0 < adapter.size()) {
                                int poiInTripWrapperIdx = adapter.indexOf(
                                        getLastPoiInTripWrapper(MyTripItemTouchHelper.this));

                                LinearLayoutManager mLayoutManager = (LinearLayoutManager) getRecyclerView(MyTripItemTouchHelper.this).getLayoutManager();

                                int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                                int lastVisible = mLayoutManager.findLastVisibleItemPosition();

                                // Example: with visible rows 4 to 10, a wrapper at index 12 is not
                                // visible, so it is kept and checked again on the next scroll
                                // state change.
                                final boolean visible = (poiInTripWrapperIdx >= firstVisible && poiInTripWrapperIdx <= lastVisible);

                                if (visible && getLastPoiInTripWrapper(MyTripItemTouchHelper.this).getPoiSeqItem() instanceof Content
                                        && getLastPoiInTripWrapper(MyTripItemTouchHelper.this).isSwipe()
                                ) {
                                    ((Content) getLastPoiInTripWrapper(MyTripItemTouchHelper.this).getPoiSeqItem())
                                            .clearEditingState();

                                    clearLastPoiInTripWrapper(MyTripItemTouchHelper.this);
                                }
                            }
                            break;
                    }
                }
            });
    }

    /**
     * Static accessors let the anonymous scroll listener and PoiReIndexObject read and reset the
     * helper's private state.
     */
    public static PoiInTripWrapper getLastPoiInTripWrapper(MyTripItemTouchHelper helper) {
        return helper.mLastPoiInTripWrapper;
    }

    public static RecyclerView getRecyclerView(MyTripItemTouchHelper helper) {
        return helper.mRecyclerView;
    }

    public static void resetDragDisabled(MyTripItemTouchHelper helper) {
        helper.mIsDisabledDragAction = false;
    }

    public static void clearLastPoiInTripWrapper(MyTripItemTouchHelper helper) {
        helper.mLastPoiInTripWrapper = null;
    }

    /**
     * Unlike getMovementFlags(), this keeps mLastPoiInTripWrapper, so a later touch or scroll can
     * still clear it.
     */
    public final void clearEditingState() {
        if (null != mLastPoiInTripWrapper
                && mLastPoiInTripWrapper.getPoiSeqItem() instanceof Content
                && mLastPoiInTripWrapper.isSwipe()
        ) {
            ((Content) mLastPoiInTripWrapper.getPoiSeqItem())
                    .clearEditingState();
        }
    }

    /**
     * Extends OnItemTouchClearViewListener, which is why onPoiReindex can always cast the listener
     * to that type.
     */
    public interface OnMyTripItemTouchHelperListener extends OnItemTouchClearViewListener {
        void onActionStateChanged(RecyclerView.ViewHolder recyclerView, int actionState);
    }

    public interface OnEditModeProvider {
    }

    public interface OnItemTouchClearViewListener {
        void onPoiItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder selected, PoiInTripWrapper poiInTripWrapper, PoiInTripWrapper poiInTripWrapper1);
    }

    public interface ContentMovedProvider {
        void onContentMoved();
    }

    /**
     * Completion handler for one reindex request. It holds the moved and swapped wrappers and the
     * touched range, and its NewSortList methods delegate list rebuilding to ShopHelper.
     */
    public class PoiReIndexObject implements RePoiSeqIndex.PoiReindexCallback, NewSortList {
        int max, min;
        OnMyTripItemTouchHelperListener mOnMyTripItemTouchHelperListener;
        RecyclerView mRecyclerView;
        RecyclerView.ViewHolder mViewHolder;
        private PoiInTripWrapper mNewPos, mOldPos;
        RePoiSeqIndex.PoiReindexCallback mCallback;
        MyTripItemTouchHelper mHelper;

        public PoiReIndexObject(PoiInTripWrapper newPos, PoiInTripWrapper mOldPos) {
            this.mNewPos = newPos;
            this.mOldPos = mOldPos;
        }

        @Override
        public PoiInTripWrapper createPoiWrapper(PoiIdFilter idFilter, SortedList adapter) {
            return ShopHelper.findWrapperByCondition(idFilter, adapter);
        }

        @Override
        public SortedList createTripAdapter(Context context, ArrayList reqIds) {
            return ShopHelper.removeRequests(this, context, reqIds);
        }

        @Override
        public void sortList(List reqIds) {
            ShopHelper.readRequestIds(reqIds);
        }

        @Override
        public void updateMap(Map newMap) {
            ShopHelper.restoreTripIndexes(newMap);
        }

        @Override
        public SortedList createList(Context context) {
            return ShopHelper.copyCurrentTripList();
        }

        @Override
        public SortedList createListFromItems(Context context, List sortedRequestIds) {
            return ShopHelper.removeMatchingPois(this, context, sortedRequestIds);
        }

        @Override
        public SortedList fillList(Context context, SortedList poiInTripWrapperSortedList, List disorderedIds) {
            ShopHelper.addPoiWrappersSorted(this, context, poiInTripWrapperSortedList, disorderedIds);
            return poiInTripWrapperSortedList;
        }

        @Override
        public PoiInTripWrapper findWrapperById(String requestId, @NonNull SortedList poiInTripWrapperSortedList) {
            return ShopHelper.findWrapperById(this, requestId, poiInTripWrapperSortedList);
        }

        @Override
        public void release(@NonNull SortedList list) {
            ShopHelper.relinkWrappers(list);
        }

        /**
         * Forwards completion to the external callback, tells the listener which wrapper moved,
         * and unblocks dragging. Outside demo mode it also refreshes rows around the range. The
         * lower bound moves down by 1 only when the range is a single slot and the new type index
         * is below the old one, and by 2 otherwise. Example: max = min = 5 gives (6, 4) when that
         * holds and (6, 3) when it does not.
         */
        @Override
        public void onPoiReindex(Context context, boolean isDemo, RePoiSeqIndex.PoiReindexCallback callback) {
            if (null != mCallback) {
                mCallback.onPoiReindex(context, isDemo, mCallback);
            }
            if (null != mOnMyTripItemTouchHelperListener) {
                ((OnItemTouchClearViewListener) mOnMyTripItemTouchHelperListener)
                        .onPoiItemMoved(mRecyclerView, mViewHolder, mNewPos, mOldPos);
            }

            resetDragDisabled(mHelper);
            if (!isDemo && (mRecyclerView.getAdapter() instanceof MyTripPlansEditItemAdapter)) {
                boolean isClear = mNewPos.getTypeIndex().compareTo(mOldPos.getTypeIndex()) < 0 && (max - min) == 0;
                Util.refreshItemRange(mRecyclerView, max + 1, min - (isClear ? 1 : 2));
            }
        }

        /**
         * Cancellation needs no work here; the cancel path in reindexAfterMove notifies the
         * external callback directly.
         */
        @Override
        public void onPoiReindexCancelled() {
        }
    }
}
