/*
 * Holds one day row's state: the day number and start date, the POI wrapper it links back to, the
 * indicator flags, its status, and the start and end positions of a drag, which clickIfMoved
 * compares and reset clears.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class DayItem
{
    /**
     * Marks a drag position as unset; reset puts both positions back to it.
     */
    public static final int INVALIDATE_POSITION = -1;

    private int mFromPos = INVALIDATE_POSITION;
    private int mToPos = INVALIDATE_POSITION;

    int day;
    @Status
    String mStatus = Status.NONE;

    /**
     * Set by DayTag.updateView to the holder last bound with this item; clickIfMoved clicks
     * through it.
     */
    DayTag mDayTag;
    /**
     * Read by DayTag.updateView to show or hide the delete and drag views.
     */
    boolean mIsEdit;
    boolean mIsShowIndicator;
    int mIndicatorColor;

    protected String mStartDate;
    private PoiInTripWrapper mPoiWrapper;
    private boolean mIsPlusADay;

    @StringDef({
            Status.NONE,
            Status.EDIT,
            Status.DRAG})
    public @interface Status {
        String EDIT = "none_to_edit";
        String NONE = "none";
        String DRAG = "drag";
    }

    public DayItem(int day)
    {
        this.day = day;
    }

    public final void clickIfMoved()
    {
        DayTag dayTag = mDayTag;

        // A click happens only when a drag ended away from its start and a holder is bound;
        // positions 3 and 3 give none.
        boolean isClick = ((mFromPos != mToPos) && (null != dayTag));

        if (isClick)
        {
            mDayTag.itemView.performClick();
        }
    }

    public final void reset()
    {
        mToPos = mFromPos = INVALIDATE_POSITION;

        mStatus = Status.NONE;
    }

    public final int getDay()
    {
        return day;
    }

    public final DayTag getDayTag()
    {
        return mDayTag;
    }

    public final int getFromPos()
    {
        return mFromPos;
    }

    public final boolean isPlusADay()
    {
        return mIsPlusADay;
    }

    public final PoiInTripWrapper getPoiWrapper()
    {
        return mPoiWrapper;
    }

    public final void setDay(int day)
    {
        this.day = day;
    }

    public final void setDayTag(DayTag dayTag)
    {
        mDayTag = dayTag;
    }

    public final void setFromPos(int fromPos)
    {
        mFromPos = fromPos;
    }

    public final void setToPos(int toPos)
    {
        mToPos = toPos;
    }

    public final void setPoiWrapper(@NonNull PoiInTripWrapper wrapper)
    {
        mPoiWrapper = wrapper;
        // The wrapper gets a reference back to this item, so each points at the other.
        mPoiWrapper.setDayItem(this);
    }

    public final void setStartDate(String dateStr)
    {
        mStartDate = dateStr;
    }

    public final void resetStatus()
    {
        mStatus = Status.NONE;
    }

    public final String getStartDate()
    {
        return mStartDate;
    }

    public final String getStatus()
    {
        return mStatus;
    }

    public final int getToPos()
    {
        return mToPos;
    }
}
