/*
 * Tints a floating action button's icon by its drawable state. The constructor loads a color state
 * list from tintImage attribute index 2, and each state change applies that list's color for the
 * current state, falling back to white.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TintImageButton extends FloatingActionButton
{
    private ColorStateList mColorStateList;

    public TintImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.attr.tintImageButtonStyle);

        // Without attrs no list is loaded, so drawableStateChanged tints white in every state.
        if(attrs ==null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tintImage);
        final int colorRes = typedArray.getResourceId(2, R.color.color_states_list_tint_image_view);
        typedArray.recycle();

        mColorStateList = context.getResources().getColorStateList(colorRes);
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();

        // A null list happens when the constructor returned early; white is used then.
        setColorFilter(mColorStateList !=null ?mColorStateList.getColorForState(getDrawableState(), Color.WHITE):Color.WHITE);
    }
}
