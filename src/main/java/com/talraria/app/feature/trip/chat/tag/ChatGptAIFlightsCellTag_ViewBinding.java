/*
 * Binds ChatGptAIFlightsCellTag. The constructor finds the six cell views by id and assigns them
 * to the tag's fields, failing at once if any is missing or has another type, and unbind clears
 * them. The cell has no click handlers, so there is no listener to detach.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIFlightsCellTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIFlightsCellTag target;

    public ChatGptAIFlightsCellTag_ViewBinding(ChatGptAIFlightsCellTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
        target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", TextView.class);
        target.mAirportFrom = Utils.findRequiredViewAsType(source, R.id.airportFrom, "field 'mAirportFrom'", TextView.class);
        target.mAirportTo = Utils.findRequiredViewAsType(source, R.id.airportTo, "field 'mAirportTo'", TextView.class);
        // Must resolve to a TalrariaImageView, because the tag calls loadImage on this field.
        target.mFlightIcon = Utils.findRequiredViewAsType(source, R.id.flightIcon, "field 'mFlightIcon'", TalrariaImageView.class);
        target.mFlightTime = Utils.findRequiredViewAsType(source, R.id.flightTime, "field 'mFlightTime'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        ChatGptAIFlightsCellTag target = this.target;
        if (target != null)
        {
            // Nulling target first turns a second unbind into the logged failure branch.
            this.target = null;
            target.mFrom = null;
            target.mTo = null;
            target.mAirportFrom = null;
            target.mAirportTo = null;
            target.mFlightIcon = null;
            target.mFlightTime = null;
        }
        else
        {
            AppLogger.fail( "Bindings already cleared.");
        }
    }
}
