/*
 * Feeds heat map query results into the fragment's heat map renderer. Points are added only when
 * all of these hold: the fragment is inside, the heat map preference is absent or enabled, a
 * renderer exists, and the result is a successful HeatMapResult with at least one entry. An error
 * runs the query again with the same input.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.HeatMapRequest;

import java.util.ArrayList;
import java.util.List;

class PoisHeatMapCallback implements PoiBank.PoiBankQueryCallback
{
    final POIsFragment poisFragment;

    public PoisHeatMapCallback(POIsFragment fragment) {
        poisFragment = fragment;
    }

    @Override
    public final void onGetError(Context context, String input)
    {
        // Errors start the same query again with this same callback.
        PoiBankQueries.query(this, context, input);
    }

    @Override
    public final void onGetPoi(Context context, String input, Result r, PoiBank.BaseRequest bankListener)
    {
        if (poisFragment.isInside())
        {
            // A missing preference counts as enabled.
            if (POIsFragment.getHeatMapPref(poisFragment) == null || POIsFragment.getHeatMapPref(poisFragment).isEnabled())
            {
                if (POIsFragment.getPoisHeatMapRender(poisFragment) != null)
                {
                    if (r instanceof HeatMapRequest.HeatMapResult)
                    {
                        if (r.isOK())
                        {
                            HeatMapRequest.HeatMapResult requestResult = (HeatMapRequest.HeatMapResult) r;

                            final List<HeatMapRequest.HeatMapResult> details = requestResult.results();

                            if (details != null && !details.isEmpty())
                            {
                                List weightedLatLngs = new ArrayList<>();

                                // Each entry goes through the renderer's getOrAddHeatPoint. All
                                // resulting points reach addPoints in a single call after the
                                // loop.
                                for (int i = 0; i < details.size(); i++)
                                {
                                    PoisHeatMapRender render = POIsFragment.getPoisHeatMapRender(poisFragment);
                                    requestResult.intensity();
                                    weightedLatLngs.add(render.getOrAddHeatPoint(details.get(i)));
                                }

                                POIsFragment.getPoisHeatMapRender(poisFragment).addPoints(weightedLatLngs);
                            }
                        }
                    }
                }
            }
        }
    }
}
