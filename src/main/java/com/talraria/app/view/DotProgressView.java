/*
 * Draws a row of three dots as a looping progress indicator. Each dot is painted in a base color
 * except one focus dot, which fades in and grows in the accent color over 1150 ms; then the focus
 * moves to the next dot. beginAnimation resets the clock and the index. onDraw advances that state
 * and, while animation is on, schedules its own next frame.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class DotProgressView extends View
{
    public static final float MAX_SCALE = 1.15f;

    private int mDotSize = 3;
    private int mDotColor;
    private int mDotFocusColor;
    private int mDotGap;
    private int mDotRadius;
    private long mDuration;
    private long mBeepDuration;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private RectF mOval;
    private int mCurrentIndex;
    private long mStartTime;
    private boolean mIsAnimated = true;

    public DotProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mDotColor = androidx.core.content.ContextCompat.getColor(context, R.color.cd8d8d8);
        mDotFocusColor = androidx.core.content.ContextCompat.getColor(context, R.color.primary);

        mDotRadius = (int) Util.dpToPx(8);
        mDotGap = (int) Util.dpToPx(5);

        int halfRadius = mDotRadius / 2;
        // Built from half of mDotRadius on each side, so each dot's diameter equals mDotRadius.
        mOval = new RectF(-halfRadius, -halfRadius, halfRadius, halfRadius);

        mBeepDuration = 1150;
        // The whole cycle is 3450 ms for three dots; onDraw divides it back to 1150 ms per focus
        // step.
        mDuration = mBeepDuration * mDotSize;
    }

    public final void beginAnimation(boolean isAnimated)
    {
        mIsAnimated = isAnimated;
        mStartTime = System.currentTimeMillis();
        mCurrentIndex = 0;
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.save();
        int radius = mDotRadius;

        float offset = radius / 2f;
        canvas.translate(0, radius);

        long now = System.currentTimeMillis();
        long maxAnimationTime = mDuration / mDotSize;
        // The fraction of the current dot's step, clamped to 0..1. For example, 575 ms after
        // mStartTime gives 0.5, so the focus dot is drawn at alpha 127 and scale 0.575.
        float percentage = (now - mStartTime) / (float) (mDuration / mDotSize);
        percentage = Math.max(0, Math.min(1, percentage));

        if (percentage == 1f)
        {
            // Restarting the clock here, together with advancing mCurrentIndex after drawing,
            // starts the next dot's step from zero.
            mStartTime = now;
        }

        for (int i = 0; i < mDotSize; ++i)
        {
            mPaint.setColor(mDotColor);
            // Each dot uses offset + offset + gap of width, so dot i is centered at radius/2 +
            // i*(radius + gap), which matches the width onMeasure reports.
            canvas.translate(offset, 0);

            if (mCurrentIndex != i)
            {
                mPaint.setAlpha(255);
                canvas.drawOval(mOval, mPaint);
            }

            if (mCurrentIndex == i)
            {
                mPaint.setColor(mDotFocusColor);
                canvas.save();
                mPaint.setAlpha((int) (255 * percentage));
                canvas.scale(MAX_SCALE * percentage, MAX_SCALE * percentage);
                canvas.drawOval(mOval, mPaint);
                canvas.restore();
            }

            canvas.translate(offset + mDotGap, 0);
        }

        canvas.restore();
        if (mIsAnimated) {
            // With mIsAnimated false, the view redraws only when something else invalidates it.
            postInvalidate();
        }

        mCurrentIndex = percentage >= 1 ? ++mCurrentIndex : mCurrentIndex;
        // Wraps the focus back to the first dot after the last, keeping the index in
        // 0..mDotSize-1.
        mCurrentIndex %= mDotSize;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int radius = mDotRadius;
        int totalWidth = radius * mDotSize + (mDotSize - 1) * mDotGap;

        setMeasuredDimension(totalWidth, radius * 2);
    }
}
