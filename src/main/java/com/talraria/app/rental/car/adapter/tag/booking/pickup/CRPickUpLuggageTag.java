/*
 * Binds a pick-up form row for choosing a luggage count from a spinner whose entries run from the
 * item's min to its max. A label shows the chosen count, and tapping the label opens the spinner.
 * updateView rebuilds the adapter, raises a stored count below min up to min, and selects it while
 * the listener is detached. Later user picks go through the listener, which turns the position
 * back into a count, stores it in the options and reports code 71.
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

public class CRPickUpLuggageTag extends GoodsTag {

    @BindView(R.id.luggage)
    TextView mLuggage;
    @BindView(R.id.luggageSpinner)
    Spinner mLuggageSpinner;
    @BindView(R.id.title)
    PrefixTextView mTitle;

    /**
     * Kept in a field so updateView can remove it and put it back around the selection it makes
     * itself.
     */
    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private CarRentalPickUpOptions mOpts;
    /**
     * Min, max and title rule of the last bound item. The listener needs min to turn a position
     * into a count.
     */
    private MinMaxRequiredTitle mData;

    public CRPickUpLuggageTag(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(R.layout.adapter_item_car_rental_pickup_luggage, context, clickListener, parent);

        // Shifts the spinner's drop-down list vertically by a fixed offset.
        mLuggageSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mData != null) {
                    final int min = mData.min();
                    // Position i maps to count i + min because the list starts at min. With min 1,
                    // position 2 means 3 bags.
                    int luggage = i + min;

                    mLuggage.setText(String.valueOf(luggage));

                    if (mOpts != null) {
                        mOpts.setLuggage(luggage);
                    }
                }

                // Reported on each user selection, whether or not limits are bound.
                if (mModifiedListener != null) {
                    mModifiedListener.onItemModified(71);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    @OnClick(R.id.luggage)
    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.luggage:
                // Tapping the label opens the spinner's drop-down, so the label serves as the
                // control the user touches.
                mLuggageSpinner.performClick();
                break;
            default:
                // Any other id goes to GoodsTag's click handling.
                super.click(view);
        }
    }

    @Override
    public final void updateView(int position, Object item) {
        Goods.PickUpElements pickUpElements = item instanceof Goods.PickUpElements ? (Goods.PickUpElements) item : null;

        CarRentalPickUpOptions opt = null;
        if (item instanceof Goods.GetCarRentalOptions) {
            ProductCarRental productCarRental = ((Goods.GetCarRentalOptions) item).productCarRental();
            if (productCarRental instanceof CarRentalPickUpOptions) {
                opt = (CarRentalPickUpOptions) productCarRental;
            }
        }

        mOpts = opt;

        CarRentalRequest.CarRentalPlaceItem pickUpElement = pickUpElements == null ? null : pickUpElements.pickUpElements();

        mData = pickUpElement == null ? null : pickUpElement.luggage();

        mTitle.setText(mData == null ? null : mData.title());
        mTitle.setIgnorePrefix(mData != null && !mData.isRequired());

        // The count is 0 when no options are bound.
        int luggage = 0;

        if (opt != null) {
            luggage = opt.getLuggage();
        }

        // Without limits no adapter is set here, and the raw count is used as the position.
        int selection = luggage;

        if (mData != null) {
            int max = mData.max();
            int min = mData.min();

            List<Integer> list = new ArrayList<>();

            // Both ends are included: min 0 and max 3 give four entries, 0 to 3. A max below min
            // gives an empty list.
            for (int i = min; i <= max; i++) {
                list.add(i);
            }

            ArrayAdapter<Integer> mTypeAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    list);

            mLuggageSpinner.setAdapter(mTypeAdapter);

            // A count below min is also written back to the options, so the saved value matches
            // the one shown. With min 1 and a stored 0, both become 1.
            if (luggage < min) {
                luggage = min;
                if (opt != null) {
                    opt.setLuggage(luggage);
                }
            }
            // The position counts from min: a count of 3 with min 1 selects index 2.
            selection = luggage - min;
        }

        // The listener is detached while the stored value is selected, so selecting it neither writes
        // back nor fires onItemModified(71). Passing false selects without animation.
        mLuggageSpinner.setOnItemSelectedListener(null);
        mLuggageSpinner.setSelection(selection, false);
        mLuggageSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        // Shows the stored count. A count below min has already been raised to min, so with min 1
        // and a stored 0, the label reads "1" like the spinner.
        mLuggage.setText(String.valueOf(luggage));
    }
}
