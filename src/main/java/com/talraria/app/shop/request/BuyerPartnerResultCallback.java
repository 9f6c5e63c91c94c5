/*
 * Turns a RequestApi response into a call on BuyerInfoUtil.UpdatedBuyerPartnerCallback. The call
 * passes the stored activity, the list carried by a LegacyCardsRequest.LegacyCardsResult, and a
 * status number. The request layer calls onRequestApiResult when the response arrives, and the
 * instance holds only the final fields set in its constructor.
 */
package com.talraria.app.shop.request;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.core.Result;

import java.util.List;

public final class BuyerPartnerResultCallback implements RequestApi.Callback
{
    public final BuyerInfoUtil.UpdatedBuyerPartnerCallback callback;
    public final BookingBaseActivity activity;

    /**
     * Selects the branch in onRequestApiResult; 0 and every other value run the same steps.
     */
    public final int mode;

    public BuyerPartnerResultCallback(BuyerInfoUtil.UpdatedBuyerPartnerCallback callback, BookingBaseActivity activity, int mode)
    {
        this.mode = mode;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (mode)
        {
            case 0 ->
            {
                // A result counts as successful only when it is a LegacyCardsResult and either
                // reports isOK() or carries the code string "4"; any other result type, null
                // included, fails this test.
                boolean resultOk = (result instanceof LegacyCardsRequest.LegacyCardsResult)
                        ? (result.isOK() || String.valueOf(4).equals(result.code()))
                        : false;
                // Status passed on is 0 for success and 2 otherwise; for example, a
                // LegacyCardsResult that is not OK but has code "4" yields 0.
                int ocrResult = (resultOk) ? 0 : 2;
                // The list is taken from the result whatever the status, so a failed
                // LegacyCardsResult still passes its data, while a result of another type passes
                // null.
                List updatedData = (result instanceof LegacyCardsRequest.LegacyCardsResult)
                        ? ((LegacyCardsRequest.LegacyCardsResult) result).data()
                        : null;
                callback.onResult(activity, updatedData, ocrResult);
            }

            default ->
            {
                boolean resultOk = (result instanceof LegacyCardsRequest.LegacyCardsResult)
                        ? (result.isOK() || String.valueOf(4).equals(result.code()))
                        : false;
                int ocrResult = (resultOk) ? 0 : 2;
                List updatedData = (result instanceof LegacyCardsRequest.LegacyCardsResult)
                        ? ((LegacyCardsRequest.LegacyCardsResult) result).data()
                        : null;
                callback.onResult(activity, updatedData, ocrResult);
            }
        }
    }
}
