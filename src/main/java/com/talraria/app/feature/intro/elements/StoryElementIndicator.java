/*
 * Draws the page indicator near the bottom of the story area as four dots spaced one snail width
 * apart. The snail drawable slides over them by one snail width per unit of progress, so it sits
 * centred on dot i at progress i.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementIndicator implements StoryElement<StoryProperty> {

    private final int mIndicatorColor = Color.rgb(250, 180, 205);
    /**
     * Built once in the constructor with mIndicatorColor and reused for every dot on each draw.
     */
    private final Paint mPaint;

    public StoryElementIndicator()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setColor(mIndicatorColor);
    }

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

        final Drawable snail = storyProperty.getSnail();
        final int snailWidth = snail.getIntrinsicWidth();
        final int snailHeight = snail.getIntrinsicHeight();

        final float indicatorPadding = StoryProperty.dpToPx(24f);
        // Snail top: the snail's height plus 24 dp of padding is lifted off the bottom edge, and
        // the story's top offset is also subtracted.
        final float sy = storyProperty.getHeight() - snailHeight - indicatorPadding - storyProperty.getTopOffset();
        final float dx = snailWidth * progress;

        // The first dot's centre equals the snail's centre at progress 0. Example: snail width 60
        // and padding 48 px put the first dot at 78. At progress 2 the snail's left edge is 48 +
        // 120 = 168 and its centre is 198 = 78 + 2 * 60.
        final int firstDotX = (int) (snailWidth / 2f + indicatorPadding);
        final float dotRadius = StoryProperty.dpToPx(8f);

        // One dot per intro page.
        for (int i = 0; i < 4; i++) {
            // Each dot has a radius of half dotRadius, and its centre lies dotRadius minus 1 px
            // below the snail's vertical centre.
            canvas.drawCircle(
                    firstDotX + i * snailWidth,
                    dotRadius + (snailHeight / 2f + sy) - 1f,
                    dotRadius / 2f,
                    mPaint);
        }

        snail.setBounds(
                (int) (indicatorPadding + dx),
                (int) sy,
                (int) (indicatorPadding + snailWidth + dx),
                (int) (sy + snailHeight));
        snail.draw(canvas);
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        return false;
    }
}
