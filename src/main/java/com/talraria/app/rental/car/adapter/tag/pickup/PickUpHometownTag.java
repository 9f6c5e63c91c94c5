/*
 * A row that lets the user pick a city from a spinner and shows the chosen name beside it.
 * updateView sets the title from the drop-off flag, fills the spinner from the cities of a
 * CarRentPlaceCountry, and preselects the city stored in the shared options. onItemSelected
 * reports the position to the callback and copies the name into the text view.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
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

public class PickUpHometownTag extends PickUpTag implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.spinner)
    Spinner mSpinner;

    /**
     * Spinner entries, kept index-aligned with the city list so that onItemSelected can look up a
     * name by position.
     */
    private final List<String> mTexts = new ArrayList<>();

    public PickUpHometownTag(Context context, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(context, R.layout.adapter_item_pickup_hometown, parent, callback);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 0 marks the hometown spinner
        getCallback().onAction(0, position);
        mText.setText(mTexts.get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public final void updateView(int type, Object data) {

        if (data instanceof CarRentPickUpRequest.CarRentPlaceCountry) {
            // The title is chosen from the drop-off flag set on the base tag.
            mTitle.setText(isDropOff() ? R.string._pick_up_location : R.string._drop_off_location);
            mSpinner.setOnItemSelectedListener(null);

            mTexts.clear();

            List<CarRental.ProductCarRentalPoi> cities = ((CarRentPickUpRequest.CarRentPlaceCountry) data).getCities();
            for (int i=0; i<cities.size(); i++) {
                // Names are added exactly as returned, unlike the airport row, which turns empty
                // names into "".
                mTexts.add(cities.get(i).name());
            }
            mSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, mTexts));

            CarRentalPickUpOptions opts = getOpts();

            if (opts != null) {
                CarRental.ProductCarRentalPoi city = opts.getCity();

                // Position 0 is used when no city is stored or the list is empty. Otherwise the
                // stored city's index is found with equals.
                int position = 0;
                if (city != null && !cities.isEmpty()) {
                    position = cities.indexOf(city);
                }
                mSpinner.setSelection(position);

                // The text shows the stored city's name, or is cleared when no city is stored,
                // separately from the spinner's entry.
                mText.setText(city != null ? city.name() : null);
            }
            // Reattached after the swap, and also when opts is null.
            mSpinner.setOnItemSelectedListener(this);
        }
    }
}
