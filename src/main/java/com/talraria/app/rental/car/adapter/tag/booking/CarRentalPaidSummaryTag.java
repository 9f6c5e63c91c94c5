/*
 * Renders the summary of a paid car-rental booking from one item object: order number and
 * statuses, pick-up and return places and times, rental duration, notes, merchant logo, price
 * breakdown and renter contact and VAT details. Most fields are either set from the matching Goods
 * interface or cleared when the item lacks it. Place, note and VAT rendering go through static
 * helpers on CarRentalPaymentSummaryTag; multi-note and price rendering use bindNotes and
 * bindPrices inherited from GoodsTag. Taps on the booking number and the product detail go to the
 * base tag's click handling.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.fresco.TalrariaImageView;

/**
 * Always inflates the paid-summary layout, unlike the sibling tags, which take the layout id from
 * the caller.
 */
public class CarRentalPaidSummaryTag extends GoodsTag {

    @BindView(R.id.bookingNo)                     TextView                   mBookingNo;
    @BindView(R.id.bookingProductDetail)          TextView                   mBookingProductDetail;
    @BindView(R.id.bookingStatus)                 TextView                   mBookingStatus;
    @BindView(R.id.bookingPaymentStatus)          TextView                   mBookingPaymentStatus;
    @BindView(R.id.getCarPlace)                   TextView                   mGetCarPlace;
    @BindView(R.id.returnCarPlace)                TextView                   mReturnCarPlace;
    @BindView(R.id.getCarTime)                    TextView                   mGetCarTime;
    @BindView(R.id.returnCarTime)                 TextView                   mReturnCarTime;
    @BindView(R.id.rentDuration)                  TextView                   mRentDuration;
    @BindView(R.id.options)                       TextView                   mOptions;
    @BindView(R.id.optionsPanel)                  LinearLayout               mOptionsPanel;
    @BindView(R.id.optMultiNote)                  LinearLayout               mOptMultiNote;
    @BindView(R.id.returnCarTimePanel)            LinearLayout               mReturnCarPanel;
    @BindView(R.id.logo)                          TalrariaImageView mLogo;
    @BindView(R.id.rentName)                      TextView                   mRentName;
    @BindView(R.id.rentEmail)                     TextView                   mRentEmail;
    @BindView(R.id.rentContactNo)                 TextView                   mRentContactNo;
    @BindView(R.id.rentVat)                       LinearLayout               mRentVat;
    @BindView(R.id.rentVatNumber)                 TextView                   mRentVatNumber;
    @BindView(R.id.pricePanel)                    LinearLayout               mRentTotalPrice;

    public CarRentalPaidSummaryTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_paid_summary, context, onClickListener, parent);

        // Relies on the super constructor having already bound the views, or this field would
        // still be null. It makes sure the return-time panel is shown.
        mReturnCarPanel.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.bookingNo, R.id.bookingProductDetail})
    @Override
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int type, Object needsObj) {
        mBookingProductDetail.setText(needsObj instanceof Goods.Info ? ((Goods.Info) needsObj).title() : null);

        // The serial number is shown through String.valueOf. The two status texts are built by the
        // order with the current context.
        mBookingNo.setText(needsObj instanceof Goods.Order ? String.valueOf(((Goods.Order) needsObj).serialNo()) : null);
        mBookingPaymentStatus.setText(needsObj instanceof Goods.Order ? ((Goods.Order) needsObj).paymentStatusMsg(getContext()) : null);
        mBookingStatus.setText(needsObj instanceof Goods.Order ? ((Goods.Order) needsObj).orderStatusMsg(getContext()) : null);

        // Fills both place views from the item.
        CarRentalPaymentSummaryTag.bindPlaces(getContext(), mGetCarPlace, mReturnCarPlace, needsObj);

        mGetCarTime.setText(needsObj instanceof Goods.GetCarTime ? ((Goods.GetCarTime) needsObj).getCarTime() : null);
        mReturnCarTime.setText(needsObj instanceof Goods.ReturnCarTime ? ((Goods.ReturnCarTime) needsObj).returnCarTime() : null);
        if(needsObj instanceof Goods.RentDuration) {
            mRentDuration.setText(String.valueOf(((Goods.RentDuration) needsObj).rentActualDuration()));
        }

        CarRentalPaymentSummaryTag.bindNote(mOptionsPanel, mOptions, needsObj);
        // The multi-note container receives null when the item has no Goods.MultiNotes.
        bindNotes(mOptMultiNote, needsObj instanceof Goods.MultiNotes ? ((Goods.MultiNotes)needsObj).notes() : null);

        // With no order, or an order without a merchant, the logo is hidden and its image is set
        // to null.
        Goods.Merchant merchant = needsObj instanceof Goods.Order ? ((Goods.Order)needsObj).merchant() : null;

        // The image comes from the value returned by merchantPhone().
        mLogo.setImage( (merchant == null) ? null : merchant.merchantPhone());
        mLogo.setVisibility((merchant == null) ? View.GONE : View.VISIBLE);

        Goods.Price price = needsObj instanceof Goods.Order ? ((Goods.Order) needsObj).priceUnit() : null;

        // The price panel is rebuilt from the order's priceUnit(). It receives null when the item
        // is not a Goods.Order.
        bindPrices(mRentTotalPrice, price);

        mRentName.setText(needsObj instanceof Goods.Name ? ((Goods.Name) needsObj).name() : null);
        mRentEmail.setText(needsObj instanceof Goods.BuyerEmail ? ((Goods.BuyerEmail) needsObj).email() : null);
        mRentContactNo.setText(needsObj instanceof Goods.BuyerPhone ? ((Goods.BuyerPhone)needsObj).phone() : null);

        CarRentalPaymentSummaryTag.bindVatRule(mRentVat, mRentVatNumber, needsObj);
    }
}
