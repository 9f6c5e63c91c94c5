/*
 * Runs Google Pay through the payment SDK in three steps. checkReadyToPay creates the
 * PaymentsClient and reports readiness. requestPayment builds a PaymentDataRequest and launches
 * loadPaymentData through AutoResolveHelper. handlePaymentData pulls the token out of the
 * PaymentData and asks AppUtils to exchange it for a prime, with this object as the listener. The
 * answer comes back through onResponse or onError, which deliver it to the callbacks stored by
 * handlePaymentData, so these calls must come in that order. buildCardPaymentMethod supplies the
 * same card method to both the readiness request and the payment request.
 */
package app.payment;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDConsumer;
import tech.cherri.tpdirect.api.TPDMerchant;

import tech.cherri.tpdirect.api.TPDCardInfo;

import tech.cherri.tpdirect.api.TPDMerchantReferenceInfo;

import com.google.android.gms.common.api.ApiException;

import app.util.AppUtils;

import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;
import app.payment.ReadyCallback;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.shop.ShopHelper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cherri.tpdirect.exception.TPDGooglePayException;

import paylistener.PayResultListener;

public final class GooglePayHandler implements PayResultListener {
    public TPDGetPrimeFailureCallback errorCallback;
    public TPDGooglePayGetPrimeSuccessCallback successCallback;
    public PaymentsClient paymentsClient;
    /**
     * Google Pay environment passed to WalletOptions. The constructor sets 1
     * (WalletConstants.ENVIRONMENT_PRODUCTION) when the server type is 2, and 3 (ENVIRONMENT_TEST)
     * otherwise.
     */
    public int environment = 3;
    /**
     * Google Pay token from the last handlePaymentData call, sent to AppUtils to obtain the prime.
     */
    public String token;
    public final TPDMerchant config;
    public final TPDConsumer options;
    public final OffLineActivity activity;
    public final Context context;

    public GooglePayHandler(OffLineActivity activity, TPDMerchant config, TPDConsumer options) {
        this.config = config;
        this.options = options;
        this.environment = ConfigHolder.getServerType() == 2 ? 1 : 3;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        ConfigHolder.getInstance(this.context);
    }

