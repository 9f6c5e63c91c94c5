/*
 * Empty-content cell with no bound views: it passes its arguments to PoiSeqItem, and updateView
 * does nothing at any position.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;

public class JournalContentReadingEmptyTag extends PoiSeqItem
{
    public JournalContentReadingEmptyTag(int one, Context context, ViewGroup viewGroup)
    {
        super(one, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data)
    {

    }
}
