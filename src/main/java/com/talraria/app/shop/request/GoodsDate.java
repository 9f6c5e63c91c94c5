/*
 * Response wrapper for bookable dates; items() and product() read the nested data object and
 * return null without it. initItems() prepares each date: a date without sessions is initialised
 * itself, otherwise each of its sessions is initialised instead. It returns the same list, or null
 * when there is no data.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class GoodsDate extends PoiBankResult {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    GoodsDate data;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("items")
    List<DateItem> items;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("product")
    Product product;

    public GoodsDate(Parcel in) {
        super(in);
    }

    public List<DateItem> initItems() {
        List<DateItem> dateItems = items();
        int dateItemsSize = null == dateItems ? 0 : dateItems.size();

        for (int i = 0; i < dateItemsSize; ++i) {
            DateItem dateItem = dateItems.get(i);
            List<SessionItem> sessionItems = dateItem.subItems();

            if (null == sessionItems) {
                dateItem.initBox();
            } else {
                int size = sessionItems.size();

                for (int j = 0; j < size; ++j) {
                    // Every session item must be a Goods.Session, or the cast below throws
                    // ClassCastException.
                    SessionItem item = sessionItems.get(j);

                    ((Goods.Session) item).initBox();
                }
            }
        }

        return dateItems;
    }

    public List<DateItem> items() {
        return null == data ? null : data.items;
    }

    public Product product() {
        return null == data ? null : data.product;
    }
}
