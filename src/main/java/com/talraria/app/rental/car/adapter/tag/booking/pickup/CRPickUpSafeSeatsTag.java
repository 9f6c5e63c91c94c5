/*
 * Row that lets the user choose how many safe seats to add to a pick-up booking. updateView reads
 * the seat limits, title and price from the place settings and the current count from the shared
 * CarRentalPickUpOptions, then fills a spinner with every value from min to max and preselects the
 * current count. Choosing a spinner entry writes that count back into the shared options, updates
 * the count text and notifies the modified listener. Tapping the safe-seats panel opens the
 * spinner.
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
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.PrefixTextView;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpSafeSeatsTag extends GoodsTag {

    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.safeSeats)
    TextView mSafeSeats;

    @BindView(R.id.safeSeatsPrice)
    TextView mSafeSeatsPrice;

    @BindView(R.id.safeSeatsCount)
    TextView mSafeSeatsCount;

    @BindView(R.id.safeSeatsSpinner)
    Spinner mSafeSeatsSpinner;

    /**
     * The booking's pick-up options, replaced on every bind; the spinner listener writes the
     * chosen count into it.
     */
    private CarRentalPickUpOptions mOpts;
    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Safe-seat entry from the place settings, supplying min, max, title, price and whether it is
     * required; null when the payload has none.
     */
    private CarRentalRequest.AirportTransferOpts mData;

    public CRPickUpSafeSeatsTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_car_rental_pickup_notes, context, listener, parent);
        // _OFFSET_SPINNER comes from GoodsTag and shifts the drop-down below the spinner.
        mSafeSeatsSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (getData(CRPickUpSafeSeatsTag.this) != null) {
                    // Spinner positions start at min, so the value is min plus position; with min
                    // 1, position 2 means 3 seats.
                    final int resolve = getData(CRPickUpSafeSeatsTag.this).min() + position;
                    if (getOpts(CRPickUpSafeSeatsTag.this) != null) {
                        getOpts(CRPickUpSafeSeatsTag.this).setSafeSeats(resolve);
                    }
                    mSafeSeatsCount.setText(String.valueOf(resolve));
                }
                // Both accessors return the same mModifiedListener field, so the null check covers
                // the call below.
                if (getModifiedListener(CRPickUpSafeSeatsTag.this) != null) {
                    getModifiedListenerAlt(CRPickUpSafeSeatsTag.this).onItemModified(73);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    @OnClick({R.id.safeSeatsPanel})
    public void click(View v) {
        // Clicks on the safe-seats panel open the spinner's drop-down; any other view falls
        // through to GoodsTag's handling.
        if (v.getId() == R.id.safeSeatsPanel) {
            mSafeSeatsSpinner.performClick();
        } else {
            super.click(v);
        }
    }

    @Override
    public final void updateView(int position, Object payload) {
        final Goods.PickUpElements pickUpOpts = payload instanceof Goods.PickUpElements ? (Goods.PickUpElements) payload : null;
        Goods.GetCarRentalOptions getOpts = payload instanceof Goods.GetCarRentalOptions ? (Goods.GetCarRentalOptions) payload : null;
        ProductCarRental productCarRental = getOpts == null ? null : getOpts.productCarRental();
        mOpts = productCarRental instanceof CarRentalPickUpOptions ? (CarRentalPickUpOptions) productCarRental : null;

        CarRentalRequest.CarRentalPlaceItem placeItem = pickUpOpts == null ? null : pickUpOpts.pickUpElements();
        mData = placeItem == null ? null : placeItem.safeSeat();
        // The title prefix is ignored only when the entry exists and is optional.
        mTitle.setIgnorePrefix(mData != null && !mData.isRequired());

        final int minSafeSeats = mData == null ? 0 : mData.min();
        final int maxSafeSeats = mOpts == null ? 0 : mOpts.getSafeSeats();
        // The shown count is never below the entry's minimum; with min 1 and a stored count of 0
        // the row shows 1.
        final int seats = Math.max(minSafeSeats, maxSafeSeats);

        mSafeSeats.setText(mData == null ? null : mData.title());
        mSafeSeatsCount.setText(String.valueOf(seats));

        ProductRentPrice price = mData == null ? null : mData.price();
        mSafeSeatsPrice.setText(
                price == null ? null : String.valueOf(price.getSpecialPrice())
        );

        int setSeats = seats;

        // Without a safe-seat entry the spinner keeps whatever adapter it had and is only given an
        // index.
        if (mData != null) {
            final int max = mData.max();
            final int min = mData.min();

            List<Integer> args = new ArrayList<>();
            // The range is inclusive, so min 0 and max 3 gives the four choices 0, 1, 2, 3.
            for (int i = min; i <= max; i++) {
                args.add(i);
            }

            mSafeSeatsSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, args));
            // Converts the count to a spinner index; since seats is already at least min here, min
            // 0 with 2 seats gives index 2.
            setSeats = Math.max(min, seats) - min;
        }

        mSafeSeatsSpinner.setOnItemSelectedListener(null);
        mSafeSeatsSpinner.setSelection(setSeats, false);

        // Reattached on every bind, so later user choices update mOpts and notify the modified
        // listener.
        mSafeSeatsSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        mSafeSeatsCount.setText(String.valueOf(seats));
    }

    /**
     * Static accessors used by the anonymous selection listener to read the current bind's state.
     */
    public static CarRentalRequest.AirportTransferOpts getData(CRPickUpSafeSeatsTag i) {
        return i.mData;
    }

    public static CarRentalPickUpOptions getOpts(CRPickUpSafeSeatsTag i) {
        return i.mOpts;
    }

    public static Goods.ItemModifiedListener getModifiedListener(CRPickUpSafeSeatsTag i) {
        return i.mModifiedListener;
    }

    public static Goods.ItemModifiedListener getModifiedListenerAlt(CRPickUpSafeSeatsTag i) {
        return i.mModifiedListener;
    }
}
