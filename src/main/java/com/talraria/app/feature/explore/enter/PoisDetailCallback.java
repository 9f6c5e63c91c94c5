/*
 * Receives the outcome of a POI detail search. It always clears the fragment's accuracy-detail
 * click first. If the views are still bound, it then reports failure or passes the detail JSON on
 * to a new thread. PoisDetailPutCallback reaches the fragment through this instance's fields.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonObject;

class PoisDetailCallback implements Poi3G.PoiSearchDetailCallback
{
    final POIsFragment poisFragment;
    final Activity activity;

    public PoisDetailCallback(POIsFragment fragment, FragmentActivity hostActivity)
    {
        poisFragment = fragment;
        activity = hostActivity;
    }

    @Override
    public final void onSearchDetailDone(Data data, int index, String error, JsonObject result)
    {
        POIsFragment.clearAccuracyDetailClick(poisFragment);

        // A null mSwipeRefreshLayout means unbind has run, so no UI is touched.
        if (poisFragment.mSwipeRefreshLayout == null) { return; }

        if (result == null)
        {
            poisFragment.setLoadingState(true);
            poisFragment.makeSnackBar(R.string.snack_oops).show();
        }
        else
        {
            // A null result counts as failure. Otherwise GeocodeRunnable continues off the main
            // thread with the result, the tapped data and the activity.
            Util.postOnNewThread("", new GeocodeRunnable(this, result, data, activity, 0));
        }
    }

    @Override
    public final void onSearchDetailRetryFail(String place, Data data, int position)
    {
        POIsFragment.clearAccuracyDetailClick(poisFragment);

        if (poisFragment.mSwipeRefreshLayout == null) { return; }

        poisFragment.setLoadingState(true);

        // A retry failure shows the adapter's ACCURATE_FAIL message instead of a snack bar.
        if (POIsFragment.getPoisAdapter(poisFragment) != null) { POIsFragment.getPoisAdapter(poisFragment).showMsg("ACCURATE_FAIL"); }
    }
}
