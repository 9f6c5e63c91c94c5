/*
 * Holds a route summary for the web: a list of steps with total distance, duration text, an
 * encoded polyline and a state code. Chained setters fill the steps, distance and text fields, but
 * polyline and state have no setter in this class.
 */
package com.talraria.core.direction.navi.result;

import com.talraria.core.Result;

import java.util.List;

public class StepsForWeb extends Result {

    /**
     * Can stay null when nothing has filled it, so callers should check before iterating.
     */
    private List<JapanSteps> steps;
    /**
     * Kept as text here, while JapanSteps parses its own distance to a float.
     */
    private String distance;
    private String distanceString;
    private String durationTimeString;
    private String polyline;
    private int state;

    public String distance() {
        return distance;
    }

    public String distanceString() {
        return distanceString;
    }

    public String getDurationTimeString() {
        return durationTimeString;
    }

    public int getState() {
        return state;
    }

    public List<JapanSteps> getSteps() {
        return steps;
    }

    public String polyline() {
        return polyline;
    }

    public StepsForWeb setDistance(String distance) {
        this.distance = distance;
        return this;
    }

    public StepsForWeb setDistanceString(String distanceString) {
        this.distanceString = distanceString;
        return this;
    }

    public StepsForWeb setDurationTimeString(String durationTimeString) {
        this.durationTimeString = durationTimeString;
        return this;
    }

    public StepsForWeb setSteps(List<JapanSteps> steps) {
        this.steps = steps;
        return this;
    }
}
