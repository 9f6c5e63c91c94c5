/*
 * Guava predicate that keeps DateItem values whose date key does not appear in a given list; mode
 * chooses how the key check is made.
 */
package com.talraria.app.shop.request;

import java.util.ArrayList;

import com.google.common.base.Predicate;

public final class DateItemFilter implements Predicate
{
    public final ArrayList dates;

    public final int mode;

    public DateItemFilter(ArrayList dates, int mode)
    {
        this.mode = mode;
        this.dates = dates;
    }

    @Override
    public final boolean apply(Object item)
    {
        ArrayList dates = this.dates;

        switch (mode)
        {
            case 0 ->
            {
                int DEFAULT_VALUE = GoodsAgent.DEFAULT_VALUE;
                DateItem dateItem = (DateItem) item;
                // Mode 0 rejects null items and keeps an item only if its
                // generatedAllowedDateKey() is absent from dates.
                return (dateItem != null) && !dates.contains(dateItem.generatedAllowedDateKey());
            }

            default ->
            {
                DateItem dateItem = (DateItem) item;
                // Other modes hand the whole check to GoodsSimWiFi.isDateKeyAbsent with the same
                // list and item.
                return GoodsSimWiFi.isDateKeyAbsent(dates, dateItem);
            }
        }
    }
}
