/*
 * Turns the "HHMM" string of any DayTime into whole hours and minutes, and returns 0 whenever the
 * needed characters are missing or are not all digits.
 */
package com.talraria.core.poi.query.result.detail;

import android.text.TextUtils;

public abstract class DayTimeUtils{

    public static int parseHours(DayTime dayTime){
        String time = dayTime.time();
        String hrString = null;

        if(!TextUtils.isEmpty(time) && time.length() >= 2){
            hrString = time.substring(0, 2);
        }

        return (!TextUtils.isEmpty(hrString) && TextUtils.isDigitsOnly(hrString)) ?
                Integer.parseInt(hrString) : 0;
    }

    public static int parseMinutes(DayTime dayTime){
        String time = dayTime.time();
        String minString = null;

        // Minutes need all four characters, so "093" has only three and yields 0 rather than 3.
        if(!TextUtils.isEmpty(time) && time.length() >= 4){
            minString = time.substring(2, 4);
        }

        return (!TextUtils.isEmpty(minString) && TextUtils.isDigitsOnly(minString)) ?
                Integer.parseInt(minString) : 0;
    }

}
