/*
 * Requests product cells for a point-of-interest page and reports them through a callback fixed at
 * construction. requestProducts builds a GET request from a fixed domain and the given URL,
 * expecting a DiscoverLayoutCellResult, and submits it to the shared PoiBank instance. A
 * successful result reaches the callback tagged with SHOW_PRODUCTS. On error, the same query
 * callback is handed to PoiBankQueries.query.
 */
package com.talraria.app.feature.experiences;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.GeocodeRequest;

public class PoiDetailProduct
{
    private final RequestApi.Callback<Result> mCallback;
    /**
     * Every result delivered by this class carries this code.
     */
    private final ReqCode mReqCode = ReqCode.SHOW_PRODUCTS;

    public PoiDetailProduct(RequestApi.Callback callback)
    {
        mCallback = callback;
    }

    /**
     * These static accessors let the anonymous query callback read this instance's fields.
     */
    public static RequestApi.Callback getCallback(PoiDetailProduct poiDetailProduct)
    {
        return poiDetailProduct.mCallback;
    }

    public static ReqCode getReqCode(PoiDetailProduct poiDetailProduct)
    {
        return poiDetailProduct.mReqCode;
    }

    public final boolean requestProducts(OffLineActivity offLineActivity, final String url)
    {
        // Without a callback no request is built and false is returned; otherwise the method
        // returns whatever PoiBank's request call returns.
        if (mCallback != null)
        {
            PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(offLineActivity)
                    .setDomain("https://ec.travelapp.example/")
                    .setUrl(url)
                    .setMethod(HttpRequest.Method.GET)
                    .setRequest(new GeocodeRequest())
                    .setClass(DiscoverLayoutCellRequest.DiscoverLayoutCellResult.class)
                    .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback()
                    {
                        @Override
                        public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest poiBankListener)
                        {
                            if (getCallback(PoiDetailProduct.this) != null)
                                getCallback(PoiDetailProduct.this).onRequestApiResult(context, getReqCode(PoiDetailProduct.this), result);
                        }

                        @Override
                        public void onGetError(Context context, String url)
                        {
                            // Passes this same query callback, with the context and URL, to
                            // PoiBankQueries.query.
                            PoiBankQueries.query(this, context, url);
                        }
                    });

            return PoiBank.instance().request(builder);
        }

        return false;
    }
}
