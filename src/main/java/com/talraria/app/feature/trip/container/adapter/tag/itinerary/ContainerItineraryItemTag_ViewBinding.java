/*
 * Fills ContainerItineraryItemTag's title, date and divider views from the row, and clears them on
 * unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerItineraryItemTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Null after the first unbind.
     */
    private ContainerItineraryItemTag target;

    public ContainerItineraryItemTag_ViewBinding(ContainerItineraryItemTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mUpdatedAt = Utils.findRequiredViewAsType(source, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
        // The divider is bound as a plain View because only its visibility changes; like the other
        // views, it must exist or binding throws.
        target.mDivide = Utils.findRequiredView(source, R.id.divide, "field 'mDivide'");
    }

    /**
     * Clears the target and its views. If the target is already cleared, the call goes to
     * AppLogger.fail instead.
     */
    @Override
    public final void unbind()
    {
        ContainerItineraryItemTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mText = null;
            target.mUpdatedAt = null;
            target.mDivide = null;
            return;
        }

        AppLogger.fail("Bindings already cleared.");
    }
}
