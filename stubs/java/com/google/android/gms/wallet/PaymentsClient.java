/*
 * Stand-in for Google Play services Wallet's com.google.android.gms.wallet.PaymentsClient
 * (play-services-wallet, not served here). No Google Pay account is present, so this client
 * answers "not ready to pay" to every readiness request and fails every payment sheet request
 * with the API's "unavailable" status: nothing is ever paid through it.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Answers false: no payment method can be used on this device. A malformed request fails. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            new JSONObject(request.toJson()).getJSONArray("allowedPaymentMethods");
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
        return Tasks.forResult(false);
    }

    /** Fails: no payment sheet can be shown, so no payment data is ever returned. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available on this device")));
    }
}
