/*
 * Carries the start and end coordinates of a leg between two trip points as strings, together with
 * a secretId read from the app's string resources. Each end is filled only when its point is
 * non-null, and secretId only when both points are non-null.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;

public class GetHawkeyeRequest extends Result {

    private String startLatitude;
    private String startLongitude;
    private String endLatitude;
    private String endLongitude;
    private String secretId;

    public GetHawkeyeRequest(POIInTripRequest origin, POIInTripRequest destination) {

        if (origin != null) {

            setStartLatitude(origin.getLatitude()).setStartLongitude(origin.getLongitude());
        }

        if (destination != null) {

            setEndLatitude(destination.getLatitude()).setEndLongitude(destination.getLongitude());
        }

        // For example, with an origin but no destination, the start fields are set while the end
        // fields and secretId stay null.
        if (origin != null && destination != null) {

            secretId = AppParams.getInstance().getString(R.string.secretId);
        }
    }

    /**
     * Each setter returns this, which lets the constructor chain the latitude and longitude of one
     * end.
     */
    public GetHawkeyeRequest setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
        return this;
    }

    public GetHawkeyeRequest setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
        return this;
    }

    public GetHawkeyeRequest setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
        return this;
    }

    public GetHawkeyeRequest setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
        return this;
    }
}
