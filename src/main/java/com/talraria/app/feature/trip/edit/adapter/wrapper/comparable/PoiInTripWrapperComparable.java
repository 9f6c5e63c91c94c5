package com.talraria.app.feature.trip.edit.adapter.wrapper.comparable;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList.Callback;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Turns the overridden range callbacks into adapter notifications, sent at once on the main thread
 * and posted for later otherwise, and treats two items as the same when their type indexes compare
 * equal.
 */
public class PoiInTripWrapperComparable extends Callback
{
    private MyTripPlansEditItemAdapter mAdapter;

    public final void setAdapter(MyTripPlansEditItemAdapter adapter)
    {
        mAdapter = adapter;
    }

    /**
     * Receives a range but posts no notification.
     */
    @Override
    public final void onMoved(int positionStart, int itemCount)
    {
    }

    @Override
    public final void onInserted(int positionStart, int itemCount)
    {
        // Type 2 makes RangeRunnable send an inserted-range notification.
        postWhenIdle(new RangeRunnable(this, positionStart, itemCount, 2));
    }

    @Override
    public final void onRemoved(int positionStart, int itemCount)
    {
        postWhenIdle(new RangeRunnable(this, positionStart, itemCount, 1));
    }

    @Override
    public final void onChanged(int positionStart, int itemCount)
    {
        onChanged(positionStart, itemCount, null);
    }

    @Override
    public final void onChanged(int positionStart, int itemCount, Object payload)
    {
        // The payload is not passed on, so the change is notified without it.
        Objects.toString(payload);
        postWhenIdle(new RangeRunnable(this, positionStart, itemCount, 0));
    }

    @Override
    public final boolean areContentsTheSame(Object o1, Object o2)
    {
        PoiInTripWrapper m = (PoiInTripWrapper) o1;
        PoiInTripWrapper m2 = (PoiInTripWrapper) o2;
        // BigDecimal.compareTo ignores scale, so type indexes 1.0 and 1.00 count as equal here.
        return m.getTypeIndex().compareTo(m2.getTypeIndex()) == 0;
    }

    @Override
    public final boolean areItemsTheSame(Object o1, Object o2)
    {
        return ((PoiInTripWrapper) o1).getTypeIndex().compareTo(((PoiInTripWrapper) o2).getTypeIndex()) == 0;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        PoiInTripWrapper t = (PoiInTripWrapper) o1;
        PoiInTripWrapper t2 = (PoiInTripWrapper) o2;
        // A null wrapper sorts as if its type index were zero, so null against 0.5 gives a
        // negative result.
        return (t == null ? BigDecimal.ZERO : t.getTypeIndex()).compareTo(t2 == null ? BigDecimal.ZERO : t2.getTypeIndex());
    }

    /**
     * Like the other two helpers, this does nothing until setAdapter has given it an adapter.
     */
    public static void notifyRangeInserted(PoiInTripWrapperComparable comparable, int start, int count)
    {
        Adapter adapter = comparable.mAdapter;

        if (adapter != null)
        {
            adapter.notifyItemRangeInserted(start, count);
        }
    }

    public static void notifyRangeRemoved(PoiInTripWrapperComparable comparable, int start, int count)
    {
        Adapter adapter = comparable.mAdapter;

        if (adapter != null)
        {
            adapter.notifyItemRangeRemoved(start, count);
        }
    }

    public static void notifyRangeChanged(PoiInTripWrapperComparable comparable, int start, int count)
    {
        Adapter adapter = comparable.mAdapter;

        if (adapter != null)
        {
            adapter.notifyItemRangeChanged(start, count);
        }
    }

    /**
     * Silently drops the runnable when there is no adapter or the adapter has no RecyclerView.
     * On the main thread outside a layout it runs in this call, so the adapter's count never runs
     * ahead of what the RecyclerView was told; otherwise it runs later from the RecyclerView's queue.
     */
    public final void postWhenIdle(Runnable runnable)
    {
        MyTripPlansEditItemAdapter adapter = mAdapter;
        RecyclerView recyclerView;

        if (adapter != null)
        {
            recyclerView = adapter.getRecyclerView();
        }
        else
        {
            recyclerView = null;
        }

        if (recyclerView == null)
        {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper() && !recyclerView.isComputingLayout())
        {
            runnable.run();
            return;
        }

        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Clears other queued posts of this same instance, so at most one stays pending
                // while it keeps reposting.
                recyclerView.removeCallbacks(this);

                // Retry until the RecyclerView has no pending adapter updates
                if (recyclerView.isComputingLayout())
                {
                    recyclerView.post(this);
                    return;
                }

                runnable.run();
            }
        });
    }
}
