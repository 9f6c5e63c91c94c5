/*
 * Shows a pick-up sign count picker with the sign's title and price. Tapping the panel opens a
 * spinner that lists every allowed count. updateView reads the sign limits and options from the
 * bound item, fills the spinner from min to max, and selects the current count with its listener
 * detached. A user selection converts the position back to a count, stores it in the options and
 * notifies the modified listener.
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
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpSignTag extends GoodsTag {

    @BindView(R.id.pickUpSign)
    TextView mPickUpSign;

    @BindView(R.id.pickUpSignCount)
    TextView mPickUpSignCount;

    @BindView(R.id.pickUpSignPrice)
    TextView mPickUpSignPrice;

    @BindView(R.id.pickUpSignSpinner)
    Spinner mPickUpSignSpinner;

    private CarRentalPickUpOptions mOpts;
    /**
     * Sign limits, title and price of the bound item. The listener reads min from it to turn a
     * position into a count.
     */
    private CarRentalRequest.AirportTransferOpts mData;

    public CRPickUpSignTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_pickup_sign, context, onClickListener, viewGroup);

        mPickUpSignSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
    }

    @OnClick(R.id.pickUpSignPanel)
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.pickUpSignPanel:
                // Tapping anywhere on the panel opens the spinner's dropdown.
                mPickUpSignSpinner.performClick();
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
        mData = e == null ? null : e.pickupSign();

        int min = mData == null ? 0 : mData.min();
        // The stored count is raised to min for display only, and the options keep their own
        // value. With min 0 and options holding 2, num is 2.
        int num = Math.max(min, mOpts == null ? 0 : mOpts.getPickUpSign());
        mPickUpSign.setText(mData == null ? null : mData.title());
        mPickUpSignCount.setText(String.valueOf(num));

        int spinner = num;

        ProductRentPrice productRentPrice = mData == null ? null : mData.price();
        // Shows the special price, or clears the text when the sign has no price.
        mPickUpSignPrice.setText(productRentPrice == null ? null : String.valueOf(productRentPrice.getSpecialPrice()));

        if (mData != null) {
            final int max = mData.max();

            List<Integer> spinnerA = new ArrayList<>();

            // The range is inclusive: min 0 and max 3 give [0, 1, 2, 3], so the index equals the
            // count when min is 0.
            for (int i = min; i <= max; i++) {
                spinnerA.add(i);
            }

            // Spinner index is the offset from the minimum sign count
            spinner = Math.max(min, num) - min;

            mPickUpSignSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerA));
        }

        // Detach the listener so the programmatic selection is not reported as a change
        mPickUpSignSpinner.setOnItemSelectedListener(null);
        mPickUpSignSpinner.setSelection(spinner, false);
        mPickUpSignSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        mPickUpSignCount.setText(String.valueOf(num));
    }

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mData != null) {
                // min 1 and position 2 give a count of 3.
                int num = mData.min() + position;

                if (mOpts != null) {
                    mOpts.setPickUpSign(num);
                }

                mPickUpSignCount.setText(String.valueOf(num));
            }

            // Notified even when no sign data is bound.
            if (mModifiedListener != null) {
                mModifiedListener.onItemModified(74);
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
