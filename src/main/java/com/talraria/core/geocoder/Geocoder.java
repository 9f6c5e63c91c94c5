/*
 * Looks up a country code and a location for an address through a GET request to a geocoding
 * endpoint. get() stores the callback and starts the request, with this class as the parse
 * listener. When the reply arrives, onHttpRequestResult takes the first match and reports its
 * country short name and geometry location. Either value can be null.
 */
package com.talraria.core.geocoder;

import android.content.Context;

import com.talraria.core.HttpRequest;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.Location;
import com.talraria.core.poi.query.result.detail.AddressComponents;

import java.util.List;

@Deprecated
public class Geocoder implements HttpRequest.OnHttpRequestParseListener<GeocoderResult> {

    private Context mContext;
    private String mKey;
    String mAddress;
    GeocoderCallback mCallback;

    public Geocoder(Context context, String address, String key) {
        mContext = context;
        mAddress = address;
        mKey = key;
    }

    /**
     * Returns false without a request when the context or the callback is null. Otherwise it
     * returns the result of forceLoad. The callback is stored before the check, so it must be set
     * before a reply arrives.
     */
    public boolean get(GeocoderCallback callback) {

        mCallback = callback;

        boolean isSuccess = mContext != null && callback != null;

        if (isSuccess) {

            HttpRequest httpRequest = new HttpRequest(mContext, GeocoderRequest.API, new GeocoderRequest(mAddress, mKey), GeocoderResult.class);
            httpRequest.setOnHttpRequestParseListener(this);
            httpRequest.setMethod(HttpRequest.Method.GET);
            isSuccess = httpRequest.forceLoad();
        }

        return isSuccess;
    }

    @Override
    public void onHttpRequestResult(Context context, GeocoderResult result) {

        List<GeocoderResult> results;
        GeocoderResult geocoderResult;

        String country = null;
        Location location = null;

        // Only the first match is used. An empty or missing list leaves both values null, and the
        // callback still fires.
        if ((results = result.getResults()) != null && !results.isEmpty() && (geocoderResult = results.get(0)) != null) {

            Geometry geometry = geocoderResult.getGeometry();

            // Stops at the first component typed "country". If none has that type, country stays
            // null.
            for (AddressComponents e: geocoderResult.getAddress_components()) {

                if (e.getTypes().contains("country")) {
                    country = e.getShort_name();
                    break;
                }
            }

            if (geometry != null) {
                location = geometry.getLocation();
            }
        }

        mCallback.onGeocode(country, location);
    }

    public interface GeocoderCallback {
        void onGeocode(String shortName, Location location);
    }
}
