package com.talraria.app.shop;

import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;

/**
 * One object serving several payment callbacks for BookingPaymentActivity. The type only matters
 * in e.
 */
public final class BookingPaymentCallback implements
        ia.d_2,
        ia.c_2,
        ia.b_2,
        PayUtil.OnPaymentCallback {

    public final BookingPaymentActivity activity;
    public final int type;

    public BookingPaymentCallback(BookingPaymentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onPayment(
            int orderId,
            PayRequest.PayResultOrder resultOrder,
            PayRequest.PayResultProduction resultProduction) {
        BookingPaymentActivity.handlePayResult(activity, orderId, resultOrder);
    }

    @Override
    public void d(
            String methodId,
            H1.e_2 payload,
            Z1.c_2 merchantRef) {
        // The merchant reference is not passed on.
        BookingPaymentActivity.submitPrimeCardPayment(activity, methodId, payload);
    }

    @Override
    public void e(String methodId, boolean hasOrder) {
        // Type 0 only clears the requesting state. Other types pass hasOrder to
        // applyGooglePaySupport.
        switch (type) {
            case 0:
                BookingPaymentActivity.clearRequesting(activity);
                break;
            default:
                BookingPaymentActivity.applyGooglePaySupport(activity, hasOrder);
                break;
        }
    }

    @Override
    public void g(int orderId, String tradingDocument) {
        // Both arguments are ignored.
        BookingPaymentActivity.finishRequest(activity);
    }
}
