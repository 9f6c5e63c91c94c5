package com.talraria.app.shop.request;

import com.talraria.app.core.RequestApi;
import com.google.gson.q;

/**
 * The constructor flags choose which product keys are touched. deviceId is handled whenever root
 * is not null.
 */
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
    public q remove(q root)
    {
        if (root != null)
        {
            root.p("deviceId");
            q data = root.o("data");
            q product = data.o("product");

            // Product keys are touched only when data holds a product.
            if (product != null)
            {
                if (removeContract)
                {
                    product.p("contract_id");
                }
                // cancellation_id is touched only when the flag is set and
                // m("cancellation_id").d() returns 0.
                if (removeCancellation && product.m("cancellation_id").d() == 0)
                {
                    product.p("cancellation_id");
                }
            }
        }
        return root;
    }
}
