/*
 * Shows a Street View panorama at a point passed in the fragment arguments. onCreateView requests
 * the panorama asynchronously. Once it is ready, the fragment moves it to the given position and
 * registers itself as the change listener, whose handler does nothing.
 */
package com.talraria.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewFragment extends SupportStreetViewPanoramaFragment implements StreetViewPanorama.OnStreetViewPanoramaChangeListener, OnStreetViewPanoramaReadyCallback
{
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container,savedInstanceState);
        getStreetViewPanoramaAsync(this);
        return view;
    }

    @Override
    public final void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {}

    @Override
    public final void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {

        if (streetViewPanorama instanceof StreetViewPanorama)
        {
            Bundle bundle = getArguments();

            StreetViewPanorama panorama = (StreetViewPanorama) streetViewPanorama;

            // Reads "latitude" and "longitude" from the arguments; a missing key becomes -1, so
            // with neither present the panorama is asked for (-1, -1).
            LatLng latLng = new LatLng(bundle.getDouble("latitude", -1), bundle.getDouble("longitude", -1));

            panorama.setPosition(latLng);
            panorama.setOnStreetViewPanoramaChangeListener(this);
        }
    }
}
