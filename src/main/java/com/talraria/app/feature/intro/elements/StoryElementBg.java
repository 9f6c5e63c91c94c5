/*
 * Draws the background image scaled by the story scale, with its bottom on the half-height line.
 * It moves left by a quarter of its scaled width for each unit of progress.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementBg implements StoryElement<StoryProperty>
{

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return true;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        StoryProperty storyProperty = (StoryProperty) story;

        final float cy = storyProperty.getHalfHeight();

        final Drawable bg = storyProperty.getBg();
        final int bgWidth = bg.getIntrinsicWidth();
        final int bgHeight = bg.getIntrinsicHeight();
        final float scale = storyProperty.getScale();
        final int bgScaledWidth = (int) (bgWidth * scale);
        // The background spans four pages and scrolls one page per unit of progress.
        final int imageWidth = bgScaledWidth / 4;
        // Example: a scaled width of 4000 gives imageWidth 1000. At progress 1.5 the left edge is
        // -1500 and the right edge is (4 - 1.5) * 1000 = 2500, so the drawn width stays 4000 and
        // only the position moves.
        final int offset = (int) (-imageWidth * progress);
        // The top is half height minus the scaled image height, which keeps the bottom edge on cy.
        bg.setBounds(offset, (int) cy - (int) (bgHeight * scale), (int) ((4 - progress) * (float) imageWidth), (int) cy);
        bg.draw(canvas);
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        return false;
    }
}
