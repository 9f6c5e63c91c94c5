/*
 * Models one step of a route, with distance, duration, instructions, transit stop and line
 * details, a polyline and a maneuver. Gson fills it using the primary names or the alternate names
 * in the annotations. The fluent setters let code build steps by hand. The maneuver is stored as
 * an int code and turned lazily into a cached enum.
 */
package com.talraria.core.direction.navi.result;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.akexorcist.googledirection.model.RoutePolyline;
import com.talraria.core.direction.DirectResult;

public class JapanSteps {

    private String distance;
    private String duration;
    private String instructions;
    /**
     * Gson reads either the value name or the alternate name, and writes the value name.
     */
    @SerializedName(alternate = "icon", value = "imageUrlString")
    private String icon;
    @SerializedName(alternate = "arrStop", value = "arrivalStop")
    private String arrStop;
    @SerializedName(alternate = "deptStop", value = "departureStop")
    private String deptStop;
    @SerializedName(alternate = "color", value = "lineColor")
    private String color;
    private int maneuver;
    private String distanceString;
    private RoutePolyline polyline;

    /**
     * Transient, so Gson skips it. It is rebuilt from the int code on the first call to
     * getManeuver.
     */
    private transient DirectResult.Maneuver enumManeuver;

    /**
     * A null or empty distance gives 0. Any other text must parse as a float, or
     * NumberFormatException is thrown.
     */
    public float distance() {
        return TextUtils.isEmpty(distance) ? 0 : Float.parseFloat(distance);
    }

    public String duration() {
        return duration;
    }

    public String getArrStop() {
        return arrStop;
    }

    public String getColor() {
        return color;
    }

    public String getDeptStop() {
        return deptStop;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getIcon() {
        return icon;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * If no enum is cached, setManeuver(int) converts and caches the code. A result of NONE is
     * reported as STRAIGHT, and any other value returns the cached enum.
     */
    public DirectResult.Maneuver getManeuver() {
        return DirectResult.Maneuver.NONE != (enumManeuver != null ? enumManeuver : setManeuver(maneuver))
                ? enumManeuver
                : DirectResult.Maneuver.STRAIGHT;
    }

    public RoutePolyline polyline() {
        return polyline;
    }

    public JapanSteps setArrStop(String arrStop) {
        this.arrStop = arrStop;
        return this;
    }

    public JapanSteps setColor(String color) {
        this.color = color;
        return this;
    }

    public JapanSteps setDeptStop(String deptStop) {
        this.deptStop = deptStop;
        return this;
    }

    public JapanSteps setDistanceString(String distanceString) {
        this.distanceString = distanceString;
        return this;
    }

    public JapanSteps setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public JapanSteps setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public JapanSteps setInstructions(String instructions) {
        this.instructions = instructions;
        return this;
    }

    public DirectResult.Maneuver setManeuver(int maneuver) {
        this.maneuver = maneuver;
        return enumManeuver = DirectResult.Maneuver.getManeuver(maneuver);
    }

    /**
     * Sets only the cached enum and leaves the int code as it was.
     */
    public JapanSteps setManeuver(DirectResult.Maneuver maneuver) {
        this.enumManeuver = maneuver;
        return this;
    }

    public JapanSteps setPolyline(RoutePolyline polyline) {
        this.polyline = polyline;
        return this;
    }

    /**
     * A step with a line colour counts as transit, and one without counts as walking.
     */
    public String travelMode() {
        return TextUtils.isEmpty(getColor()) ? "WALKING" : "TRANSIT";
    }
}
