/*
 * Draws the bag drawable from progress 2 onward. As progress runs from 2 to 3 it fades in and
 * slides from the right screen edge to the horizontal centre, with its bottom 20 dp below half
 * height.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementBag implements StoryElement<StoryProperty>
{

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return progress >= 2f;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        StoryProperty storyProperty = (StoryProperty) story;

        final int width = storyProperty.getWidth();

        // Equals 1 at progress 2 and 0 at progress 3, and is clamped to that range beyond them, so
        // the alpha runs from 0 up to 255.
        final float dragProgress = Math.min(1, Math.max(0f, 3f - progress));

        final float cy = storyProperty.getHalfHeight() + StoryProperty.dpToPx(20);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setAlpha((int) (255 * (1 - dragProgress)));


        final Drawable bag = storyProperty.getBag();
        final int bagHeight = bag.getIntrinsicHeight();
        final int bagWidth = bag.getIntrinsicWidth();
        final int bagDelta = bagWidth / 2;
        // Example with width 1000 and bag width 200 (bagDelta 100): at dragProgress 1 the bag
        // centre is 900, putting its right edge on the screen edge. At 0 the centre is 1000 - 100
        // - 400 = 500, the screen centre.
        final float bagX = width - bagDelta - (int) ((width / 2 - bagDelta) * (1 - dragProgress));
        bag.setAlpha((int) (255 * (1 - dragProgress)));
        bag.setBounds((int) bagX - bagDelta, (int) cy - bagHeight, (int) bagX + bagDelta, (int) cy);
        bag.draw(canvas);
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        return false;
    }

}
