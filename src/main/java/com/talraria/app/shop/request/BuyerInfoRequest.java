/*
 * Pairs a buyer payload with a result type based on PoiBankResult.
 */
package com.talraria.app.shop.request;

import com.talraria.core.bank.PoiBankResult;

public class BuyerInfoRequest {

    public static class BuyerInfoResult extends PoiBankResult {}

    PayRequest.Buyer data;
}
