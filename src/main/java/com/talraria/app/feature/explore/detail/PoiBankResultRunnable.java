/*
 * Applies PoiBank and hotel price results to the spot detail screen on the main thread, choosing
 * the step by type. Type 0 turns a list of nearby Data into adapter rows and map markers, then
 * posts a type 1 runnable. That runnable installs the rows, reclusters the map and sizes the list.
 * Type 2 reveals the detail sheet for one Data, and any other type passes a list to
 * onSpotWrappersChanged. Every branch casts the callback to NewSpotDetailActivity and casts data
 * to the type that branch expects.
 */
package com.talraria.app.feature.explore.detail;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class PoiBankResultRunnable implements Runnable {

    public final PoiBank.PoiBankQueryCallback callback;
    public final Object data;
    public final int type;

    public PoiBankResultRunnable(PoiBank.PoiBankQueryCallback callback, Object data, int type) {
        super();
        this.type = type;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                NewSpotDetailActivity v = (NewSpotDetailActivity) callback;
                // Returns before touching anything if the adapter or the map renderer has not been
                // set up yet.
                if (NewSpotDetailActivity.getSpotDetailAdapter(v) == null
                        || NewSpotDetailActivity.getPoiWrapperMapRender(v) == null) {
                    return;
                }
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                ArrayList<SpotDetailWrapper> wrappers = new ArrayList<>();

                for (int i = 0; i < ((List) data).size(); i++) {
                    Data n = (Data) ((List) data).get(i);
                    String poiId = n.id();
                    // Skips entries with an empty id and the POI this screen already shows. If
                    // mData is null, every entry is skipped and the list stays empty.
                    if (v.mData != null
                            && !TextUtils.isEmpty(poiId)
                            && !poiId.equals(v.mData.id())) {
                        SpotDetailWrapper w = new SpotDetailWrapper(-1, n);
                        wrappers.add(w);
                        PoiDataWrapperMapRender p1 = NewSpotDetailActivity.getPoiWrapperMapRender(v);
                        // Each nearby marker uses the primary colour at 0.375 scale.
                        PoiDataWrapper p2 = new PoiDataWrapper(v.COLOR_PRIMARY, n);
                        p2.setScale(0.375F);
                        p1.addItem(p2);
                        LatLng latLng = n.latLng();
                        if (latLng != null) {
                            b.include(latLng);
                        }
                    }
                }
                // A nearby-section header of type -4 goes in at index 0 only when at least one row
                // was added, so an empty result shows no header.
                if (!wrappers.isEmpty()) {
                    SpotDetailWrapper t = new SpotDetailWrapper();
                    t.setType(-4);
                    t.setTitle(R.string.frag_nearby);
                    wrappers.add(0, t);
                }

                // The rows are installed in a separate posted step; an empty list is still posted.
                Util.postOnMainThread(new PoiBankResultRunnable(v, wrappers, 1));
                break;
            }
            case 1: {
                NewSpotDetailActivity v = (NewSpotDetailActivity) callback;
                if (v.mRecyclerView == null
                        || NewSpotDetailActivity.getPoiWrapperMapRender(v) == null) {
                    return;
                }
                NewSpotDetailActivity.getSpotDetailAdapter(v).setItems((ArrayList) data);
                NewSpotDetailActivity.getPoiWrapperMapRender(v).recluster();
                ViewGroup.LayoutParams p = v.mRecyclerView.getLayoutParams();
                // The list is sized to 65% of the screen height; for example, 2000 px gives 1300
                // px.
                p.height = (int) (v.getResources().getDisplayMetrics().heightPixels * 0.65F);
                NewSpotDetailActivity.markHasRecommendData(v);
                break;
            }
            case 2: {
                NewSpotDetailActivity.revealDetailSheet((NewSpotDetailActivity) callback, (Data) data);
                break;
            }
            default: {
                NewSpotDetailActivity.onSpotWrappersChanged((NewSpotDetailActivity) callback, (List) data);
                break;
            }
        }
    }
}
