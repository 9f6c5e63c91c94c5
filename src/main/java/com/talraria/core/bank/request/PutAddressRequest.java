/*
 * Builds a request carrying POI ids with their coordinates, collected through Builder, plus the
 * app language read when the request is created. Coordinates are held as strings and parsed back
 * on read, and each Poi's address is set afterwards through setAddress.
 */
package com.talraria.core.bank.request;

import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.core.bank.PoiBank;

import java.util.ArrayList;
import java.util.List;

public class PutAddressRequest extends PoiBank.BaseRequest {
    DATA data;
    String language;

    public PutAddressRequest(DATA data) {
        this.data = data;
        this.language = AppParams.getInstance().getLanguage();
    }

    public DATA data() {
        return data;
    }

    public static class Builder {
        List<Poi> pois = new ArrayList<>();

        /**
         * The request shares the builder's list, so a put() after get() also shows up in requests
         * already built.
         */
        public PutAddressRequest get() {
            return new PutAddressRequest(new DATA(pois));
        }

        public Builder put(int id, double lat, double lng) {
            pois.add(new Poi(id, lat, lng));
            return this;
        }
    }

    public static class DATA {
        List<Poi> pois;

        public DATA(List<Poi> pois) {
            this.pois = pois;
        }

        public List<Poi> pois() {
            return pois;
        }
    }

    public static class Poi {
        int id;
        String lng;
        String lat;

        String address;

        public Poi(int id, double lat, double lng) {
            this.id = id;
            // String.valueOf keeps the double's text form, e.g. 25.03 becomes "25.03".
            this.lat = String.valueOf(lat);
            this.lng = String.valueOf(lng);
        }

        public String address() {
            return address;
        }

        /**
         * After clear(), lat() and lng() both return 0.
         */
        public void clear() {
            this.lng = null;
            this.lat = null;
        }

        public int id() {
            return id;
        }

        public double lat() {
            // Null or empty text reads as 0; non-numeric text makes parseDouble throw
            // NumberFormatException.
            return TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
        }

        public double lng() {
            return TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
        }

        public Poi setAddress(String address) {
            this.address = address;
            return this;
        }
    }
}
