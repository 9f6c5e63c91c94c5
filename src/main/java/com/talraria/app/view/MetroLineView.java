/*
 * Draws a thin vertical connector. It is a stroked line down the view, optionally dashed, with one
 * filled dot near the top and another near the bottom. onMeasure fixes the width at 10 dp, keeps
 * the height the parent gives, and rebuilds the line path and dot size. onDraw only paints them.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.R;

public class MetroLineView extends View
{
    private Paint mPaint;
    private Path  mPath;
    private RectF mOval;

    /**
     * Inset in raw pixels, not scaled by density. It is trimmed from both ends of the line.
     */
    public static final int OFFSET = 8;
    private float mDensity;
    private int mColor;
    private boolean mIsDashPath;
    private DashPathEffect mDashPathEffect;

    public MetroLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mColor = context.getResources().getColor(R.color.primary);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);

        mDensity = getResources().getDisplayMetrics().density;

        mPaint.setStrokeWidth(mDensity * 1.5f);

        mPath = new Path();
        mOval = new RectF();

        // Dashes are 9 dp drawn and 3 dp skipped, for example 18 px and 6 px at density 2.
        float[] dashes = {9 * mDensity, 3 * mDensity};
        mDashPathEffect = new DashPathEffect(dashes, 0);
    }

    public final void setColor(int color) {
        mPaint.setColor(mColor = color);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // The effect is chosen on every draw, so setDashPath (and setColor) only shows once the
        // view is next redrawn.
        mPaint.setPathEffect(mIsDashPath ? mDashPathEffect : null);

        canvas.save();

        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        canvas.restore();

        mPaint.setStyle(Paint.Style.FILL);

        canvas.save();
        // Moves the top dot down by half its height. With an 18 px dot it covers y 9 to 27, which
        // overlaps the line start at 8 + 9 = 17.
        canvas.translate(0, mOval.height() / 2);
        canvas.drawOval(mOval, mPaint);
        canvas.restore();

        canvas.save();
        // Places the bottom dot 1.25 dot heights above the bottom. With an 18 px dot it starts at
        // height minus 22.5 and ends 4.5 px above the bottom.
        canvas.translate(0, getMeasuredHeight() - (mOval.height() * 2.5f / 2));
        canvas.drawOval(mOval, mPaint);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is forced to 10 dp whatever the spec asks; only the measured height is kept.
        setMeasuredDimension((int) (10 * mDensity), getMeasuredHeight());

        // Centres the stroke and rounds. At density 2 the width is 20 px and the stroke 3 px, so x
        // = (int)(8.5 + 0.5) = 9.
        int x = (int) ((getMeasuredWidth() - mPaint.getStrokeWidth()) / 2 + 0.5f);

        int y = getMeasuredHeight();

        // The dot diameter is 90% of the width, for example 18 px out of 20.
        int w = (int) (getMeasuredWidth() * 0.9f);
        mOval.set(0, 0, w, w);

        mPath.reset();
        mPath.moveTo(x, OFFSET + mOval.height() / 2);
        mPath.lineTo(x, y - OFFSET);
    }

    public void setDashPath(boolean isDashPath) {
        mIsDashPath = isDashPath;
    }
}
