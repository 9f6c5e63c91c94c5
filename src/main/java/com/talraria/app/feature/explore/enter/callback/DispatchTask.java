package com.talraria.app.feature.explore.enter.callback;

import com.talraria.app.feature.discover.adapter.DSRWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the main thread. Mode 0 expects a CityAutoComplete target with an ArrayList; any
 * other mode expects a CitySearchResultsHelper. A mismatch throws ClassCastException.
 */
public final class DispatchTask implements Runnable
{
    public final int mode;

    public final Object target;
    public final List items;

    public DispatchTask(Object target, List items, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.items = items;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
            {
                ((CityAutoComplete) target).showResults((ArrayList<DSRWrapper>) items);

                break;
            }

            default:
            {
                CitySearchResultsHelper.saveHistories((CitySearchResultsHelper) target, items);
            }
        }
    }
}
