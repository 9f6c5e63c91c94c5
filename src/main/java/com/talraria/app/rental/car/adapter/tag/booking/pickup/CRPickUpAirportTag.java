/*
 * Lets the user pick an airport for a car rental booking from a spinner whose choice is mirrored
 * in a text label. updateView takes the row data and keeps the CarRentalPickUpOptions it finds.
 * From the options' type it decides whether the drop-off or the pick-up side is being edited, and
 * fills the spinner from the matching POI list. Tapping the label opens the spinner. A user
 * selection writes the chosen POI back into the shared options as arrival or departure and
 * notifies mModifiedListener.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental.ProductCarRentalPoi;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest.CarRentalPlaceItem;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpAirportTag extends GoodsTag {

    @BindView(R.id.airport)         TextView mAirport;
    @BindView(R.id.airportSpinner)  Spinner mAirportSpinner;

    /**
     * True when the options' type is 2. updateView and the selection listener both use it to
     * choose between arrival and departure.
     */
    private boolean mIsDropOff;

    /**
     * POIs shown in the spinner, in the same order as its adapter rows, so a spinner position
     * indexes straight into this list.
     */
    private List<ProductCarRentalPoi> mAirports;
    private CarRentalPickUpOptions mOpts;
    private final OnItemSelectedListener mOnItemSelectedListener;

    public CRPickUpAirportTag(Context context, ViewGroup parent, OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_pickup_airport, context, onClickListener, parent);

        mAirportSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mOnItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a selection event arriving before updateView has supplied a list.
                if (mAirports == null || mAirports.isEmpty()) {
                    return;
                }

                ProductCarRentalPoi data = mAirports.get(position);

                if (mOpts != null) {
                    if (mIsDropOff) {
                        mOpts.setArrival(data);
                    } else {
                        mOpts.setDeparture(data);
                    }
                }

                mAirport.setText(data == null ? null : data.name());

                if (mModifiedListener != null) {
                    mModifiedListener.onItemModified(68);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    @Override
    @OnClick(R.id.airport)
    public void click(View v) {
        // Only the airport label is handled here: the tap is forwarded to the spinner so its
        // drop-down opens, and any other id falls through to GoodsTag's handler.
        switch (v.getId()) {
            case R.id.airport: {
                mAirportSpinner.performClick();
                return;
            }
        }

        super.click(v);
    }

    @Override
    public void updateView(int position, Object data) {
        // The same data object must implement both PickUpElements and GetCarRentalOptions. If
        // either is missing, the update ends before any view changes.
        Goods.PickUpElements elements = data instanceof Goods.PickUpElements ? (Goods.PickUpElements) data : null;
        ProductCarRental rental = data instanceof Goods.GetCarRentalOptions ? ((Goods.GetCarRentalOptions) data).productCarRental() : null;
        mOpts = rental instanceof CarRentalPickUpOptions ? (CarRentalPickUpOptions) rental : null;

        if (mOpts == null || elements == null) {
            return;
        }

        CarRentalPlaceItem placeItem = elements.pickUpElements();
        // Type 2 means this tag edits the drop-off side
        mIsDropOff = 2 ==  mOpts.type();

        ProductCarRentalPoi departure = mOpts.getDeparture();
        ProductCarRentalPoi arrival = mOpts.getArrival();

        // Drop-off choices come from the arrival POIs of the current departure, so with no
        // departure set the list is null and the spinner keeps its previous adapter.
        mAirports = mIsDropOff ? (departure == null ? null : departure.arrivalPois()) : placeItem.departurePois();

        if (mAirports == null) {
            return;
        }

        ProductCarRentalPoi poi = mIsDropOff ? arrival : departure;

        int selection = 0;

        ArrayList<String> list = new ArrayList<>();

        if (!mAirports.isEmpty()) {
            int size = mAirports.size();
            for (int i=0; i<size; i++) {
                String label = mAirports.get(i).name();
                // Null or empty names become empty strings so that every adapter row stays aligned
                // with mAirports.
                list.add(TextUtils.isEmpty(label) ? "" : label);
            }

            // A stored POI not in the list gives indexOf -1, so the first entry is chosen. For
            // example, a departure absent from three airports yields selection 0, and poi becomes
            // the first airport for the label only; mOpts is not changed here.
            selection = Math.max(0, mAirports.indexOf(poi));
            poi = mAirports.get(selection);
        }

        mAirportSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list));

        // With an empty list, poi is still the stored value, so the label can show a name the
        // spinner does not list.
        mAirport.setText(poi == null ? null : poi.name());

        // Detaching the listener while the selection is set keeps this programmatic change from
        // writing to mOpts or firing onItemModified.
        mAirportSpinner.setOnItemSelectedListener(null);
        mAirportSpinner.setSelection(selection, false);
        mAirportSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
    }
}
