/*
 * List cell for empty journal content; it passes its arguments straight to PoiSeqItem and holds
 * the emptyEditItinerary view as mEdit.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;

public class JournalContentEmptyTag extends PoiSeqItem
{
    @BindView(R.id.emptyEditItinerary)
    View mEdit;

    public JournalContentEmptyTag(int one, Context context, ViewGroup viewGroup)
    {
        super(one, context, viewGroup);
    }

    /**
     * Nothing to bind at any position.
     */
    @Override
    public final void updateView(int position, Object data)
    {

    }
}
