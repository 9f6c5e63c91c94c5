/*
 * Holds the fields for listing a trip's booking orders, and the URLs for fetching and deleting
 * orders. It also defines a result type that reads the order list from a nested results object.
 * The setters return this, so tripId, oid, offset and limit can be chained. Offset and limit stay
 * 0 unless they are set.
 */
package com.talraria.app.request;

import android.os.Parcel;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;

import java.net.HttpURLConnection;
import java.util.List;

public class TripBookingOrderRequest
{
    public static final String API = RequestApi.DOMAIN + Path.GET_ORDERS.NAME;

    public static final String API_DELETE_ORDER = RequestApi.DOMAIN + Path.DELETE_ORDER.NAME;

    String tripId;

    String oid;

    int offset;

    int limit;

    public TripBookingOrderRequest(String tripId)
    {
        setTripId(tripId);
    }

    public TripBookingOrderRequest setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public TripBookingOrderRequest setOffset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public TripBookingOrderRequest setOid(String oid)
    {
        this.oid = oid;
        return this;
    }

    public TripBookingOrderRequest setTripId(String tripId)
    {
        this.tripId = tripId;
        return this;
    }

    public static class TripBookingOrderResult extends BookingOrderRequest.BookingOrderResult
    {
        /**
         * The reply's payload sits in this nested object. data() passes its list, or null when it
         * is absent, to Tag.list, and dataNext() is false when it is absent.
         */
        TripBookingOrderResult results;

        public TripBookingOrderResult(Parcel in)
        { super(in); }

        @Override
        public List<BookingOrderRequest.BookingOrderResult> data()
        {
            return Tag.list(null == results ? null : results.data);
        }

        @Override
        public boolean dataNext()
        {
            return null != results && results.dataNext;
        }

        /**
         * Both checks use only the HTTP status: 204 counts as no result and 200 as OK, so any
         * other status is neither.
         */
        @Override
        public boolean isNoResult()
        {
            return status() == HttpURLConnection.HTTP_NO_CONTENT;
        }

        @Override
        public boolean isOK()
        {
            return status() == HttpURLConnection.HTTP_OK;
        }
    }
}
