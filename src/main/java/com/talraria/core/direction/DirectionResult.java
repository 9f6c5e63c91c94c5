/*
 * Holds a scraped route's duration and distance text and its steps. The Step field names match the
 * keys the parsing scripts set, and the list maps to the JSON key "Step".
 */
package com.talraria.core.direction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Deprecated
public class DirectionResult {

    public static class Step {
        String instructions;
        String iconClassName;
        String distanceString;
        String deptStop;
        String arrStop;
        String icon;
        String color;
    }

    String durationTimeString;
    String distanceStringAll;
    @SerializedName("Step") ArrayList<Step> stepArrayList;
}
