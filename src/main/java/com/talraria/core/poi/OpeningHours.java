/*
 * Plain holder for an optional open-now flag, which is a Boolean and so stays null when unset, and
 * a weekday text list that starts empty but can be replaced with null.
 */
package com.talraria.core.poi;

import java.util.ArrayList;
import java.util.List;

public class OpeningHours {
    private Boolean openNow;
    private List<Object> weekdayText = new ArrayList<>();

    public Boolean getOpenNow() {
        return openNow;
    }

    public List<Object> getWeekdayText() {
        return weekdayText;
    }

    public void setOpenNow(Boolean openNow) {
        this.openNow = openNow;
    }

    public void setWeekdayText(List<Object> weekdayText) {
        this.weekdayText = weekdayText;
    }
}
