package paylistener;

import org.json.JSONObject;

/**
 * Receives the answer of a card-payment SDK request (a prime for a card or a Google Pay token).
 * who_am_i names the request: 1 a card's prime, 3 a Google Pay prime.
 */
public interface PayResultListener
{
    void onResponse(JSONObject response, int who_am_i);

    void onError(int errorCode, int who_am_i, String errMessage);
}
