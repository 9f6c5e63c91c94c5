/*
 * Parses check-in and check-out strings as ints onto a HotelRequestParameter and hands the same
 * parameter back as an Object.
 */
package com.talraria.core.bank.request;

public abstract class HotelRequestDates {

    static public Object applyCheckIn(HotelRequestParameter parameter, String checkin)
    {
        try {
            int value = Integer.parseInt(checkin);
            parameter.setHotelCheckIn(value);
        }
        catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
        }

        return parameter;
    }

    static public Object applyCheckOut(HotelRequestParameter parameter, String checkout)
    {
        try {
            int value = Integer.parseInt(checkout);
            parameter.setHotelCheckOut(value);
        }
        catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
        }

        return parameter;
    }
}
