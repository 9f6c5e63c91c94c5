/*
 * Tints this text view's left compound drawable with the primary color when it is built, and can
 * later tint the background or that drawable with any color. SRC_ATOP keeps each drawable's shape
 * and alpha but replaces its color.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talraria.app.R;

public class TintTextView extends AppCompatTextView
{
    public TintTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // Only a drawable present at construction gets this tint; a drawable set later needs
        // another call.
        setDrawableColorFilter( getResources().getColor(R.color.primary));
    }

    public void setBgColorFilter(int color)
    {
        Drawable drawable = getBackground();

        // instanceof is also false for null, so a view without a background is skipped.
        if(drawable instanceof Drawable)
        {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setDrawableColorFilter(int color)
    {
        Drawable[] drawables = getCompoundDrawables();

        if(drawables instanceof Drawable[] && drawables.length > 0)
        {
            // Index 0 of getCompoundDrawables is the left drawable; the top, right and bottom ones
            // are not tinted.
            Drawable drawable = drawables[0];

            if(drawable instanceof Drawable)
            {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
