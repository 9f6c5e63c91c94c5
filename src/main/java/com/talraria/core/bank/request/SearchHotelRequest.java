/*
 * Adds hotel guest, room and date fields to the V2 search request and to the JSON it sends. remove
 * first lets SearchV2Request build its filtered object, then writes the five hotel fields. For
 * buy-only searches it also restores city and country ids from the original JSON and drops the
 * centre point. Last, it strips every JSON null. The String date setters delegate to
 * HotelRequestDates, and the int setters store the value and return this.
 */
package com.talraria.core.bank.request;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHotelRequest extends SearchV2Request implements HotelRequestParameter {

    /**
     * All five hotel fields are ints, including both dates; the int setters store them directly.
     */
    private int hotel_adult;
    private int hotel_checkin;
    private int hotel_checkout;
    private int hotel_child;
    private int hotel_room;

    public SearchHotelRequest(POIsHotelOpts opts) {
        // Passes no autocomplete item, so the parent builds its JSON from the request's own fields
        // rather than from an item's query list.
        this(null, opts);
    }

    @Override
    public JsonObject remove(JsonObject original) {
        // The parent returns a fresh object holding only the keys it keeps. The hotel fields are
        // added after it returns, so its filtering never removes them.
        JsonObject json = super.remove(original);

        json.addProperty("hotel_checkin", hotel_checkin);
        json.addProperty("hotel_checkout", hotel_checkout);
        json.addProperty("hotel_room", hotel_room);
        json.addProperty("hotel_adult", hotel_adult);
        json.addProperty("hotel_child", hotel_child);

        // A buy-only search is sent by area instead of by coordinates. If original also lacks
        // city_id or country_id, add stores a JSON null, which the sweep below removes.
        if (isBuyOnly()) {
            Map<String, JsonElement> objectMap = json.asMap();

            if (!objectMap.containsKey("city_id")) {
                json.add("city_id", original.get("city_id"));
            }

            if (!objectMap.containsKey("country_id")) {
                json.add("country_id", original.get("country_id"));
            }

            json.remove("lat");
            json.remove("lng");
        }

        // Keys are gathered first and removed after the loop, because removing entries while
        // iterating entrySet would throw. Example: {"q":null,"hotel_room":1} ends as
        // {"hotel_room":1}.
        List<String> listNull = new ArrayList<>();

        for (Map.Entry<String, JsonElement> nullKey : json.entrySet()) {
            JsonElement value = nullKey.getValue();

            if (value instanceof JsonNull) {
                listNull.add(nullKey.getKey());
            }
        }

        if (!listNull.isEmpty()) {
            for (String key : listNull) {
                json.remove(key);
            }
        }

        json.toString();
        return json;
    }

    @Override
    public final Object setHotelCheckIn(String checkIn) {
        return HotelRequestDates.applyCheckIn(this, checkIn);
    }

    @Override
    public final Object setHotelCheckOut(String checkOut) {
        return HotelRequestDates.applyCheckOut(this, checkOut);
    }

    public SearchHotelRequest(AutoCompleteV2 AutoCompleteV2, POIsHotelOpts opts) {
        super(AutoCompleteV2);

        // With null opts, type keeps the parent's default of "place" and every hotel field stays
        // 0.
        if (null != opts) {
            setType("hotel");
            setHotelChild(opts.getChildren());
            setHotelCheckIn(opts.getCheckIn());
            setHotelCheckOut(opts.getCheckOut());
            setHotelAdult(opts.getAdults());
            setHotelRoom(opts.getRoom());
        }
    }

    @Override
    public SearchHotelRequest setHotelAdult(int adultCount) {
        hotel_adult = adultCount;
        return this;
    }

    @Override
    public SearchHotelRequest setHotelChild(int childrenCount) {
        hotel_child = childrenCount;
        return this;
    }

    @Override
    public SearchHotelRequest setHotelRoom(int roomCount) {
        hotel_room = roomCount;
        return this;
    }

    @Override
    public SearchHotelRequest setHotelCheckIn(int checkIn) {
        hotel_checkin = checkIn;
        return this;
    }

    @Override
    public SearchHotelRequest setHotelCheckOut(int checkOut) {
        hotel_checkout = checkOut;
        return this;
    }
}
