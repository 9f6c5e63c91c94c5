package app.payment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;


import app.util.PrimeRequester;
import paylistener.PayResultListener;

/**
 * Exchanges a card for a payment prime: posts the app id, key, package name, device keys and the
 * card fields as JSON to url on a background thread and hands the answer to the listener on the
 * main thread, as request 1 (a card's prime). A status of 0 is a prime (onResponse); any other
 * status, an unreadable answer or a failed connection is an error (onError).
 * The card buffers are wiped as soon as the request body is built, so the caller must not wipe
 * them again.
 */
public final class CardPrimeRequester {

    public static final int WHO_CARD = 1;

    private CardPrimeRequester() {
    }

    public static void send(Context context, String url, int appId, String appKey, String packageName,
                            String deviceKey, StringBuffer number, StringBuffer year, StringBuffer month,
                            StringBuffer ccv, String rbaDeviceId, PayResultListener listener) throws JSONException {
        final JSONObject card = new JSONObject()
                .put("cardnumber", number.toString())
                .put("dueyear", year.toString())
                .put("duemonth", month.toString())
                .put("ccv", ccv.toString());
        final JSONObject body = new JSONObject()
                .put("appid", appId)
                .put("appkey", appKey)
                .put("appname", packageName)
                .put("devicekey", deviceKey)
                .put("rba_device_id", rbaDeviceId == null ? JSONObject.NULL : rbaDeviceId)
                .put("card", card);
        number.setLength(0);
        year.setLength(0);
        month.setLength(0);
        ccv.setLength(0);
        PrimeRequester.post(url, appKey, body, WHO_CARD, listener);
    }
}
