/*
 * Carries one route result between threads: kind 0, from the String constructor, parses the point
 * list on a new thread, and kind 1, from the PolylineOptions constructor, delivers the parsed line
 * on the main thread.
 */
package com.talraria.core.cable;

import com.google.android.gms.maps.model.PolylineOptions;

final class RoutingTask implements Runnable
{
    final int kind;
    final CableFetching.Routing routing;
    /**
     * Holds a String or a PolylineOptions; the cast in run depends on kind matching the
     * constructor used.
     */
    final Object value;
    final String text;

    RoutingTask(CableFetching.Routing routing, String value, String text)
    {
        this.kind = 0;
        this.routing = routing;
        this.value = value;
        this.text = text;
    }

    RoutingTask(CableFetching.Routing routing, PolylineOptions value, String text)
    {
        this.kind = 1;
        this.routing = routing;
        this.value = value;
        this.text = text;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                CableFetching.Routing.parsePolyline(routing, (String) value, text);
                break;
            default:
                CableFetching.Routing.deliver(routing, (PolylineOptions) value, text);
                break;
        }
    }
}
