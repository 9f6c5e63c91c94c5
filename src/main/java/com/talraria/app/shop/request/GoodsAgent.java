package com.talraria.app.shop.request;

import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.Product;
import com.talraria.core.bank.PoiBankResult;

/**
 * The payload sits under "data" as a nested instance of this same type. The accessors read from
 * that nested instance and return null when it is absent.
 */
public class GoodsAgent extends PoiBankResult {

    public static final int DEFAULT_VALUE = 0;

    @json.Exposed
    @json.FieldName("data")
    GoodsAgent data;

    @json.Exposed
    @json.FieldName("items")
    SimWiFiFilterRequest.SimWiFiRental items;

    @json.Exposed
    @json.FieldName("product")
    Product product;

    public final SimWiFiFilterRequest.SimWiFiRental items() {
        return null == data ? null : data.items;
    }

    public final Product product() {
        return null == data ? null : data.product;
    }
}
