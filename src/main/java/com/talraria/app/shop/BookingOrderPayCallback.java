/*
 * Callback object for the credit-card payment screen. A payment result goes to onPayResult with
 * its order id and order result, onFailure calls resetCcv, and an expired lock finishes the
 * activity with result code 122 and no data.
 */
package com.talraria.app.shop;

import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.tag.GoodsBookingTag;

import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;

public final class BookingOrderPayCallback implements
        PayUtil.OnPaymentCallback,
        TPDGetPrimeFailureCallback,
        GoodsBookingTag.LockedCallback {

    public final int type;
    public final BookingOrderPayByCreditCardActivity activity;

    public BookingOrderPayCallback(BookingOrderPayByCreditCardActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onLockExpired() {
        BookingBaseActivity activity = this.activity;
        // Both branches call finishWithResult(122, null), so the type value does not change what
        // happens when the lock expires.
        switch (type) {
            case 2: {
                int noAction = BookingOrderPayByCreditCardActivity.NO_ACTION;
                activity.finishWithResult(122, null);
                break;
            }
            default: {
                int noAction = BookingOrderPayByCreditCardActivity.NO_ACTION;
                activity.finishWithResult(122, null);
                break;
            }
        }
    }

    @Override
    public void onPayment(
            int orderId,
            PayRequest.PayResultOrder resultOrder,
            PayRequest.PayResultProduction resultProduction) {
        // resultProduction is not passed on; only orderId and resultOrder reach the activity.
        BookingOrderPayByCreditCardActivity.onPayResult(activity, orderId, resultOrder);
    }

    @Override
    public void onFailure(int orderId, String tradingDocument) {
        BookingOrderPayByCreditCardActivity.resetCcv(activity);
    }
}
