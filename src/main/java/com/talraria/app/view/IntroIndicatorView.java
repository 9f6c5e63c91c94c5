/*
 * Draws an intro page indicator: a row of mSize dots, joined by dashed lines, with a marker that
 * slides along them. The first child is the marker and the second the dot template; both are
 * hidden and used only for their measured sizes and, for the marker, its drawing. onMeasure
 * derives every position from those sizes and from mSize, so setSize must come before layout and
 * onDraw relies on a completed measure. setPosition moves the marker by fractions of a slot and
 * redraws.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class IntroIndicatorView extends FrameLayout
{
    /**
     * Slot width as a share of the marker's width; dots are spaced by marker width × SCALE.
     */
    static final float SCALE = 0.9F;
    static final float INDICATOR_SCALE = 0.85F;

    private View mDot, mIndicator;
    private int mSize, range, mIndicatorPositionX, mIndicatorPositionY, mDotPosX, mDotPosY, mDotColor;
    /**
     * mPosition is a slot index that may be fractional; mDotToIndicatorGap lifts the marker by 10
     * dp.
     */
    private float mPosition, mDotBottomY, mDotToIndicatorGap, mDotMulti;
    private Path mLine, mCircle;
    private Paint mPaint;
    private boolean mIsDisableDashLine;

    public IntroIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        mCircle = new Path();
        mDotToIndicatorGap = Util.dpToPx(10);
        mLine = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
        // Dashes of 8 px separated by gaps of 8 px, with the pattern shifted by 3 px.
        mPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 3));

        mDotColor = getResources().getColor(R.color.cf7f3f3);
    }

    /**
     * Takes effect at the next draw; nothing here requests one.
     */
    public final void disableDashLine()
    {
        mIsDisableDashLine = true;
    }

    public final void resetDotColor()
    {
        mDotColor = Color.WHITE;
    }

    public final void setPosition(float position)
    {
        mPosition = position;
        invalidate();
    }

    /**
     * Read only in onMeasure, so a new count is used after the next measure.
     */
    public final void setSize(int size)
    {
        mSize = size;
    }

    @Override
    public final  void onDraw(Canvas canvas)
    {
        int dotHalfWidth = mDot.getMeasuredWidth() / 2, dotHalfHeight = mDot.getMeasuredHeight() / 2;

        mLine.reset();
        // The line runs, relative to the dot's origin, from just past the dot to the next slot;
        // with a dot 20 wide and a marker 100 wide it spans x 30 to 80.
        mLine.moveTo(dotHalfWidth * 3, dotHalfHeight);
        mLine.lineTo(-dotHalfWidth + mIndicator.getMeasuredWidth() * SCALE, dotHalfHeight);

        // Each dot moves right by one slot; with a marker 100 wide the step is 90, so dot 2 sits
        // 180 past dot 0.
        for(int i=0; i<mSize; i++)
        {
            canvas.save();
            canvas.translate(mDotPosX + mIndicator.getMeasuredWidth() * SCALE * i - dotHalfWidth, mDotBottomY - dotHalfHeight);

            mPaint.setStyle(Paint.Style.FILL);
            // The colour is set before every circle, so the dashed lines are also drawn in
            // mDotColor.
            mPaint.setColor(mDotColor);

            canvas.drawPath(mCircle, mPaint);

            if(!mIsDisableDashLine)
            {
                mPaint.setStrokeWidth(mDot.getMeasuredWidth() / 5F);
                mPaint.setStyle(Paint.Style.STROKE);

                // The last dot has no following neighbour, so it draws no line.
                if (i < mSize - 1) {
                    canvas.drawPath(mLine, mPaint);
                }
            }

            canvas.restore();
        }

        canvas.save();
        // Whole slots and fractions move the marker alike: position 1.5 places it halfway between
        // dots 1 and 2.
        canvas.translate((int) ((mDotPosX + mDot.getMeasuredWidth() - mIndicator.getMeasuredWidth() * SCALE / 2F)) + mPosition * mIndicator.getMeasuredWidth() * SCALE, mIndicatorPositionY - mDotToIndicatorGap);
        // 0.765 equals SCALE × INDICATOR_SCALE.
        canvas.scale(0.765F, 0.765F);
        mIndicator.draw(canvas);

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = Util.getActionBarHeight(getContext()), w, h;

        // The child order is fixed: index 0 is the marker and index 1 the dot, and both are hidden
        // so only onDraw paints them.
        mIndicator = getChildAt(0);
        mIndicator.setVisibility(INVISIBLE);

        mDot = getChildAt(1);
        mDot.setVisibility(INVISIBLE);

        mCircle.reset();

        int dotHalfWidth = (w = mDot.getMeasuredWidth()) / 2, dotHalfHeight = (h = mDot.getMeasuredHeight()) / 2;

        // The circle radius is 0.8 of the dot's larger side, e.g. 16 for a 20 × 20 dot, centred on
        // the dot's middle.
        float r = Math.max(w, h) * 0.8F;

        mCircle.addCircle(dotHalfWidth, dotHalfHeight, r, Path.Direction.CCW);

        for(int c = getChildCount(), i=0; i<c; i++)
        {
            // Height starts from the action bar height and grows to the tallest child, then is
            // scaled by 1.6 below.
            maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
        }

        // Total row width; e.g. a marker 100 wide with mSize 4 gives 360.
        range = (int) ((float) mIndicator.getMeasuredWidth() * mSize * SCALE);

        int x = getMeasuredWidth(), y = (int) (maxHeight * 1.6F);

        // Centres the row: with a measured width of 1080 and a range of 360 the row starts at x
        // 360.
        mIndicatorPositionX = (x - range) / 2;
        mIndicatorPositionY = (int) ((y - (mIndicator.getMeasuredHeight() * SCALE)) / 2F);
        // Centres the dot within its first slot: a 90-wide slot and a 20-wide dot start it 35 past
        // the row's left edge.
        mDotPosX = (int) ((mIndicator.getMeasuredWidth() * SCALE - mDot.getMeasuredWidth()) / 2F + mIndicatorPositionX);
        mDotPosY = (int) ((mIndicator.getMeasuredHeight() * SCALE - mDot.getMeasuredHeight()) / 2F + mIndicatorPositionY);
        // Vertical centre of the dot row, used by onDraw as the line's baseline.
        mDotBottomY = mIndicator.getMeasuredHeight() * SCALE / 2F + mDotPosY;

        setMeasuredDimension(x, y);
    }
}
