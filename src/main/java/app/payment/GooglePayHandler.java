package app.payment;

import codes.ActionCodes;

import pool.BitmapPoolBucketList;

import validation.CardValidation;

import cardinfo.CardInfo;

import merchant.MerchantReferenceInfo;

import tasks.ResultListener;

import parcel.Payments;
import parcel.PaymentLauncher;
import parcel.PaymentsClient;
import parcel.PaymentsOptions;

import walletoptions.OptionsBuilder;

import app.dispatch2.FilterResetRunnable;
import app.util4.AppUtils;

import paycallback.PayErrorCallback;
import paycallback.PaySuccessCallback;
import app.payment.ReadyCallback;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.shop.ShopHelper;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.api.internal.y_2;
import com.google.android.gms.common.api.internal.z_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.TransactionInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cherri.tpdirect.exception.TPDGooglePayException;

import paylistener.PayResultListener;

/**
 * Builds Google Pay readiness and payment requests from config and options, then trades the
 * returned token for a prime through AppUtils.requestGooglePayPrime. Results arrive at onResponse
 * and onError, which forward them to the callbacks.
 */
public final class GooglePayHandler implements PayResultListener {
    public PayErrorCallback errorCallback;
    public PaySuccessCallback successCallback;
    public PaymentsClient paymentsClient;
    /**
     * Defaults to 3; the constructor picks 1 when the server type matches 2, otherwise 3.
     */
    public int environment = 3;
    public String token;
    public final BitmapPoolBucketList config;
    /**
     * Read as request flags: first asks for a phone number, second for a shipping address, third
     * for an email.
     */
    public final CardValidation options;
    public final OffLineActivity activity;
    public final Context context;

    public GooglePayHandler(OffLineActivity activity, BitmapPoolBucketList config, CardValidation options) {
        this.config = config;
        this.options = options;
        this.environment = ActionCodes.matches(ConfigHolder.getServerType(), 2) ? 1 : 3;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        ConfigHolder.getInstance(this.context);
    }

