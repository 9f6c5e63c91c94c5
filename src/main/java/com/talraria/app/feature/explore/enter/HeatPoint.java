/*
 * A weighted heat map point whose reported weight is its stored intensity times a scale from a
 * callback, so one scale source can rescale many points without changing each.
 */
package com.talraria.app.feature.explore.enter;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.heatmaps.WeightedLatLng;

public class HeatPoint extends WeightedLatLng {

    private String key;
    private double mIntensity;
    private HeatPointCallback mCallback;

    public interface HeatPointCallback {
        double getScale();
    }

    public HeatPoint(LatLng latLng) {
        super(latLng);

        // This constructor sets no callback, so the scale used is 1.
        mIntensity = 0;
    }

    public final void setIntensity(double intensity) {
        // A negative value becomes 1, not 0: -3 is stored as 1, while 0.5 stays 0.5.
        mIntensity = intensity >= 0 ? intensity : 1;
    }

    @Override
    public final double getIntensity() {
        // With intensity 2 and a callback scale of 1.5 this returns 3; without a callback it
        // returns 2.
        return mIntensity * (mCallback == null ? 1 : mCallback.getScale());
    }

    public final void clearKey() {
        key = "empty";
    }

    /**
     * The heat map renderer is stored as the scale source, so getIntensity follows whatever scale
     * the renderer reports.
     */
    public HeatPoint(LatLng latLng, double winner, PoisHeatMapRender poisHeatMapRender, String key) {
        super(latLng);
        this.key = key;
        setIntensity(winner);
        mCallback = poisHeatMapRender;
    }
}
