// Stand-in for com.akexorcist:google-direction-library (model.Direction), which no registry
// serves here: the Directions API answer's status ("OK", "ZERO_RESULTS", ...).
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

public class Direction {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }
}
