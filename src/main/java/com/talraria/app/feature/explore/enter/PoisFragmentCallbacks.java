/*
 * Routes three asynchronous sources into static POIsFragment handlers, each time with the same
 * FragmentActivity. POI search results and vision results both go to onSearchResultLoaded as a
 * plain list. A GPS settings result goes to onLocationReceived with its location. The result code,
 * ids, request builder and context these callbacks receive are not passed on.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.VisionCallback;

import java.util.List;

public final class PoisFragmentCallbacks implements
        VisionCallback,
        GpsSettingsUtil.GpsSettingsCallback,
        Poi3G.PoiSearchCallback {

    public final POIsFragment fragment;
    public final FragmentActivity parentFragment;

    public PoisFragmentCallbacks(POIsFragment poisFragment, FragmentActivity parentFragment) {
        this.fragment = poisFragment;
        this.parentFragment = parentFragment;
    }

    @Override
    public final void onSearchDone(int resultCode, String id, List dataList) {
        // Only the data list is handed on, so a search result is handled the same whatever its
        // resultCode.
        POIsFragment.onSearchResultLoaded(this.fragment, parentFragment, dataList);
    }

    @Override
    public final void onVisionGotData(List apiResponses, RequestBuilder requestBuilder) {
        POIsFragment.onSearchResultLoaded(this.fragment, parentFragment, apiResponses);
    }

    @Override
    public final void onResult(Context context, Location location, String id) {
        POIsFragment.onLocationReceived(this.fragment, parentFragment, location);
    }
}
