/*
 * Loading placeholder row that draws a fake one-day trip plan under a shimmer. A static
 * initializer builds the demo data once per class load: six demo POIs are placed on day 1, turned
 * into wrappers plus day headers by MyTripPlansEditItemAdapter.createWrapperList, and every
 * wrapper is given condition 1. Each instance passes those shared lists and its inner RecyclerView
 * to a new adapter. updateView ignores its data.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.DemoDataMgr;

import java.util.ArrayList;
import java.util.List;

public class TripLoading extends PoiSeqItem {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shared by every instance; the static block builds it once and nothing here rebuilds it.
     */
    private static SortedList sWrappers;
    private static SparseIntArray sDayHeaders;

    public final static int defaultIndex;

    // Demo trip data rendered behind the shimmer while loading.
    static {
        defaultIndex = 0;
        String dayCount = String.valueOf(1);
        TripRequest requestPlan = DemoDataMgr.getDemoTripRequest().setDayCount(dayCount);
        AppParams appParams = AppParams.getInstance();
        // Takes the first six demo POIs, and subList(0, 6) throws if the demo result has fewer.
        // The copy is a new list, but it holds the same POI objects.
        List<POIInTripRequest> pois = new ArrayList<>(DemoDataMgr.getDemoPoiResult(requestPlan).results().pois().subList(0, 6));
        int daySequence = 0;

        while (daySequence < pois.size()) {
            POIInTripRequest poi = pois.get(daySequence);
            // Every POI is put on day "1" with transportation type 4 and transportation time "0".
            poi.setDaySequence(dayCount)
                    .setTransportationType(4)
                    .setTransportationTime(String.valueOf(0));
            ++daySequence;
        }

        sDayHeaders = new SparseIntArray();
        sWrappers = MyTripPlansEditItemAdapter.createWrapperList(appParams, null, requestPlan.getDays(), pois, sDayHeaders, null);

        daySequence = 0;
        while (daySequence < sWrappers.size()) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) sWrappers.get(daySequence);
            wrapper.setCondition(1);
            ++daySequence;
        }
    }

    public TripLoading(Context context, ViewGroup parent) {
        super(R.layout.adapter_my_trip_plan_edit_item_loading, context, parent);

        // EmptyClickListener makes taps on placeholder items do nothing, and the same static
        // wrappers and headers feed every adapter.
        MyTripPlansEditItemAdapter adapter = new MyTripPlansEditItemAdapter(context, Boolean.TRUE, mRecyclerView, sWrappers, new EmptyClickListener(), null);
        adapter.setDayGroupHeaders(sDayHeaders);
        ((ShimmerFrameLayout) itemView).setShimmer(createShimmer().build());
    }

    @Override
    public final void updateView(int dayPosition, Object data) {
    }
}
