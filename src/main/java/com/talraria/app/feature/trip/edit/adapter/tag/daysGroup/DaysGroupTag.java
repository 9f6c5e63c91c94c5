/*
 * Hosts a horizontal strip of day cells inside an outer list and keeps the strip in step with that
 * list's scrolling. bindOperatedView finds the strip's RecyclerView in the given view, clears what
 * an earlier bind left on it, attaches a fresh scroll listener to the outer list, and installs a
 * new DaysItemAdapter filled by buildDayItems. setDays, setHasOverview, setFromProfileTripReadOnly
 * and setType only store values that take effect at the next bind or refreshDays. The scroll
 * listener holds the highlighted day indicator, which the CurrentDayTag methods read and write.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DaysGroupTag extends PoiSeqItem
        implements DayTag.CurrentDayTag
{
    /**
     * The strip's list; null until a bind finds R.id.pattern_day_group_recyclerView in the given
     * view.
     */
    private RecyclerView
            mOperatedRecyclerView;
    private View
            mOperatedRecyclerViewGroup;
    /**
     * Outer list whose scrolling decides which day is highlighted in the strip.
     */
    private RecyclerView
            mOutSideRecyclerView;

    /**
     * Passed to each new DaysItemAdapter, where it picks the view type of every cell.
     */
    @Type
    private String mType = Type.MY_TRIP;
    private int mDays;
    private String mStartDate;
    private boolean mHasOverview, mHasPlusDay, mIsFromProfileTripReadOnly;
    private DayGroupItemTouchHelper mDayGroupItemTouchHelper;
    private View.OnClickListener mOnClickListener;
    private OnScrollListener mOnScrollListener;

    /**
     * Day list from the latest buildDayItems; each rebuild replaces it, and the old list is kept
     * only for the diff.
     */
    private List<DayItem> mData = new ArrayList<>();

    /**
     * Indicator colors, assigned to days in order and reused when there are more days than colors.
     */
    static final int[] PIN_COLORS = MyTripPlansEditItemAdapter.PIN_COLORS;


    public DaysGroupTag(Context context, RecyclerView outSideRecyclerView, View.OnClickListener onClickListener)
    {
        // Created with no parent view group; the actual strip view arrives later through
        // bindOperatedView.
        super(R.layout.pattern_days_group_recyclerview, context, null);

        mOutSideRecyclerView = outSideRecyclerView;
        mOnClickListener = onClickListener;
    }

    @Override
    public DayIndicator getCurrentIndicator()
    {
        // Reads the highlight stored in the scroll listener, so a bind must first have created
        // that listener.
        return OnScrollListener.getLastTag(mOnScrollListener);
    }

    @Override
    public void setCurrentIndicator(DayIndicator dayIndicator)
    {
        OnScrollListener.setLastTag(mOnScrollListener, dayIndicator);
    }

    @Override
    public void updateView(int position, Object input)
    {
    }

    public final void bindOperatedView(View view, SortedList sortedList, boolean shouldShowPlusADay, boolean enableDrag)
    {
        // Both values are stored before the null check, so a call with a null view, as from
        // refresh, only updates them and then returns.
        mOperatedRecyclerViewGroup = view;
        mHasPlusDay = shouldShowPlusADay;

        if (null == view || null == mOutSideRecyclerView)
            return;

        mOperatedRecyclerView = view.findViewById(R.id.pattern_day_group_recyclerView);

        if (null != mOperatedRecyclerView)
        {
            // Each removal shifts the remaining decorations down, so removing index 0 count times
            // clears all of them; with 2 decorations, index 0 is removed twice.
            for (int i = 0, itemDecorationCount = mOperatedRecyclerView.getItemDecorationCount(); i < itemDecorationCount; i++)
            {
                mOperatedRecyclerView.removeItemDecorationAt(0);
            }

            // The strip view can be bound again, so listeners and children left by an earlier bind
            // are cleared before new ones are added.
            mOperatedRecyclerView.clearOnScrollListeners();
            mOperatedRecyclerView.clearDisappearingChildren();
            mOperatedRecyclerView.clearOnChildAttachStateChangeListeners();

            // Removing the previous listener stops repeated binds from stacking several listeners
            // on the outer list.
            if (null != mOnScrollListener)
            {
                mOutSideRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
            mOutSideRecyclerView.addOnScrollListener(mOnScrollListener = new OnScrollListener(sortedList));

            // A drag helper is created only when dragging is enabled and the trip is not a
            // read-only profile trip.
            if (enableDrag && !mIsFromProfileTripReadOnly)
            {
                mDayGroupItemTouchHelper = new DayGroupItemTouchHelper(mOperatedRecyclerView);
            }

            Context context = getContext();

            mOperatedRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
            Drawable verticalLine = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7);
            // When the drawable cannot be loaded, the decoration keeps its default divider.
            if (verticalLine != null) dividerItemDecoration.setDrawable(verticalLine);
            mOperatedRecyclerView.addItemDecoration(dividerItemDecoration);

            DaysItemAdapter daysItemAdapter = new DaysItemAdapter(context, mType, this, mOnClickListener);
            // The overview flag must reach the adapter before buildDayItems so that view types and
            // dates agree with the item list.
            daysItemAdapter.setHasOverview(mHasOverview);
            // Fills the adapter and sends the diff before the adapter is attached, so the strip
            // starts with the full day list.
            buildDayItems(daysItemAdapter, mDays, mHasOverview);
            daysItemAdapter.setStartDate(mStartDate);
            mOperatedRecyclerView.setAdapter(daysItemAdapter);
        }

        // The plus-a-day control is only ever made visible here, and only for editable trips.
        if (mHasPlusDay && !mIsFromProfileTripReadOnly)
        {
            mOperatedRecyclerViewGroup.findViewById(R.id.plusADay).setVisibility(View.VISIBLE);
        }
    }

    public final void refresh()
    {
        // Detaches the current drag helper before the flags are updated.
        if (null != mDayGroupItemTouchHelper)
        {
            mDayGroupItemTouchHelper.detach();
        }

        // With a null view, bindOperatedView stores the group reference (now null) and the
        // network-based plus-a-day flag, then returns before any setup.
        bindOperatedView(null, null, NetworkMgr.getInstance().isNetworkUsable(), !Console.INSTANCE.isDemo());
    }

    public final DaysItemAdapter getDaysItemAdapter()
    {
        // Returns null before any bind has found the strip.
        return null == mOperatedRecyclerView ? null : (DaysItemAdapter) mOperatedRecyclerView.getAdapter();
    }

    /**
     * Builds one DayItem per day, numbered 1 to days, and puts an overview item numbered 0 at the
     * front when requested; for example, days = 3 with an overview gives days 0, 1, 2, 3. With a
     * null adapter nothing is rebuilt and the previous mData is returned.
     */
    public final List buildDayItems(DaysItemAdapter daysItemAdapter, int days, boolean isFirstHasOverview)
    {
        if (daysItemAdapter != null)
        {
            final List<DayItem> oldItems = mData;
            List<DayItem> newItems = mData = new ArrayList<>();

            for (int index = 0; index < days; index++)
            {
                DayItem dayItem = new DayItem(index + 1);
                // index modulo the color count cycles the palette; with 4 colors, index 5 would
                // take entry 1.
                dayItem.mIndicatorColor = ContextCompat.getColor(getContext(), PIN_COLORS[index % PIN_COLORS.length]);

                newItems.add(dayItem);
            }

            if (isFirstHasOverview)
            {
                // The overview item shows its indicator from the start and uses the primary color
                // rather than a pin color.
                DayItem dayItem = new DayItem(0);
                dayItem.mIsShowIndicator = true;
                dayItem.mIndicatorColor = COLOR_PRIMARY;
                newItems.add(0, dayItem);
            }
            // Diff the previous day list against the rebuilt one so only changed days are re-bound.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback()
            {
                @Override
                public int getOldListSize()
                {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize()
                {
                    // mData was set to newItems at the start of this build, so it is the new list
                    // here.
                    return mData.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
                {
                    DayItem oldItem = oldItems.get(oldItemPosition);
                    DayItem newItem = mData.get(newItemPosition);

                    // Items match by day number and plus-a-day flag. areContentsTheSame uses the
                    // same test, so matched items are never reported as changed, and only inserted
                    // or removed days are re-bound.
                    return oldItem.day == newItem.day
                            && oldItem.isPlusADay() == newItem.isPlusADay();

                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
                {
                    DayItem oldItem = oldItems.get(oldItemPosition);
                    DayItem newItem = mData.get(newItemPosition);

                    return oldItem.day == newItem.day
                            && oldItem.isPlusADay() == newItem.isPlusADay();
                }
            });

            // The adapter must hold the new list before the updates are dispatched, so its counts
            // agree with the notifications.
            daysItemAdapter.setDayItems(newItems);
            diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(daysItemAdapter));
        }

        return mData;
    }

    public final RecyclerView getRecyclerView()
    {
        return mOperatedRecyclerView;
    }

    /** The day strip's own list (same as getRecyclerView()). */
    public final RecyclerView getDaysRecyclerView()
    {
        return mOperatedRecyclerView;
    }

    public final void refreshDays()
    {
        getContext();
        DaysItemAdapter adapter = getDaysItemAdapter();

        // Rebuilds from the stored day count and overview flag; if no adapter is bound, the list
        // stays as it was.
        buildDayItems(adapter, mDays, mHasOverview);
    }

    public final void setDays(int days)
    {
        // Takes effect only at the next buildDayItems, through a bind or refreshDays.
        mDays = days;
    }

    public final void setHasOverview(boolean hasOverview)
    {
        mHasOverview = hasOverview;
    }

    public final void setFromProfileTripReadOnly(boolean fromProfileTripReadOnly)
    {
        mIsFromProfileTripReadOnly = fromProfileTripReadOnly;
    }

    public final void setStartDate(String startDate)
    {
        // Stored for later binds and also passed to a bound adapter; the adapter sends no
        // notification, so visible dates update as rows are bound again.
        mStartDate = startDate;

        DaysItemAdapter adapter = getDaysItemAdapter();
        if (null != adapter)
        {
            adapter.setStartDate(mStartDate);
        }
    }

    public final void setType(@Type String type)
    {
        mType = type;
    }

    /**
     * Static accessors let the inner scroll listener read the outer tag's state.
     */
    public static boolean hasOverview(DaysGroupTag mainDayTag)
    {
        return mainDayTag.mHasOverview;
    }

    public static RecyclerView getOperatedRecyclerView(DaysGroupTag dayTag)
    {
        return dayTag.mOperatedRecyclerView;
    }

    public static List getData(DaysGroupTag dayTag)
    {
        return dayTag.mData;
    }

    /**
     * Maps the first fully visible item of the outer list to a day in the strip, scrolls the strip
     * there, and highlights that day's cell after a delay.
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener implements Runnable
    {
        /**
         * Outer list items, read by the outer list's first fully visible position.
         */
        private SortedList mSortedList;
        private DayIndicator mLastTag;
        /**
         * Strip position last scrolled to; starting at -1 makes the first valid scroll always act.
         */
        private int mLocation = -1;

        public OnScrollListener(SortedList sortedList)
        {
            this.mSortedList = sortedList;
        }

        public static DayIndicator getLastTag(OnScrollListener listener)
        {
            return listener.mLastTag;
        }

        public static void setLastTag(OnScrollListener listener, DayIndicator dayIndicator)
        {
            listener.mLastTag = dayIndicator;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

            // Reads -1 when the outer list has no layout manager or no item is fully visible, and
            // the guard below then skips the update.
            int firstCompletelyVisibleItemPosition = null == manager ? -1 : ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();

            if (firstCompletelyVisibleItemPosition >= 0 && null != mSortedList)
            {
                int nItems = mSortedList.size();
                if (nItems > 0 && firstCompletelyVisibleItemPosition < nItems)
                {
                    // The day is the footer's day for MixHeaderFooter items and the item's own day
                    // otherwise. One is subtracted when there is no overview cell, then the result
                    // is clamped at 0; day 3 maps to position 3 with an overview and to position 2
                    // without. Inside the comparison, the old mLocation is read before the new
                    // value is assigned.
                    PoiInTripWrapper wrapper = (PoiInTripWrapper) mSortedList.get(firstCompletelyVisibleItemPosition);

                    // Scroll the day strip to the day of the first fully visible POI, then highlight it shortly after.
                    if (mLocation != (mLocation = Math.max(0, (wrapper.isType("MixHeaderFooter") ? wrapper.getPoiFooter().getDay() : wrapper.getDay()) - (hasOverview(DaysGroupTag.this) ? 0 : 1))))
                    {
                        getOperatedRecyclerView(DaysGroupTag.this).smoothScrollToPosition(mLocation);
                        // Cancelling the pending highlight means fast scrolling runs it only once,
                        // 300 ms after the last change, giving the smooth scroll time to lay out
                        // the target cell.
                        getOperatedRecyclerView(DaysGroupTag.this).removeCallbacks(this);
                        getOperatedRecyclerView(DaysGroupTag.this).postDelayed(this, 300);
                    }
                }
            }
        }

        @Override
        public void run()
        {
            RecyclerView.LayoutManager manager = getOperatedRecyclerView(DaysGroupTag.this).getLayoutManager();

            // The target cell may not be laid out yet, in which case view is null and the
            // highlight stays as it was.
            View view = null == manager ? null : ((LinearLayoutManager) manager).findViewByPosition(mLocation);
            Object tag = null == view ? null : view.getTag();

            if (null != view && tag instanceof DayIndicator)
            {
                DayIndicator dayIndicator = (DayIndicator) tag;

                // Turns on the new indicator, turns off the previous one when it differs, then
                // remembers the new one as current.
                if (!dayIndicator.equals(mLastTag))
                {
                    dayIndicator.showIndicator(true);
                }

                if (null != mLastTag && !mLastTag.equals(dayIndicator))
                {
                    mLastTag.showIndicator(false);
                }

                mLastTag = dayIndicator;
            }
        }
    }

    /**
     * SOURCE retention makes this a compile-time marker for string constants only; nothing checks
     * the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        String MY_TRIP = "myTrip";
        String CREATE_JOURNAL_DETAIL = "createJournalDetail";
        String READING_JOURNAL = "readingJournal";
    }
}
