/*
 * Draws the boy and girl drawables for progress 1 to 2, both resting on the half-height line on
 * either side of the centre, 18 dp and 19 dp away. Each slides in from half a screen width beyond
 * its resting spot, the boy from the left and the girl from the right, while fading from
 * transparent to opaque.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementBoyGirl implements StoryElement<StoryProperty> {

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return 1f <= progress && progress <= 2f;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        StoryProperty storyProperty = (StoryProperty) story;

        final int width = storyProperty.getWidth();
        // This is 1 at progress 1 and 0 at progress 2. At 1.5 it is 0.5, so the alpha is 127 and
        // each figure is a quarter screen width from its resting spot.
        final float dragProgress = Math.min(1, Math.max(0f, 2f - progress));
        // Non-zero only above progress 2, where it grows as width * (progress - 2) until progress
        // 3. It is subtracted from both x positions, so the pair moves left together.
        final float offset = progress > 2f ? width * (1f - Math.min(1, Math.max(0, 3f - progress))) : 0;
        final float cy = storyProperty.getHalfHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLUE);
        paint.setAlpha((int) (255 * (1 - dragProgress)));

        final Drawable boy = storyProperty.getBoy();
        final int boyWidth = boy.getIntrinsicWidth();
        final int boyHeight = boy.getIntrinsicHeight();
        final int boyRelativeX = (int) (width / 2 - boyWidth - StoryProperty.dpToPx(18f) - (progress > 2f ? offset : width / 2f * dragProgress));
        boy.setBounds(boyRelativeX, (int) cy - boyHeight, boyRelativeX + boyWidth, (int) cy);
        boy.setAlpha((int) (255 * (1 - dragProgress)));
        boy.draw(canvas);

        final Drawable girl = storyProperty.getGirl();
        final int girlWidth = girl.getIntrinsicWidth();
        final int girlHeight = girl.getIntrinsicHeight();
        final int girlRelativeX = (int) (width / 2 + StoryProperty.dpToPx(19f) + (progress > 2f ? -offset : (int) (width / 2 * dragProgress)));
        girl.setBounds(girlRelativeX, (int) cy - girlHeight, girlRelativeX + girlWidth, (int) cy);
        girl.setAlpha((int) (255 * (1 - dragProgress)));
        girl.draw(canvas);

        // The exact comparison means restartAnimatedVector runs only on a frame drawn at progress
        // 2, where both figures are in place and fully opaque.
        if (progress == 2f) {
            StoryProperty.restartAnimatedVector(canvas, boy);
            StoryProperty.restartAnimatedVector(canvas, girl);
        }
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        StoryProperty storyProperty = (StoryProperty) story;
        return false;
    }
}
