/*
 * A list row that lets the user pick an airport from a spinner. updateView fills the spinner from
 * the airports of a CarRentPlaceCountry and preselects the airport held in the shared pick-up
 * options. onItemSelected then copies the chosen name into the text view and reports the position
 * to the callback. The listener is switched off while the adapter and selection are replaced, and
 * switched back on at the end.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;

import java.util.ArrayList;
import java.util.List;

public class PickUpAirportTag extends PickUpTag implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.spinner)
    Spinner mSpinner;

    /**
     * Spinner entries, kept index-aligned with the airport list last shown. onItemSelected reads a
     * name from it by position, so it must be refilled together with the adapter.
     */
    private final List<String> mTexts = new ArrayList<>();

    public PickUpAirportTag(Context context, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(context, R.layout.adapter_item_pickup_airport, parent, callback);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mText.setText(mTexts.get(position));
        // 1 marks the airport spinner
        getCallback().onAction(1, position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public final void updateView(int type, Object data) {

        if (data instanceof CarRentPickUpRequest.CarRentPlaceCountry) {
            // Detached while the adapter and selection are swapped below, so the listener is off
            // for the whole swap.
            mSpinner.setOnItemSelectedListener(null);

            List<CarRental.ProductCarRentalPoi> airports = ((CarRentPickUpRequest.CarRentPlaceCountry) data).getAirports();
            CarRentalPickUpOptions opts = getOpts();

            if (opts != null && airports != null) {
                mTexts.clear();
                for (int i=0; i<airports.size(); i++) {
                    String text = airports.get(i).name();
                    // Airports with an empty name get an empty spinner entry, so positions match the airport list.
                    mTexts.add(TextUtils.isEmpty(text) ? "" : text);
                }
                mSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, mTexts));

                CarRental.ProductCarRentalPoi airport = opts.getAirport();
                int position = 0;

                // With no stored airport, or an empty list, position 0 stays selected. Otherwise
                // the stored airport's index is looked up with equals.
                if (!airports.isEmpty() && airport != null) {
                    position = airports.indexOf(airport);
                }
                mSpinner.setSelection(position);
            }

            // Reattached even when opts or airports is null, so the spinner's existing entries
            // keep reporting choices.
            mSpinner.setOnItemSelectedListener(this);
        }
    }
}
