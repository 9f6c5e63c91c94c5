/*
 * Draws a small fixed-size circular map marker with no text: a white outer disc with a colored
 * inner disc inset by the border width. Size comes from getEstiWidth and is forced in onMeasure.
 * The discs' rectangles are built in onFinishInflate and must exist before onDraw. The label name
 * is reported for drawing only after setDrawName turns on isDrawName.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import androidx.core.content.ContextCompat;

public class MapItemRecommendedView extends View implements MapItemViewDrawingListener
{
    private int mSize = (int) Util.dpToPx(10);
    private int mBorderSize = (int) Util.dpToPx(2);
    private int mPadding = (int) Util.dpToPx(1);

    protected Paint mPaint;
    private RectF mOval, mOvalInner;
    private String mName;
    /**
     * False until setDrawName; nothing in this class turns it back off.
     */
    private boolean mIsDrawName;
    private int[] mColors;

    public MapItemRecommendedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        int primaryColor = ContextCompat.getColor(context, R.color.primary);
        // Index 0 is the marker color and 1 the white ring; onDraw reads only these two.
        mColors = new int[]{primaryColor, Color.WHITE, primaryColor};
    }

    public final void setColor(int color)
    {
        mColors = new int[]{color, Color.WHITE, color};
    }

    public final void setDrawName()
    {
        mIsDrawName = true;
    }

    public final void setName(String name)
    {
        mName = name;
    }

    @Override
    public final boolean isDrawName()
    {
        return mIsDrawName;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.save();

        // Shifts the whole marker up by the border width, as MapItemCurrentView does.
        canvas.translate(0, -mBorderSize);

        // The white outer disc is painted first so the colored inner disc covers all of it but a
        // ring of border width.
        mPaint.setColor(mColors[1]);
        canvas.drawCircle(mOval.centerX(), mOval.centerY(), mOval.width() / 2, mPaint);

        mPaint.setColor(mColors[0]);
        canvas.drawCircle(mOvalInner.centerX(), mOvalInner.centerY(), mOvalInner.width() / 2, mPaint);

        canvas.restore();
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        mOval = new RectF(mPadding, mPadding, getEstiWidth() - mPadding, getEstiHeight() - mPadding);
        // Inset by the border on each side: with sizes 10, 2 and 1 the view is 16 wide, the outer
        // disc spans 1 to 15 and the inner 3 to 13, a 10-wide colored disc.
        mOvalInner = new RectF(mPadding + mBorderSize, mPadding + mBorderSize, getEstiWidth() - mPadding - mBorderSize, getEstiHeight() - mPadding - mBorderSize);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are overridden; the marker always takes its estimated square
        // size.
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

    @Override
    public int getEstiWidth() { return mSize + (mBorderSize + mPadding) * 2;}
}
