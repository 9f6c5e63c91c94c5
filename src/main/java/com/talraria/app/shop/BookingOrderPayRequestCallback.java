/*
 * Request callback for the credit-card payment screen whose type decides how an API result is
 * handled. Type 0 passes it to onCardsLoaded together with the stored data. Any other type treats
 * the data as the CardData involved and reports the result to onCardDeleted.
 */
package com.talraria.app.shop;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.tag.card.CardData;
import com.talraria.core.Result;

public final class BookingOrderPayRequestCallback implements RequestApi.Callback {

    public final BookingOrderPayByCreditCardActivity activity;
    public final Object data;
    public final int type;

    public BookingOrderPayRequestCallback(BookingOrderPayByCreditCardActivity activity, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result response) {
        BookingOrderPayByCreditCardActivity activity = this.activity;
        switch (type) {
            case 0:
                BookingOrderPayByCreditCardActivity.onCardsLoaded(
                        activity, (BookingOrderPayByCreditCardActivity) this.data, response);
                break;
            default:
                CardData cardData = (CardData) this.data;
                BookingOrderPayByCreditCardActivity.onCardDeleted(activity, cardData, response);
                break;
        }
    }
}
