/*
 * Defines the body of the "add product to trip" call and its parsed response. The request is
 * serialized by Gson through its @Expose fields, minus dateAssembling, which remove strips from
 * the JSON before sending, and it is also Parcelable so it can travel in an Intent. The response
 * type AddPoiPoiResult reads its POIs from a nested "results" object and, on save, stamps each one
 * with the logged-in member and the request's trip id before storing them.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AddProductPoiRequest implements Parcelable, RequestApi.ParameterRemoved {

    @Expose @SerializedName("tripId") String tripId;
    @Expose @SerializedName("daySequence") String daySequence;
    /**
     * Defaults to ORDER_ID, so a request built without setType is handled as an order.
     */
    @Expose @SerializedName("type") @Type int type = Type.ORDER_ID;
    @Expose @SerializedName("id") String id;
    @Expose @SerializedName("poiId") String poiId;
    @Expose @SerializedName("delegateRouting") boolean delegateRouting;
    @Expose @SerializedName("transportationType") String transportationType;
    @Expose @SerializedName("dateAssembling") long dateAssembling;
    @Expose @SerializedName("userid") String userId;
    @Expose @SerializedName("pois") List<POIInTripRequest> pois;

    /**
     * The stored value is multiplied by 1000, so a stored 90 is returned as 90000.
     */
    public long dateAssembling() {
        return dateAssembling*1000L;
    }

    public String id() {
        return id;
    }

    public List<POIInTripRequest> pois() {
        return pois;
    }

    /**
     * Drops dateAssembling from the outgoing JSON, so the field serves only locally and in the
     * Parcel; a null object is returned unchanged.
     */
    @Override
    public JsonObject remove(JsonObject o) {
        if (o != null)
            o.remove("dateAssembling");
        return o;
    }

    public AddProductPoiRequest setDaySequence(String daySequence) {
        this.daySequence = daySequence;
        return this;
    }

    public AddProductPoiRequest setDelegateRouting(boolean delegateRouting) {
        this.delegateRouting = delegateRouting;
        return this;
    }

    public AddProductPoiRequest setId(String id) {
        this.id = id;
        return this;
    }

    public AddProductPoiRequest setTransportationType(String transportationType) {
        this.transportationType = transportationType;
        return this;
    }

    public AddProductPoiRequest setTripId(String tripId) {
        this.tripId = tripId;
        return this;
    }

    public AddProductPoiRequest setType(@Type int type) {
        this.type = type;
        return this;
    }

    public int type() {
        return type;
    }

    public String userId() {
        return userId;
    }

    /**
     * Values of the type field, matched in AddProductPoi.productIntent; the same ints are sent to
     * the server.
     */
    public @interface Type {
        int
        ORDER_ID = 1,
        PRODUCT_ID = 2;
    }

    public static final Creator<AddProductPoiRequest> CREATOR = new Creator<AddProductPoiRequest>() {
        @Override
        public AddProductPoiRequest createFromParcel(Parcel source) {
            return new AddProductPoiRequest(source);
        }

        @Override
        public AddProductPoiRequest[] newArray(int size) {
            return new AddProductPoiRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tripId);
        dest.writeString(this.daySequence);
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.poiId);
        // The boolean is stored as one byte, 1 or 0, and read back as nonzero.
        dest.writeByte(this.delegateRouting ? (byte) 1 : (byte) 0);
        dest.writeString(this.transportationType);
        dest.writeLong(this.dateAssembling);
        dest.writeString(this.userId);
        dest.writeTypedList(this.pois);
    }

    public AddProductPoiRequest() {
    }

    public AddProductPoiRequest(Parcel in) {
        this.tripId = in.readString();
        this.daySequence = in.readString();
        this.type = in.readInt();
        this.id = in.readString();
        this.poiId = in.readString();
        this.delegateRouting = in.readByte() != 0;
        this.transportationType = in.readString();
        this.dateAssembling = in.readLong();
        this.userId = in.readString();
        this.pois = in.createTypedArrayList(POIInTripRequest.CREATOR);
    }

    public static final String API = RequestApi.DOMAIN + Path.ADD_PRODUCT_TO_TRIP.NAME;

    /**
     * Used both for the outer response and for its nested "results" object, so the POIs live on
     * the inner instance.
     */
    public static class AddPoiPoiResult extends Result implements SaveToDatabaseService {
        @Expose @SerializedName("results") AddPoiPoiResult results;
        @Expose @SerializedName("pois") ArrayList<POIInTripRequest> pois;

        public ArrayList<POIInTripRequest> pois() {
            // Reads the POIs of the nested results object, not this instance's own pois field; it
            // returns null when the response has no results.
            return results == null ? null : results.pois;
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
            // Nothing is saved unless the request is an AddProductPoiRequest and a member is
            // logged in.
            if (request instanceof AddProductPoiRequest) {
                final List<POIInTripRequest> pois = pois();
                final Member member = AccountUtil.getInstance().getMember();

                if (pois != null && member != null) {
                    for (int i = 0; i < pois.size(); i++) {
                        // Each POI gets its coordinates converted and the member and trip ids
                        // before the list is saved, since the server response does not carry the
                        // local owner ids.
                        pois.get(i).convertLocationToLatLng()
                                .setParseMemberObjectId(member.getObjectId())
                                .setParseTripObjectId(((AddProductPoiRequest) request).tripId);
                    }
                    save(pois);
                }
            }
        }
    }
}
