/*
 * Connects the paid summary tag's eleven views to its fields by id, and hooks the booking-number
 * and product-detail views to the tag's click method. Each view is looked up as required, so a
 * layout that lacks one of these ids, or holds the wrong type there, fails at bind time. The two
 * clickable views are kept in their own fields, so unbind can remove their listeners after the
 * tag's fields are nulled.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CRPickUpPaidSummaryTag_ViewBinding extends GoodsTag_ViewBinding {
    /**
     * Nulled on unbind, and that null is used as the sign that bindings are already cleared.
     */
    private CRPickUpPaidSummaryTag target;

    /**
     * Held only so unbind can detach the click listener set on the booking number.
     */
    private View bookingNoClickView;
    /**
     * Held only so unbind can detach the click listener set on the product detail.
     */
    private View bookingProductDetailClickView;

    public CRPickUpPaidSummaryTag_ViewBinding(CRPickUpPaidSummaryTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mPickUpOptsPanel = Utils.findRequiredViewAsType(source, R.id.pickUpOptsPanel, "field 'mPickUpOptsPanel'", LinearLayout.class);
        View view;
        // One lookup both fills the field and receives the listener. castView checks the type
        // separately.
        view = Utils.findRequiredView(source, R.id.bookingNo, "field 'mBookingNo' and method 'click'");
        target.mBookingNo = Utils.castView(view, R.id.bookingNo, "field 'mBookingNo'", TextView.class);
        bookingNoClickView = view;
        // Each tap reaches target.click, which for these ids passes it on to GoodsTag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bookingProductDetail, "field 'mBookingProductDetail' and method 'click'");
        target.mBookingProductDetail = Utils.castView(view, R.id.bookingProductDetail, "field 'mBookingProductDetail'", TextView.class);
        bookingProductDetailClickView = view;
        // Same hookup as the booking number: taps on the product detail also go to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        target.mBookingStatus = Utils.findRequiredViewAsType(source, R.id.bookingStatus, "field 'mBookingStatus'", TextView.class);
        target.mBookingPaymentStatus = Utils.findRequiredViewAsType(source, R.id.bookingPaymentStatus, "field 'mBookingPaymentStatus'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
        target.mOptionsPanel = Utils.findRequiredViewAsType(source, R.id.optionsPanel, "field 'mOptionsPanel'", LinearLayout.class);
        target.mUserInfoPanel = Utils.findRequiredViewAsType(source, R.id.userInfo, "field 'mUserInfoPanel'", LinearLayout.class);
        target.mOptMultiNote = Utils.findRequiredViewAsType(source, R.id.optMultiNote, "field 'mOptMultiNote'", LinearLayout.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
        // The field mRentTotalPrice is bound to the pricePanel id; the field name and the id
        // differ.
        target.mRentTotalPrice = Utils.findRequiredViewAsType(source, R.id.pricePanel, "field 'mRentTotalPrice'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        CRPickUpPaidSummaryTag target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickUpOptsPanel = null;
        target.mBookingNo = null;
        target.mBookingProductDetail = null;
        target.mBookingStatus = null;
        target.mBookingPaymentStatus = null;
        target.mOptions = null;
        target.mOptionsPanel = null;
        target.mUserInfoPanel = null;
        target.mOptMultiNote = null;
        target.mLogo = null;
        target.mRentTotalPrice = null;

        // Listeners are removed through the stored views, which are still held after the tag's
        // fields are nulled.
        bookingNoClickView.setOnClickListener(null);
        bookingNoClickView = null;
        bookingProductDetailClickView.setOnClickListener(null);
        bookingProductDetailClickView = null;
    }
}
