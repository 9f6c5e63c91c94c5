/*
 * Draws page-indicator dots over the bottom of a horizontally scrolling RecyclerView, one per
 * adapter item, each with a shadow drawable behind it. All dots are first drawn in the inactive
 * colour at fixed spacing, centred as a row. The active dot is then drawn on top at a position
 * derived from how far the first visible item has scrolled, so it slides between dots during a
 * swipe. The layout manager must be a LinearLayoutManager.
 */
package com.talraria.app.feature.journals;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPageIndicator extends RecyclerView.ItemDecoration
{
    /**
     * Pixels per dp of the system display.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private int mIndicatorHeight;
    private float mIndicatorItemLength;
    private float mIndicatorItemPadding;
    private float mIndicatorStrokeWidth;
    private int colorActive;
    private int colorInactive;
    private Drawable mIndicatorShadow;
    private Paint mPaint;
    private int mShadowIntrinsicWidth;
    private Interpolator mInterpolator;

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent)
    {
        int itemCount = parent.getAdapter().getItemCount();
        // Nothing is drawn for zero or one item.
        if (itemCount <= 1) return;

        float totalLength = mIndicatorItemLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Centres the row: a list 1080 pixels wide with 5 dots of length 20 and padding 10 gives a
        // row 100 + 40 = 140 wide, so the first dot's centre sits at 470.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;
        float indicatorPosY = parent.getHeight() - mIndicatorHeight;

        float itemWithPaddingLength = mIndicatorItemLength + mIndicatorItemPadding;
        float radius = mIndicatorItemLength / 2;
        float shadowLeft;
        float left;
        float ratio;

        // draw indicator shadow
        shadowLeft = mShadowIntrinsicWidth;

        // phase 1: draw inactive (unselected) indicators
        mPaint.setColor(colorInactive);
        // draw the first point
        left = indicatorStartX;

        for (int i = 0; i < itemCount; i++)
        {
            // The shadow bounds extend the dot radius plus the shadow's intrinsic width on every
            // side of the dot centre.
            mIndicatorShadow.setBounds(
                    (int) (left - radius - shadowLeft), // shadow positioned only on dots
                    (int) (indicatorPosY - radius - shadowLeft),
                    (int) (left + radius + shadowLeft),
                    (int) (indicatorPosY + radius + shadowLeft));
            mIndicatorShadow.draw(canvas);

            // draw single point
            canvas.drawCircle(left, indicatorPosY, radius, mPaint);

            left += itemWithPaddingLength;
        }

        // phase 2: draw current selected indicator
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        int pos = layoutManager.findFirstVisibleItemPosition();
        // With no visible item there is no active dot to draw.
        if (pos == RecyclerView.NO_POSITION) { return; }

        View firstVisibleItemView = layoutManager.findViewByPosition(pos);

        int itemWidth = firstVisibleItemView.getWidth();
        firstVisibleItemView.getRight();
        // Fraction of the first visible item scrolled off the left edge, passed through the
        // interpolator: an item 1080 wide with its left edge at -270 gives 0.25 before
        // interpolation.
        ratio = mInterpolator.getInterpolation(-firstVisibleItemView.getLeft() / (float) itemWidth);


        mPaint.setColor(this.colorActive);

        // At exactly zero, the active dot sits on the first visible item's own dot.
        if (ratio == 0)
        {
            // only one dot active
            float currentItemStartX = indicatorStartX + pos * itemWithPaddingLength;

            mIndicatorShadow.setBounds(
                    (int) (currentItemStartX - radius - shadowLeft), // shadow positioned only on dots
                    (int) (indicatorPosY - radius - shadowLeft),
                    (int) (currentItemStartX + radius + shadowLeft),
                    (int) (indicatorPosY + radius + shadowLeft));
            mIndicatorShadow.draw(canvas);

            canvas.drawCircle(currentItemStartX, indicatorPosY, radius, mPaint);
        }
        else
        {
            // Otherwise the active dot moves that fraction of one dot-plus-gap spacing from the
            // current dot toward the next.
            float highlightStart = indicatorStartX
                    + (itemWithPaddingLength) * pos
                    + (mIndicatorItemPadding + mIndicatorItemLength) * ratio;
            mIndicatorShadow.setBounds(
                    (int) (highlightStart - radius - shadowLeft), // shadow positioned only on dots
                    (int) (indicatorPosY - radius - shadowLeft),
                    (int) (highlightStart + radius + shadowLeft),
                    (int) (indicatorPosY + radius + shadowLeft));
            mIndicatorShadow.draw(canvas);
            canvas.drawCircle(highlightStart, indicatorPosY, radius, mPaint);
        }
    }
}
