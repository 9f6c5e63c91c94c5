/*
 * Routes Google Pay and payment-API results to BookingPaymentActivity's static handlers. A prime
 * from Google Pay is sent to submitPrimeCardPayment, a payment outcome goes to handlePayResult,
 * and onFailure ends the request with finishRequest.
 */
package com.talraria.app.shop;

import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;

import app.payment.ReadyCallback;

import tech.cherri.tpdirect.api.TPDCardInfo;
import tech.cherri.tpdirect.api.TPDMerchantReferenceInfo;
import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;

/**
 * One object serving several payment callbacks for BookingPaymentActivity. The type only matters
 * in onPaymentResult.
 */
public final class BookingPaymentCallback implements
        TPDGooglePayGetPrimeSuccessCallback,
        ReadyCallback,
        TPDGetPrimeFailureCallback,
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
    public void onSuccess(
            String methodId,
            TPDCardInfo payload,
            TPDMerchantReferenceInfo merchantRef) {
        // merchantRef is dropped; only the method id and card info are forwarded.
        BookingPaymentActivity.submitPrimeCardPayment(activity, methodId, payload);
    }

    @Override
    public void onPaymentResult(String methodId, boolean hasOrder) {
        // Type 0 calls clearRequesting and ignores hasOrder, while any other type passes hasOrder
        // to applyGooglePaySupport. Callers must construct the instance with the type whose
        // behaviour they want here.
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
    public void onFailure(int orderId, String tradingDocument) {
        BookingPaymentActivity.finishRequest(activity);
    }
}
