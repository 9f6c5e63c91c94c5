/*
 * Lazily created single instance that holds a Google Pay handler, the total price as a string
 * (initially "0"), and the currency (always TWD). init and requestPayment each build a fresh
 * handler and start its readiness check. init wraps the check in a CompositeCallback carrying this
 * instance, the refresh layout, the activity and the caller's callback. updatePaymentState either
 * asks for payment using the stored price and currency, or shows a toast and reports the failure.
 * handlePaymentData forwards the sheet's result to the handler. setTotalPrice must run before
 * payment is requested, because the price is read only at request time.
 */
package com.talraria.app.cart;

import tech.cherri.tpdirect.api.TPDMerchant;

import app.callback.CompositeCallback;

import tech.cherri.tpdirect.api.TPDConsumer;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.shop.BookingPaymentActivity;
import com.talraria.app.shop.BookingPaymentCallback;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import app.payment.GooglePayHandler;

import tech.cherri.tpdirect.api.TPDCard;

public class Pay
{
    /**
     * Created on the first getInstance call and reused afterwards, so the price and handler carry
     * over until overwritten.
     */
    private static Pay sPay;

    private GooglePayHandler mTpdGooglePay;
    private String mTotalPrice, mCurrencyCode;

    public static Pay getInstance()
    {
        if (sPay == null)
        {
            Pay pay = new Pay();
            pay.mTotalPrice = "0";
            pay.mCurrencyCode = "TWD";
            sPay = pay;
        }
        return sPay;
    }

    public final void setTotalPrice(int totalPrice)
    {
        // Stored as text because TransactionInfo takes a string; for example, 1500 becomes "1500".
        // No currency scaling is applied.
        mTotalPrice = String.valueOf(totalPrice);
    }

    public final void init(BookingPaymentActivity activity, SwipeRefreshLayout swipeRefreshLayout, BookingPaymentCallback callback)
    {
        // Each call replaces any earlier handler, so later result handling goes to this one.
        mTpdGooglePay = createTpdGooglePay(activity);

        mTpdGooglePay.checkReadyToPay(
            new CompositeCallback(
                    this,
                    swipeRefreshLayout,
                    activity,
                    callback
            ));
    }

    /**
     * Builds a new handler on every call, asking the payer for no phone number, shipping address
     * or email.
     */
    public static GooglePayHandler createTpdGooglePay(BookingPaymentActivity activity)
    {
        // setup the builder for GooglePayment
        TPDCard.AuthMethod[] authMethods = {TPDCard.AuthMethod.Cryptogram3DS};
        // Only the 3-D Secure cryptogram auth method is offered, but every card network is.
        TPDMerchant builder = new TPDMerchant();
        builder.setSupportedNetworks(TPDCard.CardType.values());
        builder.setSupportedAuthMethods(authMethods);
        builder.setMerchantName("Talraria");

        TPDConsumer cardValidation = new TPDConsumer();
        cardValidation.setPhoneNumberRequired(false);
        cardValidation.setShippingAddressRequired(false);
        cardValidation.setEmailRequired(false);

        return new GooglePayHandler(activity, builder, cardValidation);
    }

    public static void updatePaymentState(Pay iGooglePay, SwipeRefreshLayout swipeRefreshLayout, BookingPaymentActivity activity, BookingPaymentCallback callback, boolean isReady, String message)
    {
        // The refresh indicator follows readiness: it is switched on while the payment request
        // goes out and off when Pay is unavailable.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(isReady);
        if (isReady)
        {
            // Uses whatever price and currency this Pay holds at this moment; 180 is passed as the
            // request code.
            iGooglePay.mTpdGooglePay.requestPayment(TransactionInfo.newBuilder()
                    .setTotalPrice(iGooglePay.mTotalPrice)
                    .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                    .setCurrencyCode(iGooglePay.mCurrencyCode)
                    .build(), 180);
        }
        else
        {
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            // A null or empty message falls back to a string resource, so the toast is never
            // blank.
            if (TextUtils.isEmpty(message)) toast.setText(R.string.hint_confirm_google_pay_enabled_or_not);
            toast.show();
            // The callback still receives the original message, which may be empty, along with the
            // false readiness flag.
            callback.onPaymentResult(message, isReady);
        }
    }

    public final void handlePaymentData(Intent data, BookingPaymentCallback successCallback, BookingPaymentCallback errorCallback)
    {
        // Does nothing unless init or requestPayment has built a handler and a result intent was
        // delivered.
        if (mTpdGooglePay != null)
        {
            if (data != null) {
                mTpdGooglePay.handlePaymentData(
                        PaymentData.getFromIntent(data),
                        successCallback,
                        errorCallback
                );
            }
        }
    }

    public final void requestPayment(BookingPaymentActivity activity, BookingPaymentCallback callback)
    {
        // Despite its name, this only rebuilds the handler and runs the readiness check with the
        // caller's callback directly, without the CompositeCallback wrapper.
        mTpdGooglePay = createTpdGooglePay(activity);

        mTpdGooglePay.checkReadyToPay(callback);
    }
}
