/*
 * Request-parameter remover that deletes "deviceId" from the JSON root; in mode 0 it also strips
 * "money" and "note" from data.item.
 */
package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.JsonObject;

public final class DeviceIdParamRemover implements RequestApi.ParameterRemoved
{
    public final int mode;

    public DeviceIdParamRemover(int mode)
    {
        this.mode = mode;
    }

    @Override
    public JsonObject remove(JsonObject root)
    {
        switch (mode)
        {
            case 0 ->
            {
                root.remove("deviceId");
                JsonObject data = root.getAsJsonObject("data");
                // Each nested level is checked for null, so a payload without data or item loses
                // only deviceId.
                if (data != null) {
                    JsonObject item = data.getAsJsonObject("item");
                    if (item != null) {
                        item.remove("money");
                        item.remove("note");
                    }
                }
                root.toString();
                return root;
            }

            default ->
            {
                // Other modes accept a null root and return it as is.
                if (root != null) {
                    root.remove("deviceId");
                }
                return root;
            }
        }
    }
}
