/*
 * Measures as a square whose side is the larger of the measured width and height, so 40x56 becomes
 * 56x56; tinting comes from TintImageView.
 */
package com.talraria.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareTintImageView extends TintImageView
{
    public SquareTintImageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int s = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(s, s);
    }
}
