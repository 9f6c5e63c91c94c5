/*
 * Draws the pin and detail card at index 0 of the POI lists. During progress 0 to 1, their anchor
 * swings clockwise 90 degrees around the point 120 dp above the centre of the story area, moving
 * from 1.5 * ITEM_SPACE to its left to ITEM_SPACE above it, while the card slides in from the
 * right. Later pages shrink and rotate the canvas. drawAnimated then lowers the pin and card by up
 * to ITEM_SPACE along a decelerated ratio, keeping the x bounds left by the last draw.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementMuseum implements StoryElement<StoryProperty> {

    @Override
    public final long getDuration() {
        return 1950;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return true;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        StoryProperty storyProperty = (StoryProperty) story;

        final int width = storyProperty.getWidth();
        final int height = storyProperty.getHeight();

        final float posProgress = Math.min(1.0f, progress);
        // The swing radius is 1.5 * ITEM_SPACE at progress 0 and ITEM_SPACE from progress 1 on.
        // For example, an ITEM_SPACE of 200 gives 300 and then 200.
        final float srcX = StoryElementSki.ITEM_SPACE * (1f + 0.5f * (1f - posProgress));
        final float spaceRatio = 1f;
        final float firstPoiX = srcX * spaceRatio;

        final Drawable poiDetail = (Drawable) storyProperty.getPoiDetails().get(0);
        final float firstPoiRelativeX = poiDetail.getIntrinsicWidth();

        float[] values = new float[9];
        Matrix src;
        src = new Matrix();
        src.isIdentity();

        // The first two translations give (width/2 - firstPoiX, height/2 - 120 dp). Adding
        // firstPoiX back in the final postTranslate makes width/2 the pivot x.
        src.setTranslate(width / 2f, height / 2f);
        src.postTranslate(-firstPoiX, -StoryProperty.dpToPx(120f));
        src.getValues(values);

        final float rotateAngleX = values[Matrix.MTRANS_X];
        final float rotateAngleY = values[Matrix.MTRANS_Y];
        final float currentAngle = Math.min(90f, progress * 90f);
        // preTranslate leaves only (-firstPoiX, 0). postRotate turns that vector and postTranslate
        // adds the pivot, giving (width/2 - firstPoiX*cos a, height/2 - 120 dp - firstPoiX*sin a).
        // With ITEM_SPACE 200, progress 0 puts the anchor 300 left of the pivot and progress 1
        // puts it 200 above.
        src.preTranslate(-rotateAngleX - firstPoiX, -rotateAngleY);
        src.postRotate(currentAngle);
        src.postTranslate(rotateAngleX + firstPoiX, rotateAngleY);
        src.getValues(values);

        // This is the pin's horizontal centre, pulled left by up to half the card width. The
        // rotated y is the pin's bottom edge.
        final float firstPoiPinRelativeX = values[Matrix.MTRANS_X] - firstPoiRelativeX / 2f * posProgress;
        final float firstPoiPinRelativeY = values[Matrix.MTRANS_Y];
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLUE);

        int sc = canvas.save();

        // The scale falls from 1 at progress 1 to 0.6 at progress 2, about a point 58 dp above
        // half height, and then holds at 0.6.
        if (progress > 1f) {
            final float scale = 1 - Math.min(1f, progress - 1f) * 0.4f;
            canvas.scale(scale, scale, width / 2f, (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(58f)));
        }

        // From progress 2 the canvas is also translated and rotated about a point half a card
        // height above that scale centre. It is then scaled again toward 0.6, for a combined scale
        // of 0.36 at progress 3.
        if (progress > 2f) {
            float p = Math.min(1f, progress - 2f);

            canvas.translate(0, StoryProperty.rotationMatrixValues((int) (height * 0.5f), p)[Matrix.MTRANS_Y]);
            canvas.rotate(270f * StoryProperty.clampedPow(p, .95f), width / 2f, (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(58) - poiDetail.getIntrinsicHeight() / 2));
        }

        if (progress > 2f) {
            final float scale = 1 - Math.min(1f, progress - 2f) * 0.4f;
            canvas.scale(scale, scale, width / 2f, height / 2f);
        }

        final Drawable pin = (Drawable) storyProperty.getPois().get(0);

        // Shadows are drawn before the drawables so the pin and card cover them.
        storyProperty.drawPinShadow(pin, canvas, posProgress);
        storyProperty.drawPoiRectShadow(poiDetail, canvas, posProgress);

        final float pinHeight = pin.getIntrinsicHeight();
        final float pinWidth = pin.getIntrinsicWidth() / 2f;
        final float adjustedPinTop = firstPoiPinRelativeY - pinHeight;
        pin.setBounds(
                (int) (firstPoiPinRelativeX - pinWidth),
                (int) adjustedPinTop,
                (int) (firstPoiPinRelativeX + pinWidth),
                (int) (adjustedPinTop + pinHeight));
        pin.draw(canvas);

        final float dy = poiDetail.getIntrinsicHeight() / 2f;
        final float pinRight = firstPoiPinRelativeX + pinWidth * 2f;
        // Used as the card's left edge: half a pin width beyond the pin's right side at
        // posProgress 1. It moves further right by (1 - posProgress) times the gap from the pin's
        // right edge to the story width.
        final float adjustedPoiRight = pinRight + (1f - posProgress) * (storyProperty.getWidth() - pin.getBounds().right);
        // Centres the card vertically on the pin.
        final float adjustedPoiCenterY = pin.getBounds().centerY() - dy;
        poiDetail.setBounds(
                (int) adjustedPoiRight,
                (int) adjustedPoiCenterY,
                (int) (adjustedPoiRight + poiDetail.getIntrinsicWidth()),
                (int) (adjustedPoiCenterY + poiDetail.getIntrinsicHeight()));

        poiDetail.draw(canvas);
        // Undoes all canvas transforms made since the save above.
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        StoryProperty storyProperty = (StoryProperty) story;

        // Reads bounds set by drawAt, or by the previous call here, so drawAt must lay out the pin
        // and card first. Only their left and right edges and their heights are reused, and the
        // tops are recomputed.
        final Drawable poiDetail = (Drawable) storyProperty.getPoiDetails().get(0);
        final Rect firstPoiBounds = poiDetail.getBounds();

        final Drawable pin = (Drawable) storyProperty.getPois().get(0);

        int sc = canvas.save();
        final Rect firstPoiPinBounds = pin.getBounds();

        int duration = 650;
        // The ratio comes from progressRatio with a 650 ms duration and deltaMs minus 650, and is
        // then eased by the story's decelerate interpolator. The pin and card move down by p *
        // ITEM_SPACE.
        final float f = (float) StoryProperty.progressRatio(duration, deltaMs - duration);
        final float p = storyProperty.getDecelerateInterpolator().getInterpolation(f);

        final int firstPoiPinRight = firstPoiPinBounds.right;
        final int firstPoiPinLeft = firstPoiPinBounds.left;
        final float mHalfHeight = storyProperty.getHalfHeight();
        final float pinHeight = firstPoiPinBounds.height();
        // The pin's top is 120 dp above half height, lifted further by 1.52 pin heights and one
        // card height. The card's top below uses one pin height plus 1.52 card heights instead.
        final float firstPinPosY = mHalfHeight - StoryProperty.dpToPx(120) - pinHeight * 1.52f - firstPoiBounds.height();
        final int firstPoiPinRelativeY = (int) (firstPinPosY + p * StoryElementSki.ITEM_SPACE);
        pin.setBounds(
                firstPoiPinLeft,
                firstPoiPinRelativeY,
                firstPoiPinRight,
                firstPoiPinBounds.height() + firstPoiPinRelativeY);

        // Each shadow is drawn at full strength before its drawable. The card is drawn last, so it
        // covers the pin where they overlap.
        storyProperty.drawPinShadow(pin, canvas, 1f);
        pin.draw(canvas);

        {
            final int firstPoiLeft = firstPoiBounds.left;
            final int firstPoiRight = firstPoiBounds.right;
            final float mHalfHeight2 = storyProperty.getHalfHeight();
            final float pinHeight2 = firstPoiPinBounds.height();
            final int firstPoiPinBottomY = (int) (mHalfHeight2 - StoryProperty.dpToPx(120) - (pinHeight2 + firstPoiBounds.height() * 1.52f) + p * StoryElementSki.ITEM_SPACE);
            poiDetail.setBounds(
                    firstPoiLeft,
                    firstPoiPinBottomY,
                    firstPoiRight,
                    firstPoiBounds.height() + firstPoiPinBottomY);

            storyProperty.drawPoiRectShadow(poiDetail, canvas, 1f);
            poiDetail.draw(canvas);
        }

        canvas.restoreToCount(sc);
        return true;
    }
}
