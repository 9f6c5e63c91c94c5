/*
 * Weekday and time-of-day contract that Open and Close both implement.
 */
package com.talraria.core.poi.query.result.detail;

public interface DayTime {

    int day();
    int hours();
    int minutes();
    String time();
}
