/*
 * A radio button that measures normally and then sets both sides to the larger one, so it is
 * always square; for example, 120×48 becomes 120×120, even when that exceeds the parent's measure
 * spec.
 */
package com.talraria.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.radiobutton.MaterialRadioButton;

public class SquareMaterialRadioButton extends MaterialRadioButton {

    public SquareMaterialRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxSize = Math.max(getMeasuredWidth(), getMeasuredHeight());

        setMeasuredDimension(maxSize, maxSize);
    }
}
