/*
 * Lets the user pick a rental count from 1 to 8 with a spinner and shows the chosen number.
 * updateView loads a Goods.CarRentalAmount and moves the spinner to match it without firing the
 * selection listener. A user selection passes the one-based count to getCarRentalBooking,
 * refreshes the label from the data object, and reports event 41 with that count to
 * mModifiedListener.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

public class CarRentalAmountTag extends GoodsTag
{
    @BindView(R.id.carRentalAmountSpinner)
    Spinner mCarRentalAmountSpinner;

    @BindView(R.id.carRentalAmount)
    TextView mCarRentalAmount;

    private Goods.CarRentalAmount mRentalAmount;
    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public CarRentalAmountTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_car_rental_amount, context, onClickListener, parent);

        // The offset constant comes from GoodsTag, so this spinner's dropdown sits like the other
        // goods spinners.
        mCarRentalAmountSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
        mCarRentalAmountSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, _LIST));

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Selections made before any CarRentalAmount has been bound are ignored.
                if (mRentalAmount != null)
                {
                    // Spinner positions are zero-based, so position 2 requests an amount of 3.
                    mRentalAmount.getCarRentalBooking(position+1);
                    mCarRentalAmount.setText(String.valueOf(mRentalAmount.rentalAmount()));

                    mModifiedListener.onItemModified(41, position+1);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        };
    }

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof Goods.CarRentalAmount)
        {
            mRentalAmount = (Goods.CarRentalAmount) data;
            int amount = mRentalAmount.rentalAmount();
            // Converts the stored count to a spinner index, e.g. amount 3 gives position 2, and
            // amount 0 or less gives position 0.
            int selection = Math.max(0, amount - 1);

            // The listener is detached while the selection is set so that this programmatic change
            // is not reported as a user edit.
            mCarRentalAmountSpinner.setOnItemSelectedListener(null);
            mCarRentalAmountSpinner.setSelection(selection, false);
            mCarRentalAmountSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
            // Shows at least 1, matching the spinner's first entry when the stored amount is 0 or
            // less.
            mCarRentalAmount.setText(String.valueOf(Math.max(1, amount)));
        }
    }

    /**
     * Holds the strings "1" through "8", one per spinner entry.
     */
    static final String[] _LIST = new String[8];

    static
    {
        for (int i = 0; i < _LIST.length; i++)
        {
            _LIST[i] = String.valueOf(i+1);
        }
    }
}
