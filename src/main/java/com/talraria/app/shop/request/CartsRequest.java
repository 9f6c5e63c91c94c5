/*
 * Request body naming a cart entry by its type and id, which Gson serializes as entry_type and
 * entry_id.
 */
package com.talraria.app.shop.request;

public class CartsRequest {

    public CartsRequest(int entryType, String entryId)
    {
        super();

        entry_type = entryType;
        entry_id = entryId;
    }

    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("entry_type")
    int entry_type;

    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("entry_id")
    String entry_id;
}