    @Override
    public void onResponse(JSONObject response, int who_am_i) {
        // Only who_am_i 3 reaches case 1, since ResponseMap sets only entry 2; a who_am_i outside
        // 1 to 16 throws on the array index.
        switch (ResponseMap.switchMap[who_am_i - 1]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                try {
                    // A missing prime or card_info key throws JSONException, which reports code -4
                    // to errorCallback; with no callbacks stored, both success and failure are
                    // dropped.
                    String prime = response.getString("prime");
                    TPDCardInfo cardInfo = TPDCardInfo.parse(response.getJSONObject("card_info"));
                    TPDMerchantReferenceInfo merchantReferenceInfo = TPDMerchantReferenceInfo.parse(response.optJSONObject("merchant_reference_info"));   //Optional

                    if (null != successCallback) {
                        successCallback.onSuccess(prime, cardInfo, merchantReferenceInfo);
                    }
                } catch (JSONException e) {
                    if (null != errorCallback) {
                        errorCallback.onFailure(-4, "Unknown Error");
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, int who_am_i, String errMessage) {
        switch (ResponseMap.switchMap[who_am_i - 1]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                if (null != errorCallback) {
                    errorCallback.onFailure(errorCode, errMessage);
                }
                break;
        }
    }

    /**
     * Builds Google Pay API 2.0 request JSON and parses it with PaymentDataRequest.fromJson.
     * Exceptions from buildCardPaymentMethod, including a TPDGooglePayException, pass through to
     * the caller.
     */
    public PaymentDataRequest buildPaymentDataRequest(TransactionInfo transactionInfo) throws JSONException {
        JSONObject tokenizationSpec = new JSONObject();
        tokenizationSpec.put("type", "PAYMENT_GATEWAY");
        // The gateway name comes from a string resource and gatewayMerchantId is fixed, so both
        // are the same for every merchant config.
        tokenizationSpec.put(
                "parameters",
                new JSONObject()
                        .put("gateway", context.getString(2131952449))
                        .put("gatewayMerchantId", "tappay"));

        JSONObject cardPaymentMethod = buildCardPaymentMethod();
        cardPaymentMethod.put("tokenizationSpecification", tokenizationSpec);

        JSONObject paymentDataRequest = new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
        paymentDataRequest.put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod));
        JSONObject transactionInfoJson = new JSONObject();

        transactionInfoJson.put("totalPrice", transactionInfo.getTotalPrice());

        // Status 1 and 2 map to their Google Pay names; every other value, including 3, is sent as
        // FINAL.
        switch (transactionInfo.getTotalPriceStatus()) {
            case 1:
                transactionInfoJson.put("totalPriceStatus", "NOT_CURRENTLY_KNOWN");
                break;
            case 2:
                transactionInfoJson.put("totalPriceStatus", "ESTIMATED");
                break;
            default:
                transactionInfoJson.put("totalPriceStatus", "FINAL");
        }

        transactionInfoJson.put("currencyCode", transactionInfo.getCurrencyCode());
        paymentDataRequest.put("transactionInfo", transactionInfoJson);
        paymentDataRequest.put("merchantInfo", new JSONObject().put("merchantName", config.getMerchantName()));

        TPDConsumer options = this.options;
        // emailRequired is always written. shippingAddressParameters, with phoneNumberRequired, is
        // written only when a shipping address is required, so a phone number is never requested
        // without one.
        paymentDataRequest.put("emailRequired", options.isEmailRequired());

        if (options.isShippingAddressRequired()) {
            paymentDataRequest.put("shippingAddressRequired", true);
            JSONObject shippingParameters = new JSONObject();
            shippingParameters.put("phoneNumberRequired", options.isPhoneNumberRequired());
            paymentDataRequest.put("shippingAddressParameters", shippingParameters);
        }

        String paymentDataRequestJson = paymentDataRequest.toString();
        Preconditions.checkNotNull(paymentDataRequestJson, "paymentDataRequestJson cannot be null!");
        return PaymentDataRequest.fromJson(paymentDataRequestJson);
    }

    /**
     * Builds the CARD payment method from the merchant's supported networks and auth methods,
     * without the tokenization spec, which only buildPaymentDataRequest adds.
     */
    public JSONObject buildCardPaymentMethod() {
        try {
            JSONObject cardPaymentMethod = new JSONObject();
            cardPaymentMethod.put("type", "CARD");
            JSONArray allowedCardNetworks = new JSONArray();

            TPDCard.CardType[] merchantNetworks = config.getSupportedNetworks();

            // A HashSet drops duplicate networks, so the JSON array follows the set's iteration
            // order, not the merchant's list.
            Set<String> supportedCardNetworks = new HashSet<>();

            // Merchant card type codes to Google Pay card networks; codes 1 and 6 have none.
            for (TPDCard.CardType cardType : merchantNetworks) {
                // Codes are enum ordinals plus one. Example: the constant at ordinal 1 gives code
                // 2 and adds VISA. A constant past ordinal 5 throws NullPointerException, which
                // leaves this method through the rethrow below.
                int merchantCardType = cardType.ordinal() + 1;
                switch (merchantCardType) {
                    case 5:
                        supportedCardNetworks.add("AMEX");
                        break;
                    case 4:
                        supportedCardNetworks.add("JCB");
                        break;
                    case 3:
                        supportedCardNetworks.add("MASTERCARD");
                        break;
                    case 2:
                        supportedCardNetworks.add("VISA");
                        break;
                    case 1:
                    case 6:
                        break;
                    default:
                        throw new NullPointerException();
                }
            }

            for (String supportedCardNetwork : supportedCardNetworks) {
                allowedCardNetworks.put(supportedCardNetwork);
            }

            TPDCard.AuthMethod[] authMethods = config.getSupportedAuthMethods();

            // An empty network list still passes, but having no auth method is an error; the
            // exception leaves through the catch below unchanged.
            if (authMethods == null || authMethods.length <= 0) {
                throw new TPDGooglePayException("Auth methods cannot be null or empty.");
            }

            JSONArray allowedAuthMethods = new JSONArray();

            // Auth methods are not deduplicated, so a repeated method appears twice in the array.
            for (TPDCard.AuthMethod method : authMethods) {
                int authMethod = method.ordinal() + 1;
                switch (authMethod) {
                    case 1:
                        allowedAuthMethods.put("PAN_ONLY");
                        break;
                    case 2:
                        allowedAuthMethods.put("CRYPTOGRAM_3DS");
                        break;
                    default:
                        throw new NullPointerException();
                }
            }

            JSONObject parameters = new JSONObject()
                    .put("allowedAuthMethods", allowedAuthMethods)
                    .put("allowedCardNetworks", allowedCardNetworks);

            cardPaymentMethod.put("parameters", parameters);

            return cardPaymentMethod;
        } catch (Throwable $ex) {
            // Any throwable, checked or not, propagates as it is, so callers see the original
            // TPDGooglePayException type.
            throw rethrowUnchecked($ex);
        }
    }

    public void handlePaymentData(final PaymentData paymentData, final TPDGooglePayGetPrimeSuccessCallback successCallback, final TPDGetPrimeFailureCallback errorCallback) {
        Context context = this.context;

        try {
            // The callbacks are stored before anything else, so the prime response that arrives
            // later through onResponse or onError uses them.
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
            // A null paymentData is reported as 88009 straight away; if errorCallback is also
            // null, the resulting NullPointerException is caught below and nothing is reported.
            if (paymentData == null) {
                errorCallback.onFailure(88009, "Can not obtain payment data.");
                return;
            }

            JSONObject paymentDataJson = new JSONObject(paymentData.toJson());
            // The token path is paymentMethodData.tokenizationData.token; a missing key throws
            // JSONException, which the empty catch swallows, so no callback runs.
            token = paymentDataJson
                    .getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData")
                    .getString("token");

            // App id and key stored by the payment SDK.
            ConfigHolder.getInstance(context);
            // Missing preferences give app id 0 and key "NA"; getInstance is called before each
            // read of ConfigHolder.appContext.
            int appId = ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0).getInt("TPD_APP_ID", 0);
            ConfigHolder.getInstance(context);
            // Passes this object as the listener, so the prime arrives through onResponse or
            // onError.
            AppUtils.Companion.requestGooglePayPrime(context, appId,
                    ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0).getString("TPD_APP_KEY", "NA"),
                    token, this);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the readiness request with the same card method but no tokenization spec, creates the
     * PaymentsClient that requestPayment later uses, and reports the result to readyCallback.
     */
    public void checkReadyToPay(final ReadyCallback readyCallback) {
        String readyToPayRequestJson;
        try {
            JSONObject isReadyToPayJson = new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
            isReadyToPayJson.put("allowedPaymentMethods", new JSONArray().put(buildCardPaymentMethod()));
            readyToPayRequestJson = isReadyToPayJson.toString();
            Preconditions.checkNotNull(readyToPayRequestJson, "isReadyToPayRequestJson cannot be null!");
            IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(readyToPayRequestJson);

            OffLineActivity activity = this.activity;
            Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();

            int env = this.environment;
            // The constructor only sets 1 or 3, which pass. Any other value written to the public
            // field throws IllegalArgumentException, which the catch below does not report.
            if (env != 0 && env != 2 && env != 1 && env != 23 && env != 3) {
                Locale locale = Locale.US;
                throw new IllegalArgumentException("Invalid environment value " + env);
            }
            builder.setEnvironment(env);

            Wallet.WalletOptions options = builder.build();

            PaymentsClient client = Wallet.getPaymentsClient(activity, options);
            // requestPayment calls loadPaymentData on this client. If it runs before this method,
            // the NullPointerException is caught there and nothing happens.
            this.paymentsClient = client;
            PaymentsClient paymentsClient = this.paymentsClient;

            // The readiness result is delivered to readyCallback; a failed check counts as not
            // ready, with the failure's message.
            paymentsClient.isReadyToPay(request).addOnCompleteListener(task -> {
                try {
                    // getResult returns the readiness Boolean or throws the named ApiException,
                    // which is reported as not ready.
                    readyCallback.onPaymentResult("", task.getResult(ApiException.class));
                } catch (ApiException e) {
                    readyCallback.onPaymentResult(e.getMessage(), false);
                }
            });
        } catch (Exception e) {
            // Only a TPDGooglePayException, such as the one for empty auth methods, reaches
            // readyCallback; a JSONException or an invalid environment leaves it uncalled.
            if (e instanceof TPDGooglePayException) {
                readyCallback.onPaymentResult(e.getMessage(), false);
            }
        }
    }

    /**
     * The request code is passed to AutoResolveHelper.resolveTask unchanged; build or launch failures are
     * not reported to any callback.
     */
    public void requestPayment(TransactionInfo transactionInfo, final int LOAD_PAYMENT_DATA_REQUEST_CODE) {
        try {
            PaymentDataRequest request = buildPaymentDataRequest(transactionInfo);
            // AutoResolveHelper shows the Google Pay sheet and delivers the outcome to the
            // activity's onActivityResult with this request code.
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), activity, LOAD_PAYMENT_DATA_REQUEST_CODE);
        } catch (Exception e) {
            if (e instanceof TPDGooglePayException) {
                e.getMessage();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast does nothing at run time, and T is inferred as an unchecked type at the call
        // site, so no throws clause is needed. Returning RuntimeException lets callers write throw
        // rethrowUnchecked(...) so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
