/*
 * Models a geocoding reply and each of its matches with one type: the top level fills results, and
 * each match fills the address, geometry, match and type fields. Parcelable support lets instances
 * pass through a Parcel. The constructor reads fields in exactly the order writeToParcel writes
 * them. Only fields declared in this class are written.
 */
package com.talraria.core.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.query.result.detail.AddressComponents;

import java.util.List;

public class GeocoderResult extends Result implements Parcelable {

    List<GeocoderResult> results;
    List<AddressComponents> address_components;
    String formatted_address;
    Geometry geometry;
    boolean partial_match;
    String place_id;
    List<String> types;

    /**
     * Reads must follow the write order in writeToParcel. Any reordering shifts every later field
     * and corrupts the object.
     */
    public GeocoderResult(Parcel in) {
        // Nested matches are read back with this same CREATOR, so the list can hold further
        // GeocoderResult objects.
        results = in.createTypedArrayList(GeocoderResult.CREATOR);
        address_components = in.createTypedArrayList(AddressComponents.CREATOR);
        formatted_address = in.readString();
        geometry = in.readParcelable(Geometry.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        partial_match = in.readByte() != 0;
        place_id = in.readString();
        types = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
        dest.writeTypedList(address_components);
        dest.writeString(formatted_address);
        dest.writeParcelable(geometry, flags);
        dest.writeByte((byte) (partial_match ? 1 : 0));
        dest.writeString(place_id);
        dest.writeStringList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeocoderResult> CREATOR = new Creator<GeocoderResult>() {
        @Override
        public GeocoderResult createFromParcel(Parcel in) {
            return new GeocoderResult(in);
        }

        @Override
        public GeocoderResult[] newArray(int size) {
            return new GeocoderResult[size];
        }
    };

    public List<AddressComponents> getAddress_components() {
        return address_components;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public List<GeocoderResult> getResults() {
        return results;
    }

    public boolean isPartial_match() {
        return partial_match;
    }

    public String getPlace_id() {
        return place_id;
    }

    public List<String> getTypes() {
        return types;
    }
}
