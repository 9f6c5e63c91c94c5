/*
 * Drives one flight-input row for an airport, made of a title, a clickable edit field and a cross
 * button. updateView accepts only a FalconPart and lets the inherited overload apply it. It then
 * uses getMode() to choose the departure or arrival side for the title, hint, text and tag.
 * updateCrossButton keeps the cross in step with whether the field is enabled and holds text.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

public class TripFlightInputAirportTag extends TripFlightInputTag {

    public static final int DEFAULT_TYPE = 0;
    public TripFlightInputAirportTag(Context context, ViewGroup viewGroup, boolean isReadOnly) {
        super(R.layout.adapter_item_flight_input_time, context, null, viewGroup, !isReadOnly);

        // The edit field is checked for null before wiring, so without a field the row gets no
        // click handling.
        if (mEdit != null)
        {
            mEdit.setOnClickListener(new AirportTagClickListener(this, (byte) 1));
        }
    }

    @Override
    public final void updateCrossButton() {
        if(mCross == null)
        {
            return;
        }
        if(mEdit == null)
        {
            return;
        }

        // Both conditions are needed: a disabled field holding text and an enabled empty field
        // each hide the cross.
        boolean hasEditableText = (mEdit.isEnabled() && !TextUtils.isEmpty(mEdit.getText()));
        mCross.setVisibility(hasEditableText ? View.VISIBLE : View.GONE);

        if(hasEditableText)
        {
            mCross.setEnabled(true);
            mCross.setContentDescription(getContext().getString(R.string.action_search));
            mCross.setOnClickListener(new AirportTagClickListener(this, (byte)0));
        }
        else
        {
            mCross.setEnabled(false);
            mCross.setContentDescription(getContext().getString(R.string.action_search));
            // Removing the listener keeps a hidden, disabled cross from reacting to clicks.
            mCross.setOnClickListener(null);
        }
    }

    @Override
    public final void updateView(int adapterPosition, Object data) {
        if(data instanceof FalconRequest.FalconPart) {
            FalconRequest.FalconPart part = (FalconRequest.FalconPart) data;

            updateView(part);

            int mode = getMode();
            // Mode 3 selects the departure side, and every other mode, including 0, shows arrival.
            boolean isDeparture = (mode == 3);
            FalconRequest.Part display = isDeparture ? part.departure() : part.arrival();

            if (mTitle != null) {
                mTitle.setText(isDeparture
                        ? R.string.flight_departure
                        : R.string.flight_arrival);
            }

            if (mEdit != null) {
                mEdit.setHint(isDeparture
                        ? R.string._please_fill_in_departure
                        : R.string._please_fill_in_arrival);
                // A missing side clears the text, and the Part itself is stored as the view's tag.
                mEdit.setText(display == null ? null : display.name());
                mEdit.setTag(display);
            }
        }
    }
}
