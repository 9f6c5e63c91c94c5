/*
 * Supplies demo trip data from a raw JSON resource chosen by the device locale. readDemoJson loads
 * the text. getDemoTripRequest reads the trip header from it with org.json, and getDemoPoiResult
 * parses the same text with Gson into POI results that start on the given trip's date. Each call
 * reads the resource again, because nothing is cached.
 */
package com.talraria.app.util;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoDataMgr implements Const {
    public static final int DEFAULT_INDEX = 0;
    static final String DATA = "pois";
    static final String TRIP_NAME = "tripName";
    static final String LAT = "lat";
    static final String LNG = "lng";
    /**
     * Midnight on the first day of the current year in the device time zone, in epoch seconds; it
     * is fixed when the class loads.
     */
    private static final long FIRST_DAY_OF_YEAR;

    static {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Dividing by 1000 turns milliseconds into the seconds used for the demo start date.
        FIRST_DAY_OF_YEAR = calendar.getTimeInMillis() / 1000;
    }

    public static String readDemoJson() {

        int resourceId;

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();

        // Checked in order: any zh locale whose country is not CN, including a bare zh with no
        // country, gets traditional Chinese; zh_CN gets simplified; ja gets Japanese; everything
        // else gets English. For example zh_HK picks the traditional file, while zh_CN falls
        // through to the second branch.
        if ((lang.equals("zh") && !country.equals("CN"))
                || locale.equals(Locale.TAIWAN)
                || locale.equals(Locale.TRADITIONAL_CHINESE)
                || locale.equals(Locale.CHINESE)) {
            resourceId = R.raw.trip_demo_data_traditional;
        } else if ((lang.equals("zh") && country.equals("CN"))
                || locale.equals(Locale.SIMPLIFIED_CHINESE)
                || locale.equals(Locale.PRC)
                || locale.equals(Locale.CHINA)) {
            resourceId = R.raw.trip_demo_data_simple;
        } else if (lang.equals("ja")
                || locale.equals(Locale.JAPAN)
                || locale.equals(Locale.JAPANESE)) {
            resourceId = R.raw.trip_demo_data_ja;
        } else {
            resourceId = R.raw.trip_demo_data_en;
        }

        InputStream inputStream = AppParams.getInstance().getResources().openRawResource(resourceId);
        String json = "";
        if (inputStream != null) {
            try {
                // Reads the whole stream and decodes it with the platform default charset; on an
                // IOException the error is printed and the caller gets no text.
                json = new String(com.google.common.io.ByteStreams.toByteArray(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in every case, even after a read failure.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }

    public static final GetPoiInTripResult getDemoPoiResult(TripRequest tripRequest) {
        // The start date comes from the caller's trip, not from the JSON, so the demo POIs follow
        // whatever trip is passed in.
        GetPoiInTripResult demoPoiInTripResult = new Gson().fromJson(readDemoJson(), GetPoiInTripResult.class)
                .setStartDate(String.valueOf(tripRequest.startDate()));

        for (POIInTripRequest request : demoPoiInTripResult.pois()) {
            request.convertLocationToLatLng().convertLatLngToLocation();
        }
        // The parsed data becomes the results of a fresh envelope with status 200, so callers
        // receive it the same way as a status-200 result.
        GetPoiInTripResult getPoiInTripResult = new GetPoiInTripResult();
        getPoiInTripResult.setStatus(200);
        return getPoiInTripResult.setResults(demoPoiInTripResult);
    }

    public static final TripRequest getDemoTripRequest() {
        String demoTripJson = readDemoJson();
        TripRequest tripRequest = new TripRequest();
        try {
            JSONObject jsonObject = new JSONObject(demoTripJson);
            // optString falls back to an empty string for missing keys, so only malformed JSON
            // reaches the catch, and that leaves the TripRequest with no fields set. The start
            // date ignores the JSON and is always the first day of the current year.
            tripRequest
                .setTripName(jsonObject.optString("tripName", "")).
                    setObjectId(jsonObject.optString("objectId", "")).
                    setStartDate(String.valueOf(FIRST_DAY_OF_YEAR)).
                    setParseMemberObjectId(jsonObject.optString("parseMemberObjectId", "")).
                    setDayCount(jsonObject.optString("dayCount", "")).
                    setCoverNumber(jsonObject.optString("coverNumber", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tripRequest;
    }
}
