package com.talraria.app.cart;

import app.threading.DeletePoiTransaction;

import bitmap.BitmapPoolBucketList;

import validation.CardValidation;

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

import action.ActionCodes;

/**
 * Checks Google Pay readiness, requests a fixed-amount payment, and passes the returned payment
 * data to the handler.
 */
public class GooglePayActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Ties the payment request to its result. requestPayment and onActivityResult must use the
     * same value.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 18;

    private GooglePayHandler mTpdGooglePay;

    /**
     * Receives the readiness result. When not ready, it only shows the message as a long toast.
     */
    public static void startPayment(GooglePayActivity activity, boolean isReady, String message)
    {
        if (isReady)
        {
            // The amount is fixed at "1" TWD and marked final, so the sheet shows no estimate.
            activity.mTpdGooglePay.requestPayment(TransactionInfo.newBuilder()
                .setTotalPrice("1")
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode("TWD")
                .build(), LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
        else
        {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void notifyNetworkStatus(int status, int type) {}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                // Nothing is handled when the handler was never created or the result carries no
                // data.
                if (mTpdGooglePay != null) {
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
                // The handler is created in onCreate, so it exists for any click on the bound
                // view.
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
        int[] authMethods = ActionCodes.codesOf(2);
        int[] networks = ActionCodes.codesOf(6);
        BitmapPoolBucketList builder = new BitmapPoolBucketList(16);
        builder.networks = networks;
        builder.authMethods = authMethods;
        builder.merchantName = "Talraria";

        // All three card checks are on here. Pay.createTpdGooglePay turns the same three off.
        CardValidation cardValidation = new CardValidation();
        cardValidation.expiry = true;
        cardValidation.backSide = true;
        cardValidation.amex = true;
        mTpdGooglePay = new GooglePayHandler(this, builder, cardValidation);
    }
}
