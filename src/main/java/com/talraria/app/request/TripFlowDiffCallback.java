/*
 * Lets DiffUtil compare two sorted lists of trip rows, each held in a PoiInTripWrapper. Two rows
 * count as the same item when both are non-null and have the same type string. The contents check
 * then decides by type whether a row must be rebound: content rows are matched by object id and
 * index, edge rows by day. A null list counts as empty.
 */
package com.talraria.app.request;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class TripFlowDiffCallback extends DiffUtil.Callback
{
    private SortedList<PoiInTripWrapper> mOlds;
    private SortedList<PoiInTripWrapper> mNews;

    public TripFlowDiffCallback(SortedList<PoiInTripWrapper> mOld, SortedList<PoiInTripWrapper> mNew)
    {
        this.mOlds = mOld;
        this.mNews = mNew;
    }

    @Override
    public int getOldListSize()
    {
        return mOlds == null? 0 : mOlds.size();
    }

    @Override
    public int getNewListSize()
    {
        return mNews== null? 0 : mNews.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        // DiffUtil asks only for positions below the reported sizes, so a null list, reported as
        // size 0, is never indexed here.
        PoiInTripWrapper oW = mOlds.get(oldItemPosition);
        PoiInTripWrapper nW = mNews.get(newItemPosition);

        // getType() must return non-null on the old row, because equals is called on it.
        boolean eq = oW != null && nW != null && oW.getType().equals(nW.getType());

        if(eq)
            switch (oW.getType())
            {
                case "Content":

                    POIInTripRequest oldContent = oW.getPoiInTripRequest();
                    POIInTripRequest newContent = nW.getPoiInTripRequest();

                    String oldObjId = oldContent == null ? null : oldContent.getObjectId();
                    String newObjId = newContent == null ? null : newContent.getObjectId();

                    // Null or empty ids never match, and a row that moved fails as well: id a at
                    // index 1 in the old list against id a at index 2 in the new list gives false,
                    // so the row is rebound.
                    eq = !TextUtils.isEmpty(oldObjId) && !TextUtils.isEmpty(newObjId) && oldObjId.equals(newObjId) && (oW.getPoiIndex() == nW.getPoiIndex());
                    break;

                case "EdgeHeader":
                case "EdgeFooter":
                    eq = oW.getDay() == nW.getDay();

                    break;

                case "MixHeaderFooter":

                    PoiInTripWrapper oldEdgeHeader = oW.getPoiHeader();
                    PoiInTripWrapper newEdgeHeader = nW.getPoiHeader();

                    PoiInTripWrapper oldEdgeFooter = oW.getPoiFooter();
                    PoiInTripWrapper newEdgeFooter = nW.getPoiFooter();

                    // A mixed row matches only if both its header days and its footer days are
                    // equal. A missing header or footer on either side makes the rows differ.
                    eq = (oldEdgeHeader != null && newEdgeHeader != null && oldEdgeHeader.getDay() == newEdgeHeader.getDay()) && (oldEdgeFooter != null && newEdgeFooter != null && oldEdgeFooter.getDay() == newEdgeFooter.getDay());

                    break;

            }
        // Any other type string falls through with eq still true from the type match.
        return eq;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        PoiInTripWrapper oW = mOlds.get(oldItemPosition);
        PoiInTripWrapper nW = mNews.get(newItemPosition);

        // Only the type is compared, so any two rows of the same type count as one item, and
        // areContentsTheSame decides whether the row is rebound.
        return oW != null && nW != null && oW.getType().equals(nW.getType());
    }
}
