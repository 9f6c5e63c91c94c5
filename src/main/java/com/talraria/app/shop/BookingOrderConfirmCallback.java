/*
 * Serves two callbacks for the order-confirm screen. A finished buyer update reports its error
 * count to onBuyerRequestDone. A dialog's positive button closes the task's activities with
 * finishAffinity, and other buttons do nothing.
 */
package com.talraria.app.shop;

import com.talraria.app.shop.request.BuyerInfoUtil;

import java.util.List;

public final class BookingOrderConfirmCallback implements
        dialog.ButtonCallback,
        BuyerInfoUtil.UpdatedBuyerPartnerCallback {

    public final BookingOrderConfirmActivity activity;

    public BookingOrderConfirmCallback(BookingOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BookingBaseActivity activity, List buyers, int errors) {
        BookingOrderConfirmActivity.onBuyerRequestDone(this.activity, errors);
    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType which) {
        int defaultCode = BookingOrderConfirmActivity.DEFAULT_CODE;
        BookingOrderConfirmActivity activity = this.activity;
        switch (which) {
            case POSITIVE:
                activity.finishAffinity();
                break;
            default:
                break;
        }
    }
}
