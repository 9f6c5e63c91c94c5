package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.q;

@Deprecated
public class UpdatePayRequest implements RequestApi.ParameterRemoved
{
    private String note;
    private int item_id;
    /**
     * Being transient, Gson leaves this out of the body. It only decides whether buyer is kept.
     */
    private transient boolean mIsFree;
    private int subitem_id;
    private UpdatePayRequest data;
    private PayRequest.Buyer buyer;

    @Override
    public q remove(q root)
    {
        q data = root.o("data");
        // subitem_id inside data is touched only when m("subitem_id").d() returns 0.
        if (data.m("subitem_id").d() == 0) {
            data.p("subitem_id");
        }
        if (mIsFree)
        {
            data.p("buyer");
        }
        root.p("subitem_id");
        root.p("item_id");
        root.p("deviceId");
        return root;
    }
}
