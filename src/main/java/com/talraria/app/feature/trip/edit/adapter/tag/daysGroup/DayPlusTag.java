/*
 * Row holder for a fixed list entry: it inflates the given layout and updateView ignores its data.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class DayPlusTag extends Tag
{
    public DayPlusTag(int layout, Context context, ViewGroup parent)
    {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {}
}
