/*
 * Shows the pick-up date and opens a date picker dialog when the date is tapped. updateView caches
 * the place item and options from the bound item. click builds a CarRentalPickUpDatePicker on
 * those options, with a MultiCallback as its listener. applyPickUpOptions puts new options on the
 * tag, refreshes the text, notifies the modified listener and clears the open flag, so it must run
 * before another dialog can open.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.car.CarRentalPickUpDatePicker;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;

public class CRPickUpTimeTag extends GoodsTag {

    @BindView(R.id.getCarTime)
    TextView mGetCarTime;

    private CarRentalPickUpOptions mOpts;
    private CarRentalRequest.CarRentalPlaceItem mPu;

    /**
     * Set while a picker is shown so repeated taps do not stack dialogs. Only applyPickUpOptions
     * clears it.
     */
    private boolean mIsOpened;

    public CRPickUpTimeTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(resId, context, onClickListener, viewGroup);
    }

    @OnClick(R.id.getCarTime)
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.getCarTime:
                if (mPu != null && mOpts != null && !mIsOpened) {
                    Context context = getContext();

                    // The dialog needs a fragment manager, so nothing opens when the context is
                    // not a FragmentActivity.
                    if (context instanceof FragmentActivity) {
                        final FragmentActivity fragment = (FragmentActivity) context;

                        final MultiCallback multiCallback = new MultiCallback(this, 10);
                        final CarRentalPickUpDatePicker picker = new CarRentalPickUpDatePicker();
                        picker.setOptions(mOpts);
                        picker.setOnDatePickedListener(multiCallback);
                        picker.initDatePicker();
                        picker.show(fragment.getSupportFragmentManager(), "");

                        mIsOpened = true;
                    }
                }
                break;
            default:
                super.click(v);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        Goods.PickUpElements pickUp = object instanceof Goods.PickUpElements ? (Goods.PickUpElements) object : null;
        mPu = pickUp == null ? null : pickUp.pickUpElements();

        ProductCarRental pc = object instanceof Goods.GetCarRentalOptions ? ((Goods.GetCarRentalOptions) object).productCarRental() : null;
        mOpts = pc instanceof CarRentalPickUpOptions ? (CarRentalPickUpOptions) pc : null;

        // Without options the text is left unchanged.
        if (mOpts != null) {
            mGetCarTime.setText(mOpts.getPickUpDateString());
        }
    }

    public static void applyPickUpOptions(CRPickUpTimeTag tag, CarRentalPickUpOptions carRentalPickUpOptions) {
        if (carRentalPickUpOptions != null) {
            tag.mOpts = carRentalPickUpOptions;
            tag.mGetCarTime.setText(carRentalPickUpOptions.getPickUpDateString());

            if (tag.mModifiedListener != null) {
                tag.mModifiedListener.onItemModified(69);
            }
        }

        // Cleared even for null options, so a tap can open the picker again afterwards.
        tag.mIsOpened = false;
    }
}
