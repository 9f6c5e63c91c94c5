/*
 * Hotel recommendation search that adds guest, room and stay-date parameters to the place search
 * and fills them from POIsHotelOpts.
 */
package com.talraria.core.bank.request;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;

@Deprecated
public class RecommendHotelRequest extends RecommendRequest implements HotelRequestParameter {
    private int hotel_adult;
    private int hotel_child;
    private int hotel_room;
    private int hotel_checkin;
    private int hotel_checkout;

    public RecommendHotelRequest(POIsHotelOpts opts) {
        // A null opts returns before any setter runs, so type stays "place" and every hotel field
        // stays 0.
        if (opts == null) {
            return;
        }
        setType("hotel");

        setHotelChild(opts.getChildren());

        final String checkIn = opts.getCheckIn();
        setHotelCheckIn(checkIn);

        final String checkOut = opts.getCheckOut();
        setHotelCheckOut(checkOut);

        setHotelAdult(opts.getAdults());

        setHotelRoom(opts.getRoom());
    }

    @Override
    public final Object setHotelCheckIn(String checkIn) {
        // String dates are passed with this request to HotelRequestDates; only the int overloads
        // below write the check-in and check-out fields directly.
        return HotelRequestDates.applyCheckIn(this, checkIn);
    }

    @Override
    public final Object setHotelCheckOut(String checkOut) {
        return HotelRequestDates.applyCheckOut(this, checkOut);
    }

    @Override
    public RecommendRequest setHotelAdult(int hotel_adult) {
        this.hotel_adult = hotel_adult;
        return this;
    }

    @Override
    public RecommendRequest setHotelChild(int hotel_child) {
        this.hotel_child = hotel_child;
        return this;
    }

    @Override
    public RecommendRequest setHotelRoom(int hotel_room) {
        this.hotel_room = hotel_room;
        return this;
    }

    @Override
    public RecommendRequest setHotelCheckIn(int hotel_checkin) {
        this.hotel_checkin = hotel_checkin;
        return this;
    }

    @Override
    public RecommendRequest setHotelCheckOut(int hotel_checkout) {
        this.hotel_checkout = hotel_checkout;
        return this;
    }
}
