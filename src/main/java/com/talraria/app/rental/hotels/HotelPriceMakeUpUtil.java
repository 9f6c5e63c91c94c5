/*
 * Fills in the latest prices and links for a set of hotels. The caller passes a map from hotel id
 * to HotelAgent; queryPrices posts those ids to the price search endpoint and, when an OK result
 * arrives, updates the matching agents in place and then calls onPricesLoaded. The map is kept by
 * reference and read again when the response arrives.
 */
package com.talraria.app.rental.hotels;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.SearchHotelPriceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelPriceMakeUpUtil {

    private final Map<Integer, CarRental.HotelAgent> mItems;
    private final POIsHotelOpts mOpts;

    /**
     * A null opts falls back to a fresh POIsHotelOpts; items is stored as given, so changes the
     * caller makes to the map before the response arrives affect which hotels get matched.
     */
    public HotelPriceMakeUpUtil(POIsHotelOpts opts, HashMap<Integer, CarRental.HotelAgent> items) {
        mOpts = null == opts ? new POIsHotelOpts() : opts;
        mItems = items;
    }

    public void queryPrices(Context context, HotelPriceQueryCallback callback) {
        // With no hotels no request is sent and the callback is never called.
        if (null == mItems || mItems.isEmpty()) {
            return;
        }

        // The map's key set becomes the id array sent in the request, in the map's iteration
        // order.
        SearchHotelPriceRequest request = new SearchHotelPriceRequest(mOpts)
                .setHotelIds(com.google.common.primitives.Ints.toArray(new ArrayList<>(mItems.keySet())));

        PoiBank.Builder builder = new PoiBank.Builder<SearchHotelPriceRequest.SearchHotelPriceResult>()
                .setContext(context)
                .setDomain("https://ec.example/")
                .setUrl("api/v2/hotels/search_prices")
                .setMethod(HttpRequest.Method.POST)
                .setRequest(request)
                .setClass(SearchHotelPriceRequest.SearchHotelPriceResult.class)
                .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                    @Override
                    public void onGetError(Context context, String message) {
                        // Errors go to PoiBankQueries and onPricesLoaded is not called.
                        PoiBankQueries.query(this, context, message);
                    }

                    @Override
                    public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest baseRequest) {
                        // A result of another type, or one that is not OK, is dropped without
                        // calling back.
                        if (!(result instanceof SearchHotelPriceRequest.SearchHotelPriceResult
                                && result.isOK())) {
                            return;
                        }

                        SearchHotelPriceRequest.SearchHotelPriceResult priceResult =
                                (SearchHotelPriceRequest.SearchHotelPriceResult) result;

                        List<SearchHotelPriceRequest.HotelLatestPrice> priceList = priceResult.data();
                        for (int i = 0; i < priceList.size(); i++) {
                            SearchHotelPriceRequest.HotelLatestPrice item = priceList.get(i);

                            // Prices whose id is not in the map are skipped; for example with
                            // hotels 12 and 34 and prices returned for 12 and 56, only hotel 12 is
                            // updated and 34 keeps its old price.
                            CarRental.HotelAgent hotel = mItems.get(item.id());
                            if (hotel != null) {
                                ProductRentPrice price = item.price();
                                if (price != null) {
                                    hotel.update(price);
                                }

                                String hotelUrl = item.url();
                                if (!TextUtils.isEmpty(hotelUrl)) {
                                    hotel.updateUrl(hotelUrl);
                                }
                            }
                        }

                        // Called once per successful response, after every matching hotel has been
                        // updated.
                        callback.onPricesLoaded();
                    }
                });

        PoiBank.instance().request(builder);
    }

    public interface HotelPriceQueryCallback {
        void onPricesLoaded();
    }
}
