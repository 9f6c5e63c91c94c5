/*
 * Handles the credit card leg of a payment. validateCard checks the card fields on its own, and
 * onResponse turns an SDK response into a payment request. Only an action code whose ActionMap
 * entry is 1 is handled. For it, onResponse reads the prime and hands it to PayUtil.pay with the
 * host, goods and callback held in payParams, while JSON errors and SDK errors go to the callback
 * field through onError.
 */
package app.payment;

import tech.cherri.tpdirect.api.TPDCardInfo;
import tech.cherri.tpdirect.api.TPDCardValidationResult;
import tech.cherri.tpdirect.api.TPDMerchantReferenceInfo;

import com.talraria.app.shop.BookingOrderPayByCreditCardActivity;
import com.talraria.app.shop.BookingOrderPayCallback;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.PayIssue;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;

import app.dispatch.SqliteEventDispatchTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cardcheck.CardChecks;

import cardtype.CardTypeDetector;

import org.json.JSONException;
import org.json.JSONObject;

import paylistener.PayResultListener;

public final class CreditCardPayListener implements PayResultListener {
    public BookingOrderPayByCreditCardActivity activity;
    public BookingOrderPayCallback callback;
    public SqliteEventDispatchTask payParams;

    public StringBuffer cardNumber;
    public StringBuffer expiryMonth;
    public StringBuffer expiryYear;
    public StringBuffer cvv;

    /**
     * Returns three flags: number valid, expiry valid, and CVV length right for the card type. A
     * null input leaves its flag false.
     */
    public static TPDCardValidationResult validateCard(StringBuffer number, StringBuffer expireMonth, StringBuffer expireYear, StringBuffer cvv) {
        int cardType;
        TPDCardValidationResult result = new TPDCardValidationResult();

        if (number != null) {
            // Maps detector types to the codes tested below: detector 4 becomes 5, the only code
            // that takes a four digit CVV, and anything unmatched becomes 1.
            switch (CardTypeDetector.detectType(number)) {
                case 1:
                    cardType = 4;
                    break;
                case 2:
                    cardType = 2;
                    break;
                case 3:
                    cardType = 3;
                    break;
                case 4:
                    cardType = 5;
                    break;
                case 5:
                    cardType = 6;
                    break;
                default:
                    cardType = 1;
                    break;
            }
        } else {
            cardType = 1;
        }

        Boolean validNumber = false;

        if (number != null) {
            validNumber = CardChecks.isNumberValid(number);
            result.setCardNumberValid(validNumber);
        }

        Boolean validExpire = false;

        if (expireMonth != null && expireYear != null) {
            // CardChecks.isExpiryValid takes the year before the month.
            validExpire = CardChecks.isExpiryValid(expireYear, expireMonth);
            result.setExpiryDateValid(validExpire);
        }

        if (cvv != null) {
            Matcher matcher;
            matcher = Pattern.compile("^\\d{3,4}$").matcher(cvv);
            // Card type 5 takes a four digit code, all others three digits.
            if (matcher.matches() && (cardType == 5 ? cvv.length() == 4 : cvv.length() == 3)) {
                result.setCCVValid(true);
            } else {
                result.setCCVValid(false);
            }
        }
        return result;
    }

    /**
     * Forwards to callback when it is set; with no callback the failure is dropped.
     */
    private void onError(int where, final String msg) {
        if (callback != null) {
            callback.onFailure(where, msg);
        }
    }

    @Override
    public void onResponse(JSONObject response, int who_am_i) {
        // who_am_i is one based, so it must lie in 1 to 16 or the array index throws. who_am_i 1
        // reads entry 0, which is 1, and any other code falls to the default branch.
        switch (ActionMap.switchMap[who_am_i - 1]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                try {
                    // getString and getJSONObject throw JSONException on a missing key, which ends
                    // in onError with code -4; merchant_reference_info is read with optJSONObject
                    // and may be absent.
                    String cardKey = response.getString("card_identifier");
                    String prime = response.getJSONObject("card").getString("prime");
                    TPDCardInfo cardInfo = TPDCardInfo.parse(response.getJSONObject("cardinfo"));
                    TPDMerchantReferenceInfo merchantReferenceInfo = TPDMerchantReferenceInfo.parse(response.optJSONObject("merchant_reference_info"));   //Optional

                    // Without payParams the prime goes unused and no callback runs.
                    if (null != payParams) {
                        BookingOrderPayByCreditCardActivity host = (BookingOrderPayByCreditCardActivity) payParams.host;
                        merchantReferenceInfo.toString();
                        ItineraryGoods goods = (ItineraryGoods) payParams.goods;
                        boolean allowedSaved = goods.isAllowedSaved();
                        PayRequest.TPDataNoId data = new PayRequest.TPDataNewCard(allowedSaved).setPrime(prime)
                                .setType(1);
                        BookingOrderPayCallback payCallback = (BookingOrderPayCallback) payParams.callback;
                        // Later results go to the PayIssue built from payParams' own callback, not
                        // to the callback field.
                        PayUtil.pay(host, goods, data, false, new PayIssue(host, goods, payCallback));
                    }

                } catch (JSONException e) {
                    onError(-4, "Unknown Error");
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, int who_am_i, String errMessage) {
        switch (ActionMap.switchMap[who_am_i - 1]) {
            default:
                ShopHelper.getPaymentMethodName(who_am_i);
                break;
            case 1:
                // Only the handled code reaches the callback; other codes only look up the payment
                // method name.
                onError(errorCode, errMessage);
                break;
        }
    }
}
