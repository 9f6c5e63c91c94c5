/*
 * Assigns the fourteen package-private drawable fields of a StoryProperty from their drawable
 * resources, each loaded through ContextCompat.getDrawable with the given view's context. The
 * StoryProperty constructor reaches this class through ButterKnife.bind, which passes the
 * activity's view.
 */
package com.talraria.app.feature.intro;

import androidx.core.content.ContextCompat;

import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class StoryProperty_ViewBinding implements Unbinder {
    @Deprecated
    public StoryProperty_ViewBinding(StoryProperty storyProperty, View view) {
        storyProperty.snail = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_snail);
        storyProperty.poiSki = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_ski);
        storyProperty.poiMuseum = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_museum);
        storyProperty.poiAirport = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_airport);
        storyProperty.boy = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_boy);
        storyProperty.girl = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_girl);
        storyProperty.bag = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_bag);
        storyProperty.bg = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_bg);
        storyProperty.sparkle = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_sparkle);
        storyProperty.car = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_car_moving);
        storyProperty.flight = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_flight);
        storyProperty.cloud = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_cloud);
        storyProperty.pinShadow = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_pin_shadow);
        storyProperty.poiRectShadow = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_shadow);
    }

    /**
     * Clears nothing, so the drawables stay on the StoryProperty after unbind is called.
     */
    @Override
    public final void unbind() {}
}
