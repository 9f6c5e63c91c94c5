/*
 * Strips fields from a request JSON tree before it is sent. Given a root, it drops the top-level
 * "deviceId", then optionally "contract_id" and a zero "cancellation_id" from data.product, as set
 * by the two constructor flags.
 */
package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.JsonObject;

public final class ContractParamRemover implements RequestApi.ParameterRemoved
{
    public final boolean removeContract;
    public final boolean removeCancellation;

    public ContractParamRemover(boolean removeContract, boolean removeCancellation)
    {
        this.removeContract = removeContract;
        this.removeCancellation = removeCancellation;
    }

    @Override
    public JsonObject remove(JsonObject root)
    {
        // A null root is returned unchanged as null.
        if (root != null)
        {
            root.remove("deviceId");
            JsonObject data = root.getAsJsonObject("data");
            JsonObject product = data.getAsJsonObject("product");

            if (product != null)
            {
                if (removeContract)
                {
                    product.remove("contract_id");
                }
                // cancellation_id is dropped only when the flag is set and its value reads as 0; a
                // nonzero id stays in the payload.
                if (removeCancellation && product.get("cancellation_id").getAsInt() == 0)
                {
                    product.remove("cancellation_id");
                }
            }
        }
        return root;
    }
}
