/*
 * Delivers one deferred range notification to the comparable's adapter: type 0 sends a change, 1 a
 * removal, and any other value an insertion.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.comparable;

public final class RangeRunnable implements Runnable
{
    public final int positionStart;
    public final int itemCount;
    public final int type;
    public final PoiInTripWrapperComparable comparable;

    /**
     * The fields are final, so the range is fixed when the callback is queued and runs unchanged
     * even after a post.
     */
    public RangeRunnable(PoiInTripWrapperComparable comparable, int positionStart, int itemCount, int type)
    {
        this.type = type;
        this.comparable = comparable;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void run()
    {
        int type = this.type;

        if (type == 0)
        {
            PoiInTripWrapperComparable.notifyRangeChanged(comparable, this.positionStart, this.itemCount);
        }
        else if (type == 1)
        {
            PoiInTripWrapperComparable.notifyRangeRemoved(comparable, this.positionStart, this.itemCount);
        }
        else
        {
            PoiInTripWrapperComparable.notifyRangeInserted(comparable, this.positionStart, this.itemCount);
        }
    }
}
