package com.talraria.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The content of a scanned QR code, read from its "key=value" pairs: the code type, the trip id
 * (ti), a search query (q), a city name (cn) and id (ci), and a location.
 */
public class Barcode implements Parcelable {

    public int type;
    public String id;
    public String ti;
    public String q;
    public String cn;
    public int ci;
    public double lat;
    public double lng;

    public Barcode() {
    }

    protected Barcode(Parcel in) {
        type = in.readInt();
        id = in.readString();
        ti = in.readString();
        q = in.readString();
        cn = in.readString();
        ci = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public final int type() {
        return type;
    }

    public final String getTi() {
        return ti;
    }

    public final String getQ() {
        return q;
    }

    public final String getCn() {
        return cn;
    }

    public final int getCi() {
        return ci;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(ti);
        dest.writeString(q);
        dest.writeString(cn);
        dest.writeInt(ci);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
