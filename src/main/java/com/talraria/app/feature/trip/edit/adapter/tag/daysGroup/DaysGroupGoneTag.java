/*
 * A placeholder row built from a given layout; its updateView ignores both arguments, so the view
 * never changes after inflation.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;

public class DaysGroupGoneTag extends PoiSeqItem
{
    public DaysGroupGoneTag(int layoutID, Context context, ViewGroup viewGroup)
    {
        super(layoutID, context, viewGroup);
    }

    @Override
    public void updateView(int position, Object input)
    {
    }
}
