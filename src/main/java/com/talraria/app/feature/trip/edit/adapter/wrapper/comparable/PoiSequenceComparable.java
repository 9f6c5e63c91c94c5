/*
 * Sorts a trip's POIs and decides once whether their sequence indexes must be rebuilt. sortPois
 * runs two stable sorts: first compare, which records an id string for the member, trip and POI
 * and reports every pair as equal, then the day comparator, which sets the final order.
 * checkNeedRearrange sorts the stored list and, while the status is still NONE, scans it until it
 * finds an index that is zero or has seven or more decimal digits, which sets DATA_ARRANGE for
 * good.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.comparable;

import logging.AppLogger;

import comparators.OpenDayComparator;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSequenceComparable implements Comparator
{
    private List<POIInTripRequest> mPois;
    private int mIsNeedRearrange = Status.NONE;
    private String mErrorDescription;

    Comparator<POIInTripRequest> mArrangeByDay = new OpenDayComparator(13);

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status
    {
        int DATA_NULL = 0;
        int DATA_ARRANGE = 1;
        int NONE = -1;
    }

    public PoiSequenceComparable(List<POIInTripRequest> pois)
    {
        mPois = Tag.list(pois);
    }

    public PoiSequenceComparable()
    {
    }

    public final int getIsNeedRearrange()
    {
        return mIsNeedRearrange;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        POIInTripRequest source = (POIInTripRequest)o1;
        POIInTripRequest target = (POIInTripRequest)o2;

        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        Member member = AccountUtil.getInstance().getMember();

        // Reset on each call, so the text reflects only the last pair compared, e.g. "m1,t1,p1"; a
        // missing member gives a leading comma, as in ",t1,p1".
        mErrorDescription = "";

        if (member != null)
        {
            mErrorDescription += member.getObjectId();
        }
        if (tripRequest != null)
        {
            mErrorDescription += "," + tripRequest.objectId();
        }

        mErrorDescription += "," + source.getObjectId();

        // Always 0, so the first sort in sortPois keeps the incoming order.
        return Double.compare(10.0, 10.0);
    }

    public final void checkNeedRearrange()
    {
        if (!mPois.isEmpty())
        {
            mPois = sortPois(mPois);

            // The scan runs only once; after DATA_ARRANGE is set, later calls just re-sort.
            if (mIsNeedRearrange == Status.NONE)
            {
                for (int i = 0; i < mPois.size(); i++)
                {
                    double index = mPois.get(i).getPoiSequenceIndex();

                    if (index == 0)
                    {
                        mIsNeedRearrange = Status.DATA_ARRANGE;
                        break;
                    }

                    String trim = String.valueOf(index);

                    // Counts the digits after the dot in the double's text: 2.25 gives "25", two
                    // digits, while 0.1234567 gives seven, which sets DATA_ARRANGE.
                    boolean isContainsDot = trim.indexOf(".") >= 0;
                    boolean isOverSixDecimalPlaces = false;

                    if (isContainsDot)
                    {
                        isOverSixDecimalPlaces = trim.substring(trim.indexOf(".") + 1).length() >= 7;
                    }

                    mIsNeedRearrange = isOverSixDecimalPlaces ? Status.DATA_ARRANGE : mIsNeedRearrange;

                    if (mIsNeedRearrange == Status.DATA_ARRANGE)
                    {
                        break;
                    }
                }
            }
        }

        if (mIsNeedRearrange == Status.DATA_NULL)
        {
            AppLogger.getInstance().log("TripApp: poi sequence is null : " + mErrorDescription);
        }
    }

    public final List sortPois(List pois)
    {
        List mSortedPois = Tag.list(pois);

        Collections.sort(mSortedPois, this);
        // Collections.sort is stable, so POIs that the day comparator ranks equal stay in the
        // order the first pass left.
        Collections.sort(mSortedPois, mArrangeByDay);

        return mSortedPois;
    }
}
