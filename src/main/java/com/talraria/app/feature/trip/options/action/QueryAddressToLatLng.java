/*
 * Geocodes a free-text address into a POIInTripRequest for a trip member and returns it through
 * QueryAddressToLatLngCallback. The constructor captures the member and the place details.
 * startQuery records the context and callback and posts background work. queryLatLng does the
 * blocking Geocoder lookup and posts the outcome to the main thread through LatLngQueryRunnable,
 * and notifyCallback delivers it. The Status constants and createRequest define what the callback
 * receives.
 */
package com.talraria.app.feature.trip.options.action;

import app.callback.LatLngQueryRunnable;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.talraria.app.AppParams;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.poi.GeoPoint;

import java.io.IOException;
import java.util.List;

public class QueryAddressToLatLng {

    private QueryAddressToLatLngCallback mCallback;

    private Member           mMember;
    private Context mContext;

    private String mPoiName, mAddress, mPhoneNumber, mWebsite;

    public interface QueryAddressToLatLngCallback

    {
        /**
         * status is one of the Status constants; poiInTripRequest is null whenever geocoding
         * yielded no address.
         */
        void onQueryResult(@Status int status, POIInTripRequest poiInTripRequest);

        /**
         * IntDef lets lint flag any int passed as status that is not one of these three constants.
         */
        @IntDef({Status.NO_DATA, Status.SERVICE_UNAVAILABLE, Status.OK})
        @interface Status
        {
            int NO_DATA = 0;
            int SERVICE_UNAVAILABLE = 1;
            int OK = -1;
        }
    }

    public QueryAddressToLatLng(Member member, String poiName, String address, String phoneNumber, String website) {
        mMember = member;
        mPoiName = poiName;
        mAddress = address;
        mPhoneNumber = phoneNumber;
        mWebsite = website;
    }

    public final boolean startQuery(CommonActivity activity, QueryAddressToLatLngCallback callback) {
        mContext = activity;
        mCallback = callback;

        // Work is posted only when there is an address to look up and a callback to report to;
        // otherwise false is returned and the callback is never called.
        boolean isValid = !TextUtils.isEmpty(mAddress) && mCallback != null;

        if (isValid)
            Util.postOnNewThread("geocoderFromAddress", new InjectCallback(this, 24));

        return isValid;
    }

    public static void queryLatLng(QueryAddressToLatLng thiz) {
        Geocoder geocoder = AppParams.getInstance().getGeocoder();
        // Status starts as SERVICE_UNAVAILABLE and becomes OK only when the member's object id is
        // non-empty, whether or not geocoding succeeded.
        int status = QueryAddressToLatLngCallback.Status.SERVICE_UNAVAILABLE;
        Address address = null;
        POIInTripRequest poiInTripRequest = null;

        try {
            // Asks for at most one match, so the first element is the only candidate; this
            // Geocoder call blocks on the network.
            List<Address> addressList = geocoder.getFromLocationName(thiz.mAddress, 1);

            if (!Tag.list(addressList).isEmpty())
                address = addressList.get(0);
        } catch (IOException e) {
            // On IOException the address stays null, so no request is built and only the object id
            // decides the status.
            e.printStackTrace();
        }

        String objectId = thiz.mMember.getObjectId();

        if (!TextUtils.isEmpty(objectId))
            status = QueryAddressToLatLngCallback.Status.OK;

        if (address != null)
            poiInTripRequest = createRequest(objectId,
                    thiz.mPoiName,
                    thiz.mAddress,
                    thiz.mPhoneNumber,
                    thiz.mWebsite)
                    .setLocation(new GeoPoint(((float) address.getLatitude()), ((float) address.getLongitude())));

        Util.postOnMainThread(new LatLngQueryRunnable(thiz, thiz, poiInTripRequest, status, 5));
    }

    /**
     * Only thiz's callback is used, and status and request are forwarded to it unchanged.
     */
    public static void notifyCallback(QueryAddressToLatLng thiz, QueryAddressToLatLng context, POIInTripRequest poiInTripRequest, int status) {
        if (thiz.mCallback != null) {
            Context activity = context.mContext;
            thiz.mCallback.onQueryResult(status, poiInTripRequest);
        }
    }

    /**
     * Every field comes from the arguments except the fixed data source "4".
     */
    public static POIInTripRequest createRequest(String objectId, String poiName, String address, String phoneNumber, String website)
    {
        return new POIInTripRequest()
                .baseSettings()
                .setName(poiName)
                .setDataSource("4")
                .setAddress(address)
                .setPhoneNumber(phoneNumber)
                .setWebsite(website)
                .setParseMemberObjectId(objectId);
    }
}
