/*
 * Links an address lookup to the fragment's POI list. It hands the lookup the adapter's current
 * POIs and, when addresses arrive, posts a refresh of that row range to the main thread.
 */
package com.talraria.app.feature.explore.enter;

import android.util.SparseArray;

import com.talraria.app.util.Util;
import com.talraria.core.bank.filter.FilterExplorePoiAddress;

import java.util.List;

class PoisAddressListener implements FilterExplorePoiAddress.OnGetAddressListener
{
    final POIsFragment poisFragment;

    public PoisAddressListener(POIsFragment fragment)
    {
        poisFragment = fragment;
    }

    @Override
    public final List filter()
    {
        // Returns null when the fragment has no adapter yet.
        return POIsFragment.getPoisAdapter(poisFragment) == null ? null : POIsFragment.getPoisAdapter(poisFragment).getPois();
    }

    @Override
    public final void onGotAddresses(final int offsetOfHeader, final int sizeOfAddresses, SparseArray resultSet)
    {
        // Results are dropped when there is no adapter or the fragment is not inside.
        if (POIsFragment.getPoisAdapter(poisFragment) == null || !poisFragment.isInside())
        {
            return;
        }

        Util.postOnMainThread(new NotifyItemRangeRunnable(this, offsetOfHeader, sizeOfAddresses));
    }
}
