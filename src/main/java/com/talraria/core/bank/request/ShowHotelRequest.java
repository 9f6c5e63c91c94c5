/*
 * Extends the place-detail request with a "hotel" type, room and guest counts, and stay dates, all
 * copied from POIsHotelOpts in the constructor. The String date setters delegate to
 * HotelRequestDates, and the int setters store the value and return this for chaining.
 */
package com.talraria.core.bank.request;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;

public class ShowHotelRequest extends ShowRequest implements HotelRequestParameter {

    /**
     * Separate from any field of the parent classes; the constructor always sets it to "hotel".
     */
    private String type;
    private int hotel_adult;
    private int hotel_child;
    private int hotel_room;
    private int hotel_checkin;
    private int hotel_checkout;

    /**
     * Unlike SearchHotelRequest, opts is not null-checked, so a null value throws
     * NullPointerException at the first getter call.
     */
    public ShowHotelRequest(String id, POIsHotelOpts opts) {
        super(id);
        setType("hotel");
        setHotelRoom(opts.getRoom());
        setHotelAdult(opts.getAdults());
        setHotelChild(opts.getChildren());
        setHotelCheckIn(opts.getCheckIn());
        setHotelCheckOut(opts.getCheckOut());
    }

    @Override
    public final Object setHotelCheckIn(String checkIn) {
        return HotelRequestDates.applyCheckIn(this, checkIn);
    }

    @Override
    public final Object setHotelCheckOut(String checkOut) {
        return HotelRequestDates.applyCheckOut(this, checkOut);
    }

    public ShowHotelRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public ShowHotelRequest setHotelAdult(int hotel_adult) {
        this.hotel_adult = hotel_adult;
        return this;
    }

    @Override
    public ShowHotelRequest setHotelChild(int hotel_child) {
        this.hotel_child = hotel_child;
        return this;
    }

    @Override
    public ShowHotelRequest setHotelRoom(int hotel_room) {
        this.hotel_room = hotel_room;
        return this;
    }

    @Override
    public ShowHotelRequest setHotelCheckIn(int hotel_checkin) {
        this.hotel_checkin = hotel_checkin;
        return this;
    }

    @Override
    public ShowHotelRequest setHotelCheckOut(int hotel_checkout) {
        this.hotel_checkout = hotel_checkout;
        return this;
    }
}
