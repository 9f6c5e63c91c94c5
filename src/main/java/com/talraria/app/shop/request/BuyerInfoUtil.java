/*
 * Sends PUT requests that update an order's buyer or its partners through
 * PoiBank.instance().request. Both builders share the context, domain, journal headers, request
 * body and LegacyCardsResult result class. They differ only in URL suffix, request code and the
 * integer handed to BuyerPartnerResultCallback: 1 for the buyer, 0 for partners. The caller's
 * UpdatedBuyerPartnerCallback is wrapped in that BuyerPartnerResultCallback along with the
 * activity, and each method returns the boolean that PoiBank gives back.
 */
package com.talraria.app.shop.request;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;

import java.util.List;

public class BuyerInfoUtil {

    public static interface UpdatedBuyerPartnerCallback
    {
        void onResult(BookingBaseActivity bookingBaseActivity, List data, int partnerIndex);
    }

    /**
     * orderId is inserted unescaped into the path through %1$s; for example "A12" gives
     * api/orders/A12/buyer, and a null orderId gives api/orders/null/buyer.
     */
    public static boolean updateBuyer(BookingBaseActivity baseActivity, String orderId,
                            BuyerPartnerRequest request,
                            UpdatedBuyerPartnerCallback updatedBuyerPartnerCallback)
    {
        PoiBank.Builder poiBankBuilder = new PoiBank.Builder<>()

                .setContext(baseActivity)
                .setDomain("https://ec.example/")
                .askJournalHeaders()
                .setMethod(HttpRequest.Method.PUT)
                .setUrl(String.format("api/orders/%1$s/buyer", orderId))
                .setRequest(request)
                .setClass(LegacyCardsRequest.LegacyCardsResult.class);

        return PoiBank.instance().request(poiBankBuilder, ReqCode.UPDATE_BUYER, new BuyerPartnerResultCallback(updatedBuyerPartnerCallback, baseActivity, 1));
    }

    public static boolean updatePartners(BookingBaseActivity baseActivity, String orderId,
                                BuyerPartnerRequest request,
                                UpdatedBuyerPartnerCallback updatedBuyerPartnerCallback)
    {
        PoiBank.Builder poiBankBuilder = new PoiBank.Builder<>()

                .setContext(baseActivity)
                .setDomain("https://ec.example/")
                .askJournalHeaders()
                .setMethod(HttpRequest.Method.PUT)
                .setUrl(String.format("api/orders/%1$s/partners", orderId))
                .setRequest(request)
                .setClass(LegacyCardsRequest.LegacyCardsResult.class);

        return PoiBank.instance().request(poiBankBuilder, ReqCode.UPDATE_PARTNERS, new BuyerPartnerResultCallback(updatedBuyerPartnerCallback, baseActivity, 0));
    }
}
