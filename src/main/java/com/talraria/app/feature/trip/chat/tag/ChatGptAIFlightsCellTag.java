/*
 * Fills one flight leg cell from a FalconRequest.FalconPart. It shows the departure and arrival
 * airport names and IATA codes, the flight time text and the airline icon. Any other data type
 * leaves the cell unchanged.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIFlightsCellTag extends ChatGptTag
{
    @BindView(R.id.from)
    TextView mFrom;

    @BindView(R.id.to)
    TextView mTo;

    @BindView(R.id.airportFrom)
    TextView mAirportFrom;

    @BindView(R.id.airportTo)
    TextView mAirportTo;

    @BindView(R.id.flightIcon)
    TalrariaImageView mFlightIcon;

    @BindView(R.id.flightTime)
    TextView mFlightTime;

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof FalconRequest.FalconPart)
        {
            FalconRequest.FalconPart part = (FalconRequest.FalconPart) data;

            FalconRequest.Part departurePart = part.departure();
            FalconRequest.Part arrivalPart = part.arrival();

            // A missing departure or arrival part clears both of its text views instead of leaving
            // stale values from a recycled cell.
            mAirportFrom.setText(departurePart == null ? null : departurePart.name());
            mFrom.setText(departurePart == null ? null : departurePart.iata());

            mAirportTo.setText(arrivalPart == null ? null : arrivalPart.name());
            mTo.setText(arrivalPart == null ? null : arrivalPart.iata());

            mFlightTime.setText(part.flightDuringText(getContext(), "\n", true));

            // The icon is reloaded on every bind, so a recycled cell shows the current airline's
            // icon.
            mFlightIcon.loadImage(part.flightAirlineIcon());
        }
    }

    public ChatGptAIFlightsCellTag(int id, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(id, context, listener, parent);
    }
}
