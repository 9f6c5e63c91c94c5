/*
 * Declares chained hotel search setters whose return type the caller picks; check-in and check-out
 * each accept either a String or an int.
 */
package com.talraria.core.bank.request;

public interface HotelRequestParameter {

    public <T> T setHotelAdult(int adult);

    public <T> T setHotelCheckIn(String checkin);

    public <T> T setHotelCheckIn(int checkin);

    public <T> T setHotelCheckOut(String checkout);

    public <T> T setHotelCheckOut(int checkout);

    public <T> T setHotelChild(int child);

    public <T> T setHotelRoom(int room);
}
