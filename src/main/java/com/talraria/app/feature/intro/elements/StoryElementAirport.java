/*
 * Draws the pin and detail card at index 2 of the POI lists. During progress 0 to 1, their anchor
 * swings clockwise by up to 90 degrees around the point 120 dp above the centre of the story area,
 * moving from its right to below it, while the card slides in from the right. After progress 1 the
 * canvas is shrunk, and after progress 2 it is also translated, rotated and shrunk again. All of
 * these changes are undone by restoreToCount before returning.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

public class StoryElementAirport implements StoryElement<StoryProperty> {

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

        final float width = storyProperty.getWidth();
        final float height = storyProperty.getHeight();

        // Only the intrinsic width of the first detail card is used here. It sets how far the pin
        // is pulled left as posProgress reaches 1.
        final Drawable poiDetail = (Drawable) storyProperty.getPoiDetails().get(0);
        final float firstPoiRelativeX = poiDetail.getIntrinsicWidth();
        final float posProgress = Math.min(1.0f, progress);
        // The swing radius shrinks from 1.5 * ITEM_SPACE at progress 0 to ITEM_SPACE at progress
        // 1, and posProgress holds it there on later pages. The result is truncated to whole
        // pixels below.
        final float srcX = StoryElementSki.ITEM_SPACE * (1f + 0.5f * (1f - posProgress));
        final float spaceRatio = 1f;
        final float firstPoiX = (int) (srcX * spaceRatio);

        float[] values = new float[9];
        Matrix src;
        src = new Matrix();
        src.isIdentity();

        // After both translations the matrix holds (width/2 + firstPoiX, height/2 - 120 dp).
        // Subtracting firstPoiX again in the last step makes width/2 the pivot x.
        src.setTranslate(width / 2f, height / 2f);
        src.postTranslate(firstPoiX, -StoryProperty.dpToPx(120f));
        src.getValues(values);

        final float rotateAngleX = values[Matrix.MTRANS_X];
        final float rotateAngleY = values[Matrix.MTRANS_Y];
        final float currentAngle = Math.max(0, Math.min(90f, 90f *  progress));
        // preTranslate reduces the matrix to a plain translation of (firstPoiX, 0). postRotate
        // turns that vector and postTranslate adds the pivot, giving (width/2 + firstPoiX*cos a,
        // height/2 - 120 dp + firstPoiX*sin a). At progress 1, where a is 90, the anchor lands
        // firstPoiX below the pivot.
        src.preTranslate(-rotateAngleX + firstPoiX, -rotateAngleY);
        src.postRotate(Math.max(0, currentAngle));
        src.postTranslate(rotateAngleX - firstPoiX, rotateAngleY);
        src.getValues(values);

        // The pin is centred on this x, pulled left by half the first card's width as posProgress
        // reaches 1. The rotated y becomes the pin's bottom edge.
        final float firstPoiPinRelativeX = values[Matrix.MTRANS_X] - firstPoiRelativeX / 2f * posProgress;
        final float firstPoiPinRelativeY = values[Matrix.MTRANS_Y];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLUE);

        int sc = canvas.save();

        if (progress > 1f) {
            // Between progress 1 and 2 the scale drops linearly from 1 to 0.6, then stays at 0.6.
            // The second scale below multiplies with it, giving 0.36 at progress 3.
            final float scale = 1 - Math.min(1f, progress - 1f) * 0.4f;
            canvas.scale(scale, scale, width / 2f, storyProperty.getHalfHeight() - StoryProperty.dpToPx(58f));
        }

        if (progress > 2f) {
            float p = Math.min(1f, progress - 2f);

            // These transforms are applied before drawing, so the pin, the card and their shadows
            // all move and turn with the canvas while their bounds stay in unscaled coordinates.
            canvas.translate(0, StoryProperty.rotationMatrixValues((int) (height * 0.5f), p)[Matrix.MTRANS_Y]);
            canvas.rotate(270f * StoryProperty.clampedPow(p, .95f), width / 2f, (int) (storyProperty.getHalfHeight() - StoryProperty.dpToPx(58) - poiDetail.getIntrinsicHeight() / 2f));
        }

        if (progress > 2f) {
            final float scale = 1 - Math.min(1f, progress - 2f) * 0.4f;
            canvas.scale(scale, scale, width / 2f, height / 2f);
        }

        final Drawable poiDetail2 = (Drawable) storyProperty.getPoiDetails().get(2);
        final Drawable pin = (Drawable) storyProperty.getPois().get(2);

        // Shadows are drawn first so the pin and card paint over them.
        storyProperty.drawPinShadow(pin, canvas, posProgress);
        storyProperty.drawPoiRectShadow(poiDetail2, canvas, posProgress);


        final float pinHeight = pin.getIntrinsicHeight();
        final float pinWidth = pin.getIntrinsicWidth() / 2f;
        final float adjustedPinTop = (int) (firstPoiPinRelativeY - pinHeight);
        pin.setBounds(
                (int) (firstPoiPinRelativeX - pinWidth),
                (int) adjustedPinTop,
                (int) (firstPoiPinRelativeX + pinWidth),
                (int) (adjustedPinTop + pinHeight));
        pin.draw(canvas);

        final float dy = poiDetail2.getIntrinsicHeight() / 2f;
        final float pinRight = firstPoiPinRelativeX + pinWidth * 2f;
        // Used as the card's left edge. At posProgress 1 it sits half a pin width beyond the pin's
        // right side, and as posProgress falls to 0 it is pushed further right by the gap between
        // the pin's right edge and the story width. Example: width 1080, pin right 600, pinRight
        // 640 and posProgress 0.5 give 640 + 0.5 * 480 = 880.
        final float adjustedPoiRight = pinRight + (1f - posProgress) * (storyProperty.getWidth() - pin.getBounds().right);
        // The card's top is half its height above the pin's centre, so the pin and card share a
        // vertical centre.
        final float adjustedPoiCenterY = pin.getBounds().centerY() - dy;
        poiDetail2.setBounds(
                (int) adjustedPoiRight,
                (int) adjustedPoiCenterY,
                (int) (adjustedPoiRight + poiDetail2.getIntrinsicWidth()) ,
                (int) (adjustedPoiCenterY + poiDetail2.getIntrinsicHeight()));

        poiDetail2.draw(canvas);
        // Restores the saved state, so later elements draw on a canvas without this element's
        // scale, translate and rotate.
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean drawAnimated(Canvas canvas, Story story, float progress, long deltaMs) {
        StoryProperty storyProperty = (StoryProperty) story;
        return false;
    }
}
