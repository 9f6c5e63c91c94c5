/*
 * Advances a walk by calling fetchRoutes on the wrapper after the one it holds, as a separate
 * main-thread task.
 */
package com.talraria.core.cable;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.Map;

final class RoutingStep implements Runnable
{
    final int kind;
    final CableFetching fetching;
    final PoiInTripWrapper wrapper;
    final Map map;

    RoutingStep(CableFetching fetching, PoiInTripWrapper wrapper, Map map, int kind)
    {
        this.kind = kind;
        this.fetching = fetching;
        this.wrapper = wrapper;
        this.map = map;
    }

    @Override
    public final void run()
    {
        // Every kind, including default, does the same thing; the values 0 to 3 only mark which
        // path in CableFetching posted the step.
        switch (kind)
        {
            case 0:
                fetching.fetchRoutes(wrapper.getNextWrapper(), map);
                break;
            case 1:
                fetching.fetchRoutes(wrapper.getNextWrapper(), map);
                break;
            case 2:
                fetching.fetchRoutes(wrapper.getNextWrapper(), map);
                break;
            default:
                fetching.fetchRoutes(wrapper.getNextWrapper(), map);
                break;
        }
    }
}
