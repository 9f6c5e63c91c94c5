// Stand-in for com.akexorcist:google-direction-library (model.RoutePolyline), which no registry
// serves here: a route's encoded polyline as the Directions API answers it ({"points": "..."}).
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

public class RoutePolyline {
    @SerializedName("points")
    private String rawLine;

    public String getRawPointList() {
        return rawLine;
    }
}
