package com.talraria.app.feature.intro;

import ColorResolver.ContextColors;

import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class StoryProperty_ViewBinding implements Unbinder {
    @Deprecated
    public StoryProperty_ViewBinding(StoryProperty storyProperty, View view) {
        // All drawables come from the passed view's context, so they follow that context's theme
        // and resources.
        storyProperty.snail = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_snail);
        storyProperty.poiSki = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_ski);
        storyProperty.poiMuseum = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_museum);
        storyProperty.poiAirport = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_airport);
        storyProperty.boy = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_boy);
        storyProperty.girl = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_girl);
        storyProperty.bag = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_bag);
        storyProperty.bg = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_bg);
        storyProperty.sparkle = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_sparkle);
        storyProperty.car = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_car_moving);
        storyProperty.flight = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_flight);
        storyProperty.cloud = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_cloud);
        storyProperty.pinShadow = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_pin_shadow);
        storyProperty.poiRectShadow = ContextColors.getDrawable(view.getContext(), R.drawable.ic_welcome_poi_shadow);
    }

    /**
     * Nothing is cleared, so the drawables stay referenced after unbind.
     */
    @Override
    public final void unbind() {}
}
