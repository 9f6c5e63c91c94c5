/*
 * Draws the sparkle drawable from progress 2 onward, a quarter of the bag's height above the bag's
 * bottom edge, sliding it from the right edge toward the centre while setting its alpha from how
 * close progress is to 3. When progress is exactly 3, drawAt restarts its animated vector once and
 * records that in mHasStart. When progress drops back to 2 or below, it stops and resets an
 * AnimatedVectorDrawable and clears the flag.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementSparkle implements StoryElement<StoryProperty> {

    /**
     * Set after the animated vector is restarted at progress 3, so the restart fires once; cleared
     * when progress returns to 2 or below.
     */
    boolean mHasStart;

    @Override
    public final boolean drawAnimated(Canvas canvas, Story story, float progress, long animationTime) {
        return false;
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return progress >= 2.0F;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        final StoryProperty property = (StoryProperty) story;
        final int width = (int) property.getWidth();
        // 3 - progress clamped to [0, 1]: 1 at progress 2, 0.5 at 2.5, 0 at 3 and beyond.
        final float mRatio = Math.min(1.0F, Math.max(0.0F, (3.0F - progress)));
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.DKGRAY);
        final int alpha = (int) ((1.0F - StoryProperty.clampedPow(mRatio, 0.1F)) * 255);
        paint.setAlpha(alpha);

        final Rect bagBound = property.getBag().getBounds();

        final Drawable sparkle = property.getSparkle();

        final int mSparkleBaseHeight = sparkle.getIntrinsicHeight();
        final int mSparkleHalfWidth = (int) (sparkle.getIntrinsicWidth() / 2.0f);
        // Baseline for the sparkle's bottom: a quarter of the bag's height above the bag's bottom
        // edge.
        final int h = (int) (bagBound.bottom - bagBound.height() * 0.25f);
        int px = width - mSparkleHalfWidth;
        // The centre starts flush with the right edge and moves left by (1 - mRatio) of the way to
        // mid-screen; width 1080 and half-width 30 give 1050 at mRatio 1 and 540 at 0.
        int dx = px - (int) ((1.0f - mRatio) * (width / 2.0f - mSparkleHalfWidth));

        sparkle.setAlpha(alpha);
        sparkle.setBounds(dx - mSparkleHalfWidth, h - mSparkleBaseHeight, dx + mSparkleHalfWidth, h);
        sparkle.draw(canvas);

        // Needs progress to be exactly 3.0, so the restart fires only on a frame drawn at that
        // value.
        if (!mHasStart && progress == 3.0F && mRatio == 0) {
            StoryProperty.restartAnimatedVector(canvas, sparkle);
            mHasStart = true;
        } else
            // Stop Animation
            if (progress <= 2.0F && mHasStart) {
                // Clearing the flag lets the restart fire again the next time progress reaches 3.
                mHasStart = false;

                if (sparkle instanceof AnimatedVectorDrawable) {
                    final AnimatedVectorDrawable avd = (AnimatedVectorDrawable) sparkle;
                    avd.stop();
                    avd.reset();
                }
            }
    }
}
