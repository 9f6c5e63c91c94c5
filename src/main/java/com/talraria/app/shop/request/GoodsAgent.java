/*
 * Response wrapper whose values are read from a nested data object of the same type. items() and
 * product() return null when data is missing, and these accessors ignore the outer object's own
 * items and product fields.
 */
package com.talraria.app.shop.request;

import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.Product;
import com.talraria.core.bank.PoiBankResult;

public class GoodsAgent extends PoiBankResult {

    public static final int DEFAULT_VALUE = 0;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    GoodsAgent data;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("items")
    SimWiFiFilterRequest.SimWiFiRental items;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("product")
    Product product;

    public final SimWiFiFilterRequest.SimWiFiRental items() {
        return null == data ? null : data.items;
    }

    public final Product product() {
        return null == data ? null : data.product;
    }
}
