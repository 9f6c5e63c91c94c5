/*
 * Bundles an owner and a target captured at construction and routes three callback interfaces to
 * handlers that use them. Each callback casts the two fields to the types its handler expects. An
 * instance therefore works only for callbacks whose types its owner and target really have, and a
 * mismatch throws ClassCastException when that callback fires.
 */
package com.talraria.app.shop;

import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.shop.tag.card.CardData;

/** Holds two captured values and serves as one of several booking callbacks. */
public final class BookingCallbackAdapter implements EstimatingUtil.EstimatingListener, Goods.ItemModifiedListener, dialog.ButtonCallback {
    public final Object owner;
    public final Object target;

    public BookingCallbackAdapter(Object owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onItemModified(int requestCode, Object[] arrays) {
        BookingBaseActivity.handleItemModified((BookingBaseActivity) this.owner, (Goods.ItemModifiedListener) this.target, requestCode, arrays);
    }

    @Override
    public void onEstimated(ItineraryPrice price, CarRentalDetailRequest.CarRentEstimatedExtra extra) {
        // A null owner leaves no listener to forward to, so the price goes straight onto the
        // target goods. A null price is skipped, because instanceof is false for null.
        EstimatingUtil.EstimatingListener callback = (EstimatingUtil.EstimatingListener) this.owner;
        if (callback == null) {
            if (price instanceof ItineraryPrice) {
                ((ItineraryGoods) this.target).setPriceUnit(price);
            }
        } else {
            callback.onEstimated(price, extra);
        }

    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType which) {
        BookingOrderPayByCreditCardActivity.deleteCard((BookingOrderPayByCreditCardActivity) this.owner, (CardData) this.target, which);
    }
}
