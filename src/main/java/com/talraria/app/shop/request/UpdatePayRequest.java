/*
 * Deprecated request body whose remove hook trims the serialized JSON. It drops data.subitem_id
 * when that is 0 and drops data.buyer when mIsFree is set. It then removes the top-level
 * subitem_id, item_id and deviceId.
 */
package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.JsonObject;

@Deprecated
public class UpdatePayRequest implements RequestApi.ParameterRemoved
{
    private String note;
    private int item_id;
    /**
     * transient keeps this flag out of Gson serialization; it only steers remove.
     */
    private transient boolean mIsFree;
    private int subitem_id;
    private UpdatePayRequest data;
    private PayRequest.Buyer buyer;

    @Override
    public JsonObject remove(JsonObject root)
    {
        JsonObject data = root.getAsJsonObject("data");
        if (data.get("subitem_id").getAsInt() == 0) {
            data.remove("subitem_id");
        }
        if (mIsFree)
        {
            data.remove("buyer");
        }
        root.remove("subitem_id");
        root.remove("item_id");
        root.remove("deviceId");
        return root;
    }
}
