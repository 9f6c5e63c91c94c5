/*
 * Draws the second pin and its detail card (entry 1 of getPois and getPoiDetails) for one stage of
 * the intro story. drawAt places the pair 120dp above the vertical centre and slides the card in
 * as progress runs from 0 to 1. Past progress 1 it shrinks the pair, and past 2 it shifts, rotates
 * up to 270 degrees and shrinks it again. drawAnimated lifts pin and card by up to ITEM_SPACE as
 * animationTime advances and drives their shadows. Once progress reaches 1, it swaps entries 0 and
 * 1 in both shared lists, so later reads of entry 1 get the other item.
 */
package com.talraria.app.feature.intro.elements;

import app.util.TextJoiner;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

import java.util.Collections;

public class StoryElementSki implements StoryElement<StoryProperty> {

    /**
     * Multiplier inside the timing constants; at 1 they come out as MOVING 650, SHADOW 450, both
     * offsets 200 and SHADOW_DISAPPEAR 450, in the same units as animationTime.
     */
    static final long DEBUG = 1;

    static final long MOVING = (long) (350 * DEBUG + 300);
    static final long SHADOW = (long) (150 * DEBUG + 300);
    static final long OFFSET_MOVING = (long) (200 * DEBUG);
    static final long OFFSET_SHADOW_DISAPPEAR = (long) (200 * DEBUG);
    static final long SHADOW_DISAPPEAR = (long) (150 * DEBUG + 300);

    /**
     * Converted from dp once, when the class loads; it is the full height that pin and card climb
     * in drawAnimated.
     */
    public static final int ITEM_SPACE = (int) StoryProperty.dpToPx(72f);

    /**
     * Each scale stage in drawAt shrinks by up to 40%, down to 0.6.
     */
    public static final float SCALE_RATIO = 0.4f;
    public static final float ROTATE_ANGLE = 270;

    @Override
    public final boolean drawAnimated(Canvas canvas, Story story, float progress, long animationTime) {
        final StoryProperty property = (StoryProperty) story;

        final Drawable det = property.getPoiDetails().get(1);
        final Drawable poi = property.getPois().get(1);

        canvas.save();

        final Rect poiBound = poi.getBounds();

        // The lift fraction is read with elapsed time shifted back by MOVING, then eased by the
        // decelerate interpolator so the climb slows as it ends.
        float animationDownProgress = StoryProperty.progressRatio(MOVING, animationTime - MOVING);
        float moving = property.getDecelerateInterpolator().getInterpolation(animationDownProgress);

        // Pin top is halfHeight - 120dp - pinHeight - moving * ITEM_SPACE, so its bottom rests on
        // the same 120dp line drawAt uses, raised by the lift; e.g. 1000 - 360 - 150 - 0.5 * 216 =
        // 382 at density 3.
        poi.setBounds(poiBound.left, (int) ((property.getHalfHeight() - StoryProperty.dpToPx(120)) - poiBound.height() - moving * ITEM_SPACE),
                poiBound.right, (int) ((property.getHalfHeight() - StoryProperty.dpToPx(120)) - poiBound.height() - moving * ITEM_SPACE) + poiBound.height());

        // The shadow factor starts at 1 plus a ratio measured from OFFSET_SHADOW_DISAPPEAR; the
        // next line subtracts a second ratio measured from 1500, so the later term works against
        // the earlier one.
        float shadowAnimationNormal = 1.0F + StoryProperty.progressRatio(SHADOW_DISAPPEAR, animationTime - OFFSET_SHADOW_DISAPPEAR);
        float shadowAnimationAfter = shadowAnimationNormal + (StoryProperty.progressRatio(SHADOW_DISAPPEAR, animationTime - 1500L) * -1);

        // The shadow is drawn first so the pin covers it.
        property.drawPinShadow(poi, canvas, shadowAnimationAfter);
        poi.draw(canvas);

        final Rect detBound = det.getBounds();

        // The card is centred on the pin's height and lifted by the same amount; with card 90 and
        // pin 150, its top sits 120 above the baseline before the lift.
        det.setBounds(detBound.left, (int) ((property.getHalfHeight() - StoryProperty.dpToPx(120)) - (detBound.height() + poiBound.height()) / 2.0f - ITEM_SPACE * moving),
                detBound.right, (int) ((property.getHalfHeight() - StoryProperty.dpToPx(120)) - (detBound.height() + poiBound.height()) / 2.0f - ITEM_SPACE * moving) + detBound.height());

        property.drawPoiRectShadow(det, canvas, shadowAnimationAfter);

        det.draw(canvas);

        canvas.restore();

        // Both lists must be mutable and hold at least two entries; the swap runs on every call
        // with progress at or above 1.
        if (progress >= 1.0F) {
            Collections.swap(property.getPois(), 0, 1);
            Collections.swap(property.getPoiDetails(), 0, 1);
        }

        return true;
    }

