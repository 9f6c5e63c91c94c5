/*
 * Draws an add icon as a square map item at 55% scale. init gives the inherited options the paint
 * and the add icon, onMeasure squares the view and records its bounds in mRange, and onDraw scales
 * around a pivot taken from that range before drawing through MapItemView.drawItem.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talraria.app.R;

@Deprecated
public class PoiAddBtn extends MapItemView {

    private Rect mRange;

    public PoiAddBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        mRange = new Rect();

        Opts opts = mOpts;
        opts.setPaint(paint);
        opts.setCategoryIcon(R.drawable.ic_add);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();

        float estiWidth = getEstiWidth() / 2f;
        float estiHeight = getEstiHeight() / 2.08f;
        // The pivot is near the bottom-right: the range size minus half the estimated width and a
        // bit under half the estimated height.
        canvas.scale(.55f, .55f, mRange.width() - estiWidth, mRange.height() - estiHeight);

        MapItemView.drawItem(canvas, circleBounds, null, mOpts);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The smaller side wins, so 120×80 becomes 80×80.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());

        setMeasuredDimension(size, size);

        mRange.set(0, 0, size, size);
    }
}
