/*
 * Binds a pick-up form row where the user types a flight number and writes each edit straight into
 * the pick-up options of the bound item. updateView takes the options and the row's title rule
 * from the item, then refills the text box while the watcher is detached. After that, each user
 * edit passes through the watcher, which stores the text in those options. The modified listener
 * is told with code 70 only when the stored number goes from empty to non-empty.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.PrefixTextView;

import java.util.List;

public class CRPickUpFlightNumberTag extends GoodsTag {

    @BindView(R.id.flightNumber)
    EditText mFlightNumber;
    @BindView(R.id.title)
    PrefixTextView mTitle;

    /**
     * Options of the item last bound. When that item carries none this is null, and typed text is
     * then not stored anywhere.
     */
    private CarRentalPickUpOptions mOpts;
    private Goods.GetCarPlace mData;
    private List<CarRental.ProductCarRentalPoi> mPOIs;
    /**
     * A single watcher is kept in a field so updateView can remove the same object it added. A new
     * instance on each bind would leave the old one attached, and the listeners would stack up.
     */
    private final TextWatcher mTextWatcher;

    public CRPickUpFlightNumberTag(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(R.layout.adapter_item_car_rental_pickup_flight_number, context, clickListener, parent);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String flightNumber = s.toString();
                // The old value is read before it is overwritten, so the change from empty to
                // filled can be detected. With stored null and typed "A", code 70 fires. Changing
                // "AB" to "ABC" or clearing the box fires nothing. With no options bound, the old
                // value stays null, so every non-empty edit fires it.
                String originFlightNumber = null;
                if (mOpts != null) {
                    originFlightNumber = mOpts.getFlightNumber();
                    mOpts.setFlightNumber(flightNumber);
                }

                if (mModifiedListener != null) {
                    if (TextUtils.isEmpty(originFlightNumber)
                            && !TextUtils.isEmpty(flightNumber)) {
                        mModifiedListener.onItemModified(70);
                    }
                }
            }
        };
    }

    @Override
    public final void updateView(int position, Object item) {
        // The item may implement PickUpElements, GetCarRentalOptions, both or neither. A missing
        // interface just leaves its value null.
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

        final MinMaxRequiredTitle title = pickUpElement == null ? null : pickUpElement.flightNumber();

        mTitle.setText(title == null ? null : title.title());
        // setIgnorePrefix gets true only when a title exists and is not required. With no title it
        // gets false.
        mTitle.setIgnorePrefix(title != null && !title.isRequired());

        // Detaching the watcher before setText keeps the filled-in value from running
        // afterTextChanged. Otherwise a plain rebind would rewrite the options and could report
        // code 70.
        mFlightNumber.removeTextChangedListener(mTextWatcher);
        mFlightNumber.setText(mOpts != null ? mOpts.getFlightNumber() : null);
        mFlightNumber.addTextChangedListener(mTextWatcher);
    }
}
