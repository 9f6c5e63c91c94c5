/*
 * Draws a fixed-size circular map marker: an outer disc, an inner disc inset by the border width,
 * and a centered index number, with a soft radial shadow under it when focused. getEstiWidth sets
 * both the geometry and the measured size. The ovals are built in onFinishInflate, so inflation
 * must finish before onDraw runs. setCenterIndex should also come before drawing, since it sets
 * the text and caches its bounds.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import com.talraria.app.R;
import com.talraria.app.util.Util;
import androidx.core.content.ContextCompat;

public class MapItemCurrentView extends View implements MapItemViewDrawingListener
{
    /**
     * Shared by every instance; getEstiWidth adds border and padding on both sides of this inner
     * size.
     */
    private static final int mSize = (int) Util.dpToPx(14f);
    private static final int mBorderSize = (int) Util.dpToPx(3f);
    private static final int mPadding = (int) Util.dpToPx(1f);

    protected Paint mPaint = new Paint();
    private RectF mOval, mOvalInner;
    private String mCenterIndex;
    private String mName;
    private boolean mIsFocus;
    private final Rect mTextBounds = new Rect();
    private final Paint mShadowPaint = new Paint();
    /**
     * Index 0 is the marker color and 1 is white; onDraw reads only these two and swaps them on
     * focus.
     */
    private int[] mColors;

    public MapItemCurrentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int primaryColor = ContextCompat.getColor(context, R.color.primary);
        mColors = new int[]{primaryColor, Color.WHITE, primaryColor};

        mPaint.setTextSize(Util.spToPx(12));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(Util.dpToPx(2));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setAlpha(96);
        mShadowPaint.setColor(Color.LTGRAY);
        int[] shadowDrawableColors = {
                Color.BLACK
                , ColorUtils.setAlphaComponent(Color.BLACK, 51)
                , Color.TRANSPARENT
        };
        // The gradient is centered on the marker with a radius of the full width, so the oval's
        // rim, at half that radius, falls on the middle stop of alpha 51.
        float halfMapSize = getEstiWidth() / 2.0f;
        mShadowPaint.setShader(new RadialGradient(halfMapSize, halfMapSize, getEstiWidth(), shadowDrawableColors, null, Shader.TileMode.CLAMP));
    }

    public final void setCenterIndex(String centerIndex)
    {
        // String.valueOf turns null into the text "null". Size is 12 minus 2.2 per extra
        // character: one digit gives 12, two give 9.8, three give 7.6.
        this.mCenterIndex = String.valueOf(centerIndex);
        // Shrink the text as the index gets longer
        mPaint.setTextSize(Util.spToPx(12 - (mCenterIndex.length() - 1) * 2.2f));
        // Bounds must be measured after the size change above, because onDraw uses their height to
        // center the text.
        mPaint.getTextBounds(mCenterIndex, 0 , mCenterIndex.length(), mTextBounds);
    }

    public final void setColor(int color)
    {
        // A new array replaces the old one, so an array returned earlier by getColors keeps its
        // old colors.
        mColors = new int[]{color, Color.WHITE, color};
    }

    public final void setName(String name)
    {
        mName = name;
    }

    @Override
    public final boolean isDrawName()
    {
        return true;
    }

    /**
     * Focus can only be turned on; nothing in this class turns it off.
     */
    public final void setFocus() { this.mIsFocus = true; }

    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.save();

        canvas.translate(0, -mBorderSize);

        if (mIsFocus)
        {
            canvas.save();

            // Offsets the shadow slightly down and right so it peeks out below the marker.
            canvas.translate(0.25f, 3f);

            canvas.drawOval(mOval, mShadowPaint);

            canvas.restore();
        }

        // Unfocused gives a colored disc, white center and colored text; focused swaps these to a
        // white disc, colored center and white text.
        mPaint.setColor(mIsFocus ? mColors[1] : mColors[0]);
        canvas.drawCircle(mOval.centerX(), mOval.centerY(), mOval.width() / 2, mPaint);

        mPaint.setColor(mIsFocus ? mColors[0] : mColors[1]);
        canvas.drawCircle(mOvalInner.centerX(), mOvalInner.centerY(), mOvalInner.width() / 2, mPaint);

        float halfViewSize = getEstiWidth() / 2;

        mPaint.setColor(mIsFocus ? mColors[1] : mColors[0]);
        // Center alignment handles x; adding half the cached text height to the center lowers the
        // baseline so the glyphs sit vertically centered.
        canvas.drawText(mCenterIndex, halfViewSize, halfViewSize + mTextBounds.height() / 2f, mPaint);

        canvas.restore();
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        // Height equals width, so both ovals are circles; painting the inner disc over the outer
        // leaves a ring as wide as the border.
        mOval = new RectF(mPadding, mPadding, getEstiWidth() - mPadding, getEstiHeight() - mPadding);
        mOvalInner = new RectF(mPadding + mBorderSize, mPadding + mBorderSize, getEstiWidth() - mPadding - mBorderSize, getEstiHeight() - mPadding - mBorderSize);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getEstiWidth(), getEstiHeight());
    }

    @Override
    public final float getScale()
    {
        return 1f;
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public final String getDrawName()
    {
        return mName;
    }

    @Override
    public final int[] getColors()
    {
        return mColors;
    }

    @Override
    public final int getDrawNameTextSize()
    {
        return 12;
    }

    @Override
    public final boolean isDrawNameTextBorder()
    {
        return true;
    }

    @Override
    public int getEstiHeight() { return getEstiWidth();}

    /**
     * Example: if the three sizes come out as 14, 3 and 1, the width is 14 + (3 + 1) * 2 = 22.
     */
    @Override
    public int getEstiWidth() { return mSize + (mBorderSize + mPadding) * 2;}
}
