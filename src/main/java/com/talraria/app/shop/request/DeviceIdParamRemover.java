package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.q;

public final class DeviceIdParamRemover implements RequestApi.ParameterRemoved
{
    public final int mode;

    public DeviceIdParamRemover(int mode)
    {
        this.mode = mode;
    }

    @Override
    public q remove(q root)
    {
        // Mode 0 also works on keys nested under data.item. Any other mode only touches deviceId.
        switch (mode)
        {
            case 0 ->
            {
                root.p("deviceId");
                q data = root.o("data");
                // money and note are reached only when both data and data.item exist.
                if (data != null) {
                    q item = data.o("item");
                    if (item != null) {
                        item.p("money");
                        item.p("note");
                    }
                }
                root.toString();
                return root;
            }

            default ->
            {
                // In this branch a null root is returned unchanged.
                if (root != null) {
                    root.p("deviceId");
                }
                return root;
            }
        }
    }
}