    @Override
    public final long getDuration() {
        // 1950 is 1500 plus SHADOW_DISAPPEAR (450), where the second shadow ratio starts.
        return 1950L;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return true;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        final StoryProperty property = (StoryProperty) story;
        final float width = property.getWidth();
        final float height = property.getHeight();

        float[] mValues;

        final Drawable det = property.getPoiDetails().get(1);
        final Drawable poi = property.getPois().get(1);

        //Draw bounds
        final int itemWidth = det.getIntrinsicWidth();
        final float halfItemWidth = itemWidth / 2.0f;

        // Caps progress at 1, so the slide-in part stays finished once later stages run.
        final float animation = 1.0f * Math.min(1.0f, progress);

        final float[] value = new float[9];

        final Matrix matrixDraw = new Matrix();
        matrixDraw.isIdentity();
        // Anchor at the horizontal centre, 120dp above mid-height, then moved left by up to half
        // the card width; with width 1080 and card 300 the anchor ends at x 390.
        matrixDraw.setTranslate(width / 2.0f, height / 2.0f - (StoryProperty.dpToPx(120)));
        matrixDraw.postTranslate(-halfItemWidth * animation, 0);
        // The translation values are read back from the matrix to get the anchor coordinates.
        matrixDraw.getValues(value);

        final float itemX = value[Matrix.MTRANS_X];
        final float itemY = value[Matrix.MTRANS_Y];

        canvas.save();

        // Stage two, progress 1 to 2: shrink to 0.6 around a point 58dp above mid-height.
        if (progress > 1.0F) {
            float scale = 1.0F - Math.min(1.0F, progress - 1.0F) * SCALE_RATIO;
            canvas.scale(scale, scale, width * 0.5F, (int) (property.getHalfHeight() - StoryProperty.dpToPx(58)));
        }

        // Stage three: the Y shift from rotationMatrixValues and a rotation of up to 270 degrees,
        // pivoting half a card height above the stage-two point.
        if (progress > 2.0F) {
            float p = Math.min(1.0F, progress - 2.0F);
            float twistHeight = (int) (height * 0.5F);

            mValues = StoryProperty.rotationMatrixValues((int) twistHeight, p);

            canvas.translate(0, mValues[Matrix.MTRANS_Y]);
            canvas.rotate(StoryProperty.clampedPow(p, 0.95F) * ROTATE_ANGLE, width * 0.5F, (int) (property.getHalfHeight() - StoryProperty.dpToPx(58) - det.getIntrinsicHeight() / 2));
        }

        // This scale stacks on the stage-two one, since that one stays at 0.6; at progress 3 the
        // total is 0.6 * 0.6 = 0.36, around the screen centre.
        if (progress > 2.0F) {
            float scale = 1.0F - Math.min(1.0F, progress - 2.0F) * SCALE_RATIO;
            canvas.scale(scale, scale, width * 0.5F, height * 0.5F);
        }

        property.drawPinShadow(poi, canvas, animation);
        property.drawPoiRectShadow(det, canvas, animation);

        final int itemHeight = poi.getIntrinsicHeight();
        final int poiItemWidth = poi.getIntrinsicWidth();
        final float halfPoiItemWidth = poiItemWidth / 2.0f;
        // The pin's bottom centre sits on the anchor (itemX, itemY).
        poi.setBounds((int) (itemX - halfPoiItemWidth), (int) (itemY - itemHeight), (int) (itemX + halfPoiItemWidth), (int) itemY);
        poi.draw(canvas);

        // Draw text
        final int detItemWidth = det.getIntrinsicWidth();
        final int detItemHeight = det.getIntrinsicHeight();

        // poi width past the anchor, since halfPoiItemWidth * 2 is the whole pin width.
        final float detItemX_from = itemX + halfPoiItemWidth * 2;

        // TextJoiner.interpolate gets the screen width, the pin's right edge, the remaining
        // fraction 1 - animation and detItemX_from; at animation 1 that fraction is 0.
        final float detItemX = TextJoiner.interpolate(width, poi.getBounds().right, 1 - animation, detItemX_from);
        // Centres the card on the pin's vertical middle.
        final float detItemY = poi.getBounds().centerY() - detItemHeight / 2.0f;

        det.setBounds((int) detItemX, (int) detItemY, (int) (detItemX + detItemWidth), (int) (detItemY + detItemHeight));
        det.draw(canvas);

        canvas.restore();
    }
}
