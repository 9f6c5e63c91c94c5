/*
 * Binds each view of CarRentalPaidSummaryTag to the tag's fields by id. It also sends debounced
 * taps on the booking number and product detail to the tag's click method. unbind nulls every
 * field and detaches both listeners.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CarRentalPaidSummaryTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalPaidSummaryTag target;

    /**
     * These two views carry click listeners, so they are kept for unbind to detach.
     */
    private View viewBookingNo;
    private View viewBookingProductDetail;

    /**
     * The base binding is created first, with the source view's context. Every lookup is required,
     * so a layout missing any id fails here with that field's description.
     */
    public CarRentalPaidSummaryTag_ViewBinding(CarRentalPaidSummaryTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // This view is both a field and a click source, so it is found untyped first, then cast,
        // and then given its listener.
        view = Utils.findRequiredView(source, R.id.bookingNo, "field 'mBookingNo' and method 'click'");
        target.mBookingNo = Utils.castView(view, R.id.bookingNo, "field 'mBookingNo'", TextView.class);
        viewBookingNo = view;
        // The debouncing listener drops rapid repeat taps before they reach target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        // Handled the same way as the booking number: stored, cast and given a debounced click.
        view = Utils.findRequiredView(source, R.id.bookingProductDetail, "field 'mBookingProductDetail' and method 'click'");
        target.mBookingProductDetail = Utils.castView(view, R.id.bookingProductDetail, "field 'mBookingProductDetail'", TextView.class);
        viewBookingProductDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        // The remaining views are display-only and are looked up directly with their types.
        target.mBookingStatus = Utils.findRequiredViewAsType(source, R.id.bookingStatus, "field 'mBookingStatus'", TextView.class);
        target.mBookingPaymentStatus = Utils.findRequiredViewAsType(source, R.id.bookingPaymentStatus, "field 'mBookingPaymentStatus'", TextView.class);
        target.mGetCarPlace = Utils.findRequiredViewAsType(source, R.id.getCarPlace, "field 'mGetCarPlace'", TextView.class);
        target.mReturnCarPlace = Utils.findRequiredViewAsType(source, R.id.returnCarPlace, "field 'mReturnCarPlace'", TextView.class);
        target.mGetCarTime = Utils.findRequiredViewAsType(source, R.id.getCarTime, "field 'mGetCarTime'", TextView.class);
        target.mReturnCarTime = Utils.findRequiredViewAsType(source, R.id.returnCarTime, "field 'mReturnCarTime'", TextView.class);
        target.mRentDuration = Utils.findRequiredViewAsType(source, R.id.rentDuration, "field 'mRentDuration'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
        target.mOptionsPanel = Utils.findRequiredViewAsType(source, R.id.optionsPanel, "field 'mOptionsPanel'", LinearLayout.class);
        target.mOptMultiNote = Utils.findRequiredViewAsType(source, R.id.optMultiNote, "field 'mOptMultiNote'", LinearLayout.class);
        // The returnCarTimePanel id fills the mReturnCarPanel field, which the tag's constructor
        // makes visible.
        target.mReturnCarPanel = Utils.findRequiredViewAsType(source, R.id.returnCarTimePanel, "field 'mReturnCarPanel'", LinearLayout.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
        target.mRentName = Utils.findRequiredViewAsType(source, R.id.rentName, "field 'mRentName'", TextView.class);
        target.mRentEmail = Utils.findRequiredViewAsType(source, R.id.rentEmail, "field 'mRentEmail'", TextView.class);
        target.mRentContactNo = Utils.findRequiredViewAsType(source, R.id.rentContactNo, "field 'mRentContactNo'", TextView.class);
        target.mRentVat = Utils.findRequiredViewAsType(source, R.id.rentVat, "field 'mRentVat'", LinearLayout.class);
        target.mRentVatNumber = Utils.findRequiredViewAsType(source, R.id.rentVatNumber, "field 'mRentVatNumber'", TextView.class);
        // The pricePanel id fills mRentTotalPrice, the container the tag passes to bindPrices.
        target.mRentTotalPrice = Utils.findRequiredViewAsType(source, R.id.pricePanel, "field 'mRentTotalPrice'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        CarRentalPaidSummaryTag target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookingNo = null;
        target.mBookingProductDetail = null;
        target.mBookingStatus = null;
        target.mBookingPaymentStatus = null;
        target.mGetCarPlace = null;
        target.mReturnCarPlace = null;
        target.mGetCarTime = null;
        target.mReturnCarTime = null;
        target.mRentDuration = null;
        target.mOptions = null;
        target.mOptionsPanel = null;
        target.mOptMultiNote = null;
        target.mReturnCarPanel = null;
        target.mLogo = null;
        target.mRentName = null;
        target.mRentEmail = null;
        target.mRentContactNo = null;
        target.mRentVat = null;
        target.mRentVatNumber = null;
        target.mRentTotalPrice = null;

        // Removing the listeners stops the views from keeping a reference to the tag after unbind.
        viewBookingNo.setOnClickListener(null);
        viewBookingNo = null;
        viewBookingProductDetail.setOnClickListener(null);
        viewBookingProductDetail = null;
    }
}
