/*
 * Fetches up to three hotel recommendations for a trip and hands them to an edit adapter, keeping
 * one shared instance through getInstance. requestHotels clears any cached data, then asks PoiBank
 * for hotels for a trip not yet marked in mRecords. The reply goes to a listener, which can store
 * it back through setData. setData caches the cells and extras and, when the adapter and both
 * values are present, posts an AppendTask on a new thread. loadRecommendations reuses the cache
 * when there is one and otherwise requests afresh; close drops the cache and marks the trip. The
 * NewSortList methods all delegate to ShopHelper.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.parser.PoiIdFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripHotelRecommendUtil implements NewSortList
{
    /**
     * Shared instance, created lazily by getInstance and replaced by resetInstance.
     */
    private static TripHotelRecommendUtil sSelf;

    private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;
    private TripRecommendHotelRequest.Extras mExtras;
    /**
     * Maps a trip id to its requested flag. Only markRequested writes to it, and it stores only
     * true, so an entry blocks further requests for that trip as long as this instance lives.
     */
    private final Map<String, Boolean> mRecords = new HashMap<>();

    public static void refreshData(TripHotelRecommendUtil cellSelectedHelper, MyTripPlansEditItemAdapter mAdapter)
    {
        // Re-applies the cached extras and cells to the given adapter, which posts the append
        // again if both are non-null.
        cellSelectedHelper.setData(mAdapter, cellSelectedHelper.mExtras, cellSelectedHelper.mData);
    }

    public static TripHotelRecommendUtil getInstance()
    {
        if (sSelf == null)
        {
            sSelf = new TripHotelRecommendUtil();
        }

        return sSelf;
    }

    public static void resetInstance()
    {
        // A fresh instance loses the cache and every requested-trip record.
        sSelf = new TripHotelRecommendUtil();
        getInstance();
    }

    @Override
    public PoiInTripWrapper createPoiWrapper(PoiIdFilter poiDirection, SortedList abstractAdapter)
    {
        return ShopHelper.findWrapperByCondition(poiDirection, abstractAdapter);
    }

    @Override
    public SortedList createTripAdapter(Context context, ArrayList poiAddedList)
    {
        return ShopHelper.removeRequests(TripHotelRecommendUtil.this, context, poiAddedList);
    }

    @Override
    public void sortList(List sortIds)
    {
        ShopHelper.readRequestIds(sortIds);
    }

    @Override
    public void updateMap(Map map)
    {
        ShopHelper.restoreTripIndexes(map);
    }

    public void requestHotels(Context context, String tripId, List excludedPlaceIds, OnTripHotelRecommendListener listener)
    {
        // The cache is cleared on every call, even when the request below is skipped, so getData
        // and getExtras return null afterwards.
        mData = null;
        mExtras = null;

        Boolean requested = mRecords.get(tripId);

        // A missing entry counts as not requested. This method adds no entry itself, so repeated
        // calls for the same trip keep requesting until markRequested or close is called.
        if (requested == null || !requested)
        {
            // A non-empty exclusion list skips the request altogether; only a null or empty list
            // leads to the fetch.
            if (excludedPlaceIds == null || excludedPlaceIds.isEmpty())
            {
                // Asks for hotels from offset 0 with a limit of 3; for example, trip abc gives
                // v2/pois?trip_id=abc&type=hotel&offset=0&limit=3.
                PoiBank.Builder request = (PoiBank.Builder) new PoiBank.Builder()
                        .setContext(context)
                        .setClass(TripRecommendHotelRequest.TripRecommendHotelResult.class)
                        .setUrl(String.format("v2/pois?trip_id=%1$s&type=%2$s&offset=%3$s&limit=%4$s", tripId, "hotel", 0, 3))
                        .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback()
                        {
                            @Override
                            public void onGetError(Context context, String msg)
                            {
                                // Errors go to PoiBankQueries; the listener is not told about
                                // them.
                                PoiBankQueries.query(this, context, msg);
                            }

                            @Override
                            public void onGetPoi(Context context, String key, Result result, PoiBank.BaseRequest poiBankListener)
                            {
                                // Without a listener, or for a result of another type, the reply
                                // is dropped and nothing is cached here.
                                if (listener != null && result instanceof TripRecommendHotelRequest.TripRecommendHotelResult)
                                {
                                    TripRecommendHotelRequest.TripRecommendHotelResult res = (TripRecommendHotelRequest.TripRecommendHotelResult) result;
                                    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = res.data();
                                    TripRecommendHotelRequest.Extras extras = res.extras();
                                    listener.onRecommendReceived(TripHotelRecommendUtil.this, extras, cells);
                                }
                            }
                        });
                // The callback above carries the result; requestHotels itself returns nothing.
                PoiBank.instance().request(request);
            }
        }
    }

    public interface OnTripHotelRecommendListener
    {
        void onRecommendReceived(TripHotelRecommendUtil trihotelrecommendutil, TripRecommendHotelRequest.Extras extras, List list);
    }

    @Override
    public SortedList createList(Context context)
    {
        return ShopHelper.copyCurrentTripList();
    }

    public void request(Context context, String tripId, List excludedPlaceIds, OnTripHotelRecommendListener listener)
    {
        requestHotels(context, tripId, excludedPlaceIds, listener);
    }

    public void apply(MyTripPlansEditItemAdapter mAdapter, TripRecommendHotelRequest.Extras extras, List data)
    {
        setData(mAdapter, extras, data);
    }

    public void refresh(Context context, String tripId, MyTripPlansEditItemAdapter mAdapter)
    {
        loadRecommendations(context, tripId, mAdapter);
    }

    /**
     * Drops the cached recommendation; a trip id also marks that trip as requested, so it is not
     * recommended again.
     */
    public void close(String tripId)
    {
        mData = null;
        mExtras = null;
        markRequested(tripId);
    }

    public void markRequested(String tripId)
    {
        // Empty or null ids are ignored, so close(null) only clears the cache.
        if (!TextUtils.isEmpty(tripId))
        {
            mRecords.put(tripId, true);
        }
    }

    public List getData()
    {
        return mData;
    }

    public TripRecommendHotelRequest.Extras getExtras()
    {
        return mExtras;
    }

    public void setData(MyTripPlansEditItemAdapter mAdapter, TripRecommendHotelRequest.Extras extras, List data)
    {
        mExtras = extras;
        mData = data;

        // The values are stored even when one is null, but the append runs only when the adapter,
        // the extras and the cells are all present.
        if (mAdapter != null && extras != null && data != null)
        {
            Util.postOnNewThread("", new AppendTask(TripHotelRecommendUtil.this, mAdapter, 1));
        }
    }

    public void loadRecommendations(Context context, String tripId, MyTripPlansEditItemAdapter mAdapter)
    {
        // Recommendations load only while PoiInTripRequestMgr counts no POIs; with any POI
        // counted, nothing happens.
        if (PoiInTripRequestMgr.getInstance().getPoiCount() != 0)
        {
            return;
        }

        if (mExtras != null || mData != null)
        {
            // Cached data is reused without a new request: the append runs on the main thread
            // after 800 ms, with 0 as its last argument where setData passes 1.
            Util.postDelayedOnMainThread(new AppendTask(TripHotelRecommendUtil.this, mAdapter, 0), 800L);
        }
        else
        {
            // With no cache, a request is sent with no exclusions, and TripPlanCallbacks receives
            // the reply for this adapter.
            requestHotels(context, tripId, null, new TripPlanCallbacks(TripHotelRecommendUtil.this, mAdapter));
        }
    }

    @Override
    public PoiInTripWrapper findWrapperById(String poiId, SortedList adapter)
    {
        return ShopHelper.findWrapperById(TripHotelRecommendUtil.this, poiId, adapter);
    }

    @Override
    public SortedList createListFromItems(Context context, List tripPlanList)
    {
        return ShopHelper.removeMatchingPois(TripHotelRecommendUtil.this, context, tripPlanList);
    }

    @Override
    public SortedList fillList(Context context, SortedList abstractAdapter, List sortIds)
    {
        ShopHelper.addPoiWrappersSorted(TripHotelRecommendUtil.this, context, abstractAdapter, sortIds);
        // The SortedList passed in is filled and returned, rather than a new one.
        return abstractAdapter;
    }

    @Override
    public void release(SortedList currentAdapter)
    {
        ShopHelper.relinkWrappers(currentAdapter);
    }
}
