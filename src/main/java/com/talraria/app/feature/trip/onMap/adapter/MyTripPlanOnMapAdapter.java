/*
 * Shows one window of a sorted list of trip wrappers in a RecyclerView beside a Google map.
 * updateWrapperList picks the window as a start index and a row count, usually the rows of one
 * selected day, and every position the RecyclerView asks about is shifted by that start before the
 * list is read. View types come from each wrapper's type string, and holders are linked back to
 * their wrappers. When a row is dragged, the adapter redraws all rows, pans the map to the moved
 * item and later refreshes every marker icon.
 */
package com.talraria.app.feature.trip.onMap.adapter;

import binding.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.provider.GoogleMapProvider;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.provider.RecyclerViewProvider;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.provider.SwipeRefreshProvider;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapDayGroupTag;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapDayTag;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapTag;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class MyTripPlanOnMapAdapter extends RecyclerView.Adapter implements GoogleMapProvider, RecyclerViewProvider, SwipeRefreshProvider, MyTripItemTouchHelper.OnItemTouchClearViewListener {

    static final int DAY = 0;
    static final int CONTENT = 1;
    static final int DAY_GROUP = 2;
    static final int LAST_EDITOR = 3;

    /**
     * Must be an AppCompatActivity, since onPoiItemMoved casts it to set the activity result.
     */
    Context mContext;
    SortedList mWrapperSortedList;
    View.OnClickListener mOnClickListener;

    private View.OnLongClickListener mOnLongClickListener;
    private SparseIntArray mDayAlphaTarget;
    private GoogleMap mGoogleMap;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Day number whose rows are shown; zero or below keeps the default window. Only the
     * constructor sets it.
     */
    private int mSelectedIndex;
    /**
     * Offset of row 0 within mWrapperSortedList; it is recomputed together with mSize on each
     * updateWrapperList call.
     */
    private int mStart;
    private int mSize;

    public MyTripPlanOnMapAdapter(Context context, SortedList list, int selectedIndex, View.OnClickListener onClick) {
        this.mContext = context;
        this.mOnClickListener = onClick;
        this.mSelectedIndex = selectedIndex;
        updateWrapperList(list);
    }

    public final void setGoogleMap(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
    }

    @Override
    public final void onPoiItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder holder, PoiInTripWrapper fromWrapper, PoiInTripWrapper toWrapper) {
        ((AppCompatActivity) mContext).setResult(Activity.RESULT_OK);

        // Redraws every shown row rather than only the moved pair.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) adapter.notifyItemRangeChanged(0, getItemCount());
        // The camera follows only when a map has been set and the holder is a PoiSeqItem.
        if (mGoogleMap != null && holder instanceof PoiSeqItem) mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(((PoiSeqItem) holder).wrapper.getPosition()));

        // mRecyclerView must already be set through setRecyclerView. Posting defers the marker
        // refresh until after the current UI work, so the refresh sees the list as it stands after
        // this move.
        mRecyclerView.post(new WrapperRefreshRunnable(this));
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Also attaches this adapter to the view, so this one call wires the list.
        mRecyclerView.setAdapter(this);
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list shows nothing, even though updateWrapperList gives a null list a
        // size of 2.
        boolean no = (mWrapperSortedList == null || mWrapperSortedList.size() == 0);
        return no ? 0 : mSize;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions are relative to the window, so the list is read at mStart plus position; a
        // null entry falls back to CONTENT.
        PoiInTripWrapper wrapper = (PoiInTripWrapper) mWrapperSortedList.get(mStart + position);

        if (wrapper != null) {
            switch (wrapper.getType()) {
                case "ContentEmpty":
                case "Content":
                case "ContentProduct":
                    return CONTENT;

                case "ActionButtons":
                case "ActionButtons1":
                case "Recommendations_Hotel":
                case "LastEditor":
                case "DAYS_GROUP":
                case "TOP_BANNER":
                    return DAY_GROUP;

                // Any other type, including the header and footer types, is drawn as a day row.
                default:
                    return DAY;
            }
        }

        return CONTENT;
    }

    public final void setDayAlphaTarget(SparseIntArray dayAlphaTarget){
        this.mDayAlphaTarget = dayAlphaTarget;
        // Rebinds every row so that each DayAlphaListener holder receives the new map.
        notifyDataSetChanged();
    }

    public final void setOnLongClickListener(View.OnLongClickListener onLongClick) {
        this.mOnLongClickListener = onLongClick;
    }

    /**
     * Does not notify the adapter itself, so callers that replace the list afterwards must refresh
     * the rows.
     */
    public final void updateWrapperList(SortedList list) {

        mWrapperSortedList = list;

        final int selectedIndex = this.mSelectedIndex;
        // For example, a list of 10 gives start 0 and 9 rows, a list of 1 gives 1 row, and an
        // empty list gives 0.
        final boolean isNull = list == null;

        // By default the range starts at 0 with one fewer item than the list, but never fewer than
        // 2 and never more than the list holds. A null list gets 2.
        final int[] res = {0, isNull ? 2 : Math.min(list.size(), Math.max(2, list.size() - 1))};

        PoiInTripWrapper wrapper;

        // Narrow the shown range to the items of the selected day.
        if (selectedIndex > 0 && !isNull) {
            int found = -1;
            int last = -1;
            boolean foundHeader = true;

            // The loop stops on the first EdgeHeader or MixHeaderFooter whose day equals
            // selectedIndex. A non-matching header keeps the flag true and other types leave it
            // unchanged, so found ends as that header's index or -1.
            for (int i = 0; i < list.size(); i++) {
                if (!foundHeader) {
                    break;
                }

                wrapper = (PoiInTripWrapper) list.get(i);

                switch (wrapper.getType()) {
                    case "MixHeaderFooter":
                        foundHeader = (wrapper.getPoiHeader().getDay() != selectedIndex);
                        break;
                    case "EdgeHeader":
                        foundHeader = (wrapper.getDay() != selectedIndex);
                        break;
                }

                if (!foundHeader) {
                    found = i;
                }
            }

            boolean foundFooter = true;
            // Scans from the item after the header until the first MixHeaderFooter or EdgeFooter,
            // leaving last at the item just before that footer; with no footer, last becomes the
            // final index and the window runs to the end of the list.
            for (int i = found + 1; i < list.size() && foundFooter; i++) {
                wrapper = (PoiInTripWrapper) list.get(i);

                switch (wrapper.getType()) {
                    case "MixHeaderFooter":
                    case "EdgeFooter":
                        foundFooter = false;
                }

                if (foundFooter) {
                    last = i;
                }
            }

            // For example, a header at 4 and a footer at 8 give start 4 and size 4. A footer right
            // after the header leaves last at -1, so only the header row is shown. No header at
            // all keeps the default range.
            if (found >= 0 && last > 0 && last < list.size()) {
                res[0] = found;
                res[1] = (last - found) + 1;
            } else if (found >= 0 && last < 0) {
                res[0] = found;
                res[1] = 1;
            }
        }

        this.mStart = res[0];
        this.mSize = res[1];
    }

    public final SortedList getWrapperSortedList() {
        return mWrapperSortedList;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        // Every holder from onCreateViewHolder must be a PoiSeqItem, or this cast fails.
        PoiSeqItem holder = (PoiSeqItem) holder_;

        holder.wrapper = ((PoiInTripWrapper) mWrapperSortedList.get(mStart + position));
        // Gives the wrapper a reference back to the holder now showing it.
        holder.wrapper.poiSeqItemOnMap = holder;

        // mDayAlphaTarget stays null until setDayAlphaTarget is called.
        if(holder instanceof DayAlphaListener) {
            ((DayAlphaListener) holder).setDayAlphaTarget(mDayAlphaTarget);
        }

        holder.updateView(position, holder.wrapper);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        switch (viewType) {
            case CONTENT:
                return new TripPlanOnMapTag(mContext, mOnClickListener);

            case DAY_GROUP:
                // The day-group holder is built around a new empty View rather than inflated from
                // container.
                TripPlanOnMapDayGroupTag tag = new TripPlanOnMapDayGroupTag(mContext, new View(mContext));

                ResourceStringBinder.bind(tag.itemView, 0, 0);

                return tag;

            case DAY:
            // Unknown view types fall back to a day row.
            default:
                return new TripPlanOnMapDayTag(mContext, mOnClickListener, mOnLongClickListener);
        }
    }

    /**
     * Implemented by holders that take the per-day alpha map; onBindViewHolder hands the map over
     * on every bind.
     */
    public interface DayAlphaListener {
        float ALPHA = 0.1f;

        void setDayAlphaTarget(SparseIntArray dayAlphaTarget);
    }
}
