/*
 * Draws the car, the flight and the cloud for progress up to 1, moving each to the left as
 * progress grows. Over that range the car moves half a screen width, the flight four of its own
 * widths, and the cloud twice as far as the flight.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementCar implements StoryElement<StoryProperty> {

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return progress <= 1f;
    }

    @Override
    public void drawAt(Canvas canvas, Story story, float progress) {
        StoryProperty storyProperty = (StoryProperty) story;

        if (progress <= 1f) {
            final Drawable car = storyProperty.getCar();
            final int carWidth = car.getIntrinsicWidth();
            final int carHeight = car.getIntrinsicHeight();
            final float width = storyProperty.getWidth();
            final float carProgress = Math.min(1, progress);

            // At progress 0 the car's right edge sits 6 dp left of the centre (half of the 12 dp).
            // By progress 1 it has moved left by width / 2.
            final int carRelativeX = (int) ((int) ((width - StoryProperty.dpToPx(12)) / 2f) - carWidth - carProgress * width / 2f);
            // The car's top edge is 40 dp above half height.
            final int carRelativeY = (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(40f));
            car.setBounds(
                    carRelativeX,
                    carRelativeY,
                    carRelativeX + carWidth,
                    carRelativeY + carHeight);
            car.draw(canvas);

            final Drawable flight = storyProperty.getFlight();

            final float progressX = Math.min(1, progress);
            final int flightWidth = flight.getIntrinsicWidth();
            final int flightHeight = flight.getIntrinsicHeight();
            // Example: a flight 100 px wide has moved 200 px left at progress 0.5 and 400 px by
            // progress 1.
            final float flightX = progressX * flightWidth * 4f;
            final int flightRelativeX = (int) (width / 2f + StoryProperty.dpToPx(22f) - flightX);
            // The flight's bottom edge is 200 dp above half height. The cloud's bottom, set below,
            // is 185 dp above it.
            final int flightRelativeY = (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(200f) - flightHeight);
            flight.setBounds(
                    flightRelativeX,
                    flightRelativeY,
                    flightRelativeX + flightWidth,
                    flightRelativeY + flightHeight);
            flight.draw(canvas);

            final Drawable cloud = storyProperty.getCloud();
            final int cloudWidth = cloud.getIntrinsicWidth();
            final int cloudHeight = cloud.getIntrinsicHeight();
            final int cloudRelativeY = (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(185f) - cloudHeight);
            // flightX is subtracted here on top of its use in flightRelativeX. With a 100 px
            // flight at progress 0.5, the cloud has moved 400 px while the flight has moved 200
            // px.
            final int cloudRelativeX = (int) (flightRelativeX + StoryProperty.dpToPx(70f) - flightX);
            cloud.setBounds(
                    cloudRelativeX,
                    cloudRelativeY,
                    cloudRelativeX + cloudWidth,
                    cloudRelativeY + cloudHeight);
            cloud.draw(canvas);

            // Exact comparison: restartAnimatedVector runs for the three drawables only on a frame
            // drawn at progress 0.
            if (progress == 0) {
                StoryProperty.restartAnimatedVector(canvas, car);
                StoryProperty.restartAnimatedVector(canvas, flight);
                StoryProperty.restartAnimatedVector(canvas, cloud);
            }
        }
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        StoryProperty storyProperty = (StoryProperty) story;
        return false;
    }
}