    @Override
    public void onResponse(JSONObject response, int who_am_i) {
        // Only action codes whose ResponseMap entry is 1 are handled.
        switch (ResponseMap.switchMap[ActionCodes.codeOf(who_am_i)]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                try {
                    // prime and card_info are required; if either is missing, error -4 is
                    // reported. merchant_reference_info may be absent.
                    String prime = response.getString("prime");
                    CardInfo cardInfo = CardInfo.parse(response.getJSONObject("card_info"));
                    MerchantReferenceInfo merchantReferenceInfo = MerchantReferenceInfo.parse(response.optJSONObject("merchant_reference_info"));   //Optional

                    // Callbacks are set in handlePaymentData; if they are null, the result is
                    // dropped.
                    if (null != successCallback) {
                        successCallback.onSuccess(prime, cardInfo, merchantReferenceInfo);
                    }
                } catch (JSONException e) {
                    if (null != errorCallback) {
                        errorCallback.onError(-4, "Unknown Error");
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, int who_am_i, String errMessage) {
        switch (ResponseMap.switchMap[ActionCodes.codeOf(who_am_i)]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                if (null != errorCallback) {
                    errorCallback.onError(errorCode, errMessage);
                }
                break;
        }
    }

    /**
     * Builds a version 2.0 request. JSON failures are thrown as JSONException;
     * buildCardPaymentMethod failures leave unchecked.
     */
    public PaymentDataRequest buildPaymentDataRequest(TransactionInfo transactionInfo) throws JSONException {
        JSONObject tokenizationSpec = new JSONObject();
        tokenizationSpec.put("type", "PAYMENT_GATEWAY");
        // Gateway name comes from a string resource; the gateway merchant id is fixed.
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

        transactionInfoJson.put("totalPrice", transactionInfo.b);

        // Status 1 gives NOT_CURRENTLY_KNOWN and 2 gives ESTIMATED; any other value gives FINAL.
        switch (transactionInfo.a) {
            case 1:
                transactionInfoJson.put("totalPriceStatus", "NOT_CURRENTLY_KNOWN");
                break;
            case 2:
                transactionInfoJson.put("totalPriceStatus", "ESTIMATED");
                break;
            default:
                transactionInfoJson.put("totalPriceStatus", "FINAL");
        }

        transactionInfoJson.put("currencyCode", transactionInfo.c);
        paymentDataRequest.put("transactionInfo", transactionInfoJson);
        paymentDataRequest.put("merchantInfo", new JSONObject().put("merchantName", (String) config.merchantName));

        CardValidation options = this.options;
        paymentDataRequest.put("emailRequired", options.third);

        // The phone number flag is sent only inside shipping parameters, so it has effect only
        // when a shipping address is required.
        if (options.second) {
            paymentDataRequest.put("shippingAddressRequired", true);
            JSONObject shippingParameters = new JSONObject();
            shippingParameters.put("phoneNumberRequired", options.first);
            paymentDataRequest.put("shippingAddressParameters", shippingParameters);
        }

        String paymentDataRequestJson = paymentDataRequest.toString();
        PaymentDataRequest request = new PaymentDataRequest();
        request.q = true;
        Preconditions.checkNotNull(paymentDataRequestJson, "paymentDataRequestJson cannot be null!");
        request.r = paymentDataRequestJson;
        return request;
    }

    /**
     * Networks pass through a HashSet, so duplicates collapse and array order does not follow the
     * config order.
     */
    public JSONObject buildCardPaymentMethod() {
        try {
            JSONObject cardPaymentMethod = new JSONObject();
            cardPaymentMethod.put("type", "CARD");
            JSONArray allowedCardNetworks = new JSONArray();

            int[] merchantNetworks = (int[]) config.supportedCardTypes;

            Set<String> supportedCardNetworks = new HashSet<>();

            // Merchant card type codes to Google Pay card networks; codes 1 and 6 have none.
            for (int merchantCardType : merchantNetworks) {
                // Any code outside 1 to 6 throws NullPointerException.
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

            int[] authMethods = (int[]) config.authMethods;

            // A null or empty list throws TPDGooglePayException, which leaves unchecked through
            // the catch below.
            if (authMethods == null || authMethods.length <= 0) {
                throw new TPDGooglePayException("Auth methods cannot be null or empty.");
            }

            JSONArray allowedAuthMethods = new JSONArray();

            // Code 1 gives PAN_ONLY and 2 gives CRYPTOGRAM_3DS; any other code throws. Duplicate
            // codes are kept.
            for (int authMethod : authMethods) {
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
            // Checked exceptions such as TPDGooglePayException and JSONException leave unchanged,
            // without being declared.
            throw rethrowUnchecked($ex);
        }
    }

    /**
     * Callbacks are stored first so the prime request's result, delivered to onResponse and
     * onError, reaches them. Null payment data reports 88009.
     */
    public void handlePaymentData(final PaymentData paymentData, final PaySuccessCallback successCallback, final PayErrorCallback errorCallback) {
        Context context = this.context;

        try {
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
            if (paymentData == null) {
                errorCallback.onError(88009, "Can not obtain payment data.");
                return;
            }

            // The token is read from paymentMethodData.tokenizationData.token; a missing key
            // throws and nothing is reported.
            JSONObject paymentDataJson = new JSONObject(paymentData.g);
            token = paymentDataJson
                    .getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData")
                    .getString("token");

            // App id and key stored by the payment SDK.
            ConfigHolder.getInstance(context);
            // If unset, the app id defaults to 0 and the key defaults to "NA".
            int appId = ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0).getInt("TPD_APP_ID", 0);
            ConfigHolder.getInstance(context);
            // This handler is the listener, so the prime result returns through onResponse or
            // onError.
            AppUtils.requestGooglePayPrime(context, appId,
                    ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0).getString("TPD_APP_KEY", "NA"),
                    token, this);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same card method as the payment request, so readiness reflects the same networks
     * and auth methods.
     */
    public void checkReadyToPay(final ReadyCallback readyCallback) {
        String readyToPayRequestJson;
        try {
            JSONObject isReadyToPayJson = new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
            isReadyToPayJson.put("allowedPaymentMethods", new JSONArray().put(buildCardPaymentMethod()));
            readyToPayRequestJson = isReadyToPayJson.toString();
            IsReadyToPayRequest request = new IsReadyToPayRequest();
            Preconditions.checkNotNull(readyToPayRequestJson, "isReadyToPayRequestJson cannot be null!");
            request.f = readyToPayRequestJson;

            OffLineActivity activity = this.activity;
            OptionsBuilder builder = new OptionsBuilder(2);

            int env = this.environment;
            // Only 0, 1, 2, 3 and 23 are accepted; any other value throws
            // IllegalArgumentException, which the catch below does not report.
            if (env != 0 && env != 2 && env != 1 && env != 23 && env != 3) {
                Locale locale = Locale.US;
                throw new IllegalArgumentException("Invalid environment value " + env);
            }
            builder.environment = env;

            PaymentsOptions options = new PaymentsOptions(builder);

            PaymentsClient client = new PaymentsClient(activity, activity, Payments.api, options, k_2.c);
            // The client is kept in a field for later use.
            this.paymentsClient = client;
            PaymentsClient paymentsClient = this.paymentsClient;

            y_2 builder2 = z_2.builder();
            builder2.d = 23705;
            builder2.a = new FilterResetRunnable(request, 6);
            // The readiness result is delivered to readyCallback through ResultListener.
            paymentsClient.doRead(builder2.a()).addOnCompleteListener(new ResultListener(readyCallback, 2));
        } catch (Exception e) {
            // Only TPDGooglePayException reaches readyCallback, always with false.
            if (e instanceof TPDGooglePayException) {
                readyCallback.onPaymentResult(e.getMessage(), false);
            }
        }
    }

    /**
     * The request code is passed to PaymentLauncher.launch unchanged; build or launch failures are
     * not reported to any callback.
     */
    public void requestPayment(TransactionInfo transactionInfo, final int LOAD_PAYMENT_DATA_REQUEST_CODE) {
        try {
            PaymentDataRequest request = buildPaymentDataRequest(transactionInfo);
            PaymentLauncher.launch(i.c(request), activity, LOAD_PAYMENT_DATA_REQUEST_CODE);
        } catch (Exception e) {
            if (e instanceof TPDGooglePayException) {
                e.getMessage();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Under erasure the cast is unchecked, so the original throwable is thrown as is. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
