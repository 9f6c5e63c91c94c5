/*
 * Builds a heat map query for the visible part of a Google map and a date range, and maps the
 * reply. The no-argument constructor sets the range from now to seven days later; the map
 * constructor then adds the visible region's northeast and southwest corners as strings. The reply
 * keeps its values under a nested "data" object of the same type, so intensity() and results()
 * read through it while latLng() and score() read the entry itself.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Calendar;
import java.util.List;

public class HeatMapRequest extends PoiBank.BaseRequest {

    @Expose
    @SerializedName("date")
    String date;

    @Expose
    @SerializedName("date_end")
    String date_end;

    @Expose
    @SerializedName("date_start")
    String date_start;

    @Expose
    @SerializedName("nelat")
    String nelat;

    @Expose
    @SerializedName("nelng")
    String nelng;

    @Expose
    @SerializedName("swlat")
    String swlat;

    @Expose
    @SerializedName("swlng")
    String swlng;

    public HeatMapRequest() {
        super();

        // Starts from the current time; Calendar.add carries into the next month or year, so from
        // day 360 of a 365-day year the end date falls on day 2 of the next year.
        Calendar calendar = Calendar.getInstance();
        setDateStart(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        setDateEnd(calendar.getTimeInMillis());
    }

    public HeatMapRequest(GoogleMap googleMap) {
        this();
        setLatLng(googleMap);
    }

    public HeatMapRequest setDate(String date) {
        this.date = date;
        return this;
    }

    public HeatMapRequest setDateEnd(long date_end) {
        // Formats the millisecond time with the shared compact date format, so the field holds a
        // formatted date string rather than a number.
        this.date_end = Util.getCompactDateFormat().format(date_end);
        return this;
    }

    public HeatMapRequest setDateStart(long date_start) {
        this.date_start = Util.getCompactDateFormat().format(date_start);
        return this;
    }

    public HeatMapRequest setLatLng(GoogleMap googleMap) {

        // With a null map the four corner fields keep their earlier values, null unless set
        // before, and the request is returned unchanged.
        if(googleMap != null) {
            // The bounds of what the map currently shows on screen, so the query depends on the
            // camera position when this is called.
            LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            LatLng nes = latLngBounds.northeast;
            LatLng sws = latLngBounds.southwest;

            setNeLat(String.valueOf(nes.latitude))
                    .setNeLng(String.valueOf(nes.longitude))
                    .setSwLat(String.valueOf(sws.latitude))
                    .setSwLng(String.valueOf(sws.longitude))
            ;
        }

        return this;
    }

    public HeatMapRequest setNeLat(String nelat) {
        this.nelat = nelat;
        return this;
    }

    public HeatMapRequest setNeLng(String nelng) {
        this.nelng = nelng;
        return this;
    }

    public HeatMapRequest setSwLat(String swlat) {
        this.swlat = swlat;
        return this;
    }

    public HeatMapRequest setSwLng(String swlng) {
        this.swlng = swlng;
        return this;
    }

    public static class HeatMapResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        HeatMapResult data;

        @Expose
        @SerializedName("lat")
        double lat;

        @Expose
        @SerializedName("lng")
        double lng;

        @Expose
        @SerializedName("score")
        float score;

        @SerializedName("scores")
        List<HeatMapResult> scores;

        @Expose
        @SerializedName("intensity")
        int intensity;

        public HeatMapResult(Parcel in) {
            super(in);
        }

        public int intensity() {
            // Reads the nested object's value and returns 0 when "data" is missing.
            return data == null ? 0 : data.intensity;
        }

        public LatLng latLng() {
            return new LatLng(lat, lng);
        }

        /**
         * The list of score entries inside "data"; null when "data" is missing.
         */
        public List<HeatMapResult> results() {
            return data == null ? null : data.scores();
        }

        public float score() {
            return score;
        }

        public List<HeatMapResult> scores() {
            return scores;
        }
    }
}
