/*
 * Google Pay checkout screen. onCreate builds a handler that accepts every TPD card type and auth
 * method and asks the payer for phone, shipping address and email. Pressing confirm runs the
 * handler's readiness check, passing this activity as part of the check's callback. startPayment
 * then either opens the payment request with a total of "1" TWD or shows the given message. The
 * payment sheet's result comes back through onActivityResult under the same request code, and the
 * PaymentData is handed to the handler with two MultiplexAdapter callbacks.
 */
package com.talraria.app.cart;

import app.threading.DeletePoiTransaction;

import tech.cherri.tpdirect.api.TPDMerchant;

import tech.cherri.tpdirect.api.TPDConsumer;

import app.parse.MultiplexAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import app.payment.GooglePayHandler;

import tech.cherri.tpdirect.api.TPDCard;

public class GooglePayActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Used both when requesting payment and when matching the result, so the two places must use
     * the same value.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 18;

    /** Read by the payment callbacks (MultiplexAdapter kinds 6 and 7), which make no other use of it. */
    public static final int NONE = 0;

    private GooglePayHandler mTpdGooglePay;

    /**
     * Static and reads the activity's handler, so it must be called only after onCreate has built
     * that handler.
     */
    public static void startPayment(GooglePayActivity activity, boolean isReady, String message)
    {
        if (isReady)
        {
            // Price status is final, so the sheet shows the amount as the definitive total.
            activity.mTpdGooglePay.requestPayment(TransactionInfo.newBuilder()
                .setTotalPrice("1")
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode("TWD")
                .build(), LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
        else
        {
            // When not ready, the caller's message is shown as-is in a long toast.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void notifyNetworkStatus(int status, int type) {}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored after the superclass sees them.
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                if (mTpdGooglePay != null) {
                    // A missing result intent, or a handler that does not exist yet, means the
                    // result is dropped without a callback.
                    if (data != null) {
                        mTpdGooglePay.handlePaymentData(
                                PaymentData.getFromIntent(data),
                                new MultiplexAdapter(6),
                                new MultiplexAdapter(7)
                        );
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Relies on onCreate having set the handler before any click can arrive.
                mTpdGooglePay.checkReadyToPay(new DeletePoiTransaction(this, 19));
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_google);

        // setup the builder for GooglePayment
        TPDCard.AuthMethod[] authMethods = TPDCard.AuthMethod.values();
        TPDCard.CardType[] networks = TPDCard.CardType.values();
        TPDMerchant builder = new TPDMerchant();
        builder.setSupportedNetworks(networks);
        builder.setSupportedAuthMethods(authMethods);
        builder.setMerchantName("Talraria");

        // Phone number, shipping address and email are all asked for here. Pay.createTpdGooglePay
        // asks for none of them.
        TPDConsumer cardValidation = new TPDConsumer();
        cardValidation.setPhoneNumberRequired(true);
        cardValidation.setShippingAddressRequired(true);
        cardValidation.setEmailRequired(true);
        mTpdGooglePay = new GooglePayHandler(this, builder, cardValidation);
    }
}
