// Stand-in for com.akexorcist:google-direction-library (request.DirectionRequest), which no
// registry serves here: builds a request's values; avoid() adds a feature to avoid, "|"-joined.
package com.akexorcist.googledirection.request;

public class DirectionRequest {
    private final DirectionRequestParam param;

    public DirectionRequest(DirectionRequestParam param) {
        this.param = param;
    }

    public DirectionRequest avoid(String avoid) {
        String old = param.getAvoid();
        param.setAvoid(old == null || old.isEmpty() ? avoid : old + "|" + avoid);
        return this;
    }
}
