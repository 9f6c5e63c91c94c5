/*
 * Shows a seat-count picker for a car rental pick-up item: a text view shows the current count,
 * and tapping it opens a spinner. updateView reads the seat limits and the options object from the
 * bound item. It builds one spinner entry per allowed count and selects the current count without
 * firing the listener. When the user picks an entry, the listener turns the position back into a
 * count, stores it in the options and notifies the modified listener. mData and mOpts are shared
 * by updateView and the listener, so a selection always applies to the item bound last.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.PrefixTextView;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpSeatsTag extends GoodsTag {

    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.seats)
    TextView mSeats;

    @BindView(R.id.seatsSpinner)
    Spinner mSeatsSpinner;

    /**
     * Options object the chosen count is written into. It is null when the bound item's product is
     * not a CarRentalPickUpOptions, and then no choice is stored.
     */
    private CarRentalPickUpOptions mOpts;
    private MinMaxRequiredTitle mData;

    public CRPickUpSeatsTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_pickup_seats, context, onClickListener, viewGroup);

        // The spinner is used right after super, so the parent constructor must already have bound
        // the views.
        mSeatsSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
    }

    @OnClick(R.id.seats)
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.seats:
                // The count text opens the spinner's dropdown.
                mSeatsSpinner.performClick();
                break;
            default:
                super.click(v);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        Goods.PickUpElements pickUp = object instanceof Goods.PickUpElements ? (Goods.PickUpElements) object : null;

        ProductCarRental pc = object instanceof Goods.GetCarRentalOptions ? ((Goods.GetCarRentalOptions) object).productCarRental() : null;
        mOpts = pc instanceof CarRentalPickUpOptions ? (CarRentalPickUpOptions) pc : null;

        CarRentalRequest.CarRentalPlaceItem e = pickUp == null ? null : pickUp.pickUpElements();
        MinMaxRequiredTitle seat = mData = e == null ? null : e.seat();

        mTitle.setText(seat == null ? null : seat.title());
        mTitle.setIgnorePrefix(seat != null && !seat.isRequired());

        // A stored count wins. Without options the minimum is used, or 1 when no limits are bound.
        // With options holding 4 and min 2, num is 4 and the index below becomes 2.
        int num = mOpts == null ? (seat == null ? 1 : seat.min()) : mOpts.getSeat();
        mSeats.setText(String.valueOf(num));

        int spinner = num;

        if (seat != null) {
            int max = seat.max();
            int min = seat.min();

            List<Integer> spinnerA = new ArrayList<>();

            // One entry per count, inclusive: min 1 and max 4 gives [1, 2, 3, 4]. The count below
            // is clamped up to min, so num 0 with min 1 still selects the first entry.
            for (int i = min; i <= max; i++) {
                spinnerA.add(i);
            }

            // A count below min is raised to min and written back to the options, so it lines up
            // with index 0.
            if (num < min) {
                num = min;
                if (mOpts != null) {
                    mOpts.setSeat(num);
                }
            }

            // Spinner index is the offset from the minimum seat count
            spinner = num - min;

            mSeatsSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerA));
        }

        // Detach the listener so the programmatic selection is not reported as a change
        mSeatsSpinner.setOnItemSelectedListener(null);
        mSeatsSpinner.setSelection(spinner, false);
        mSeatsSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        // Set again because the clamp above may have changed num.
        mSeats.setText(String.valueOf(num));
    }

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mData != null) {
                // The position maps back to a count: min 2 and position 3 give 5.
                int num = mData.min() + position;
                mSeats.setText(String.valueOf(num));

                if (mOpts != null) {
                    mOpts.setSeat(num);
                }
            }

            // Notified on every selection, even when no seat limits are bound.
            if (mModifiedListener != null) {
                mModifiedListener.onItemModified(71);
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
