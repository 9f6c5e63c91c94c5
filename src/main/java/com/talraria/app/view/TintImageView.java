/*
 * Gives an image view a minimum size, padding scaled from an attribute, a color filter picked by
 * drawable state, and an optional scale-in on attach. The constructor reads tintImage index 0
 * (animate on attach, default true), 1 (padding scale, default 4) and 2 (color list). It registers
 * itself as an attach listener when animation is on. drawableStateChanged applies the list's color
 * for the current state unless setDisableTint turned tinting off.
 */
package com.talraria.app.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talraria.app.R;

@Deprecated
public class TintImageView extends AppCompatImageView implements View.OnAttachStateChangeListener {

    private boolean isDisableTint;

    private ColorStateList colorStateList;

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int minSize = (int) getResources().getDimension(R.dimen.actionBtnTiny);
        setMinimumWidth(minSize);
        setMinimumHeight(minSize);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tintImage);

        float scale;
        {
            scale = typedArray.getFloat(1, 4f);
        }
        int colorRes;
        {
            colorRes = typedArray.getResourceId(2, R.color.color_states_list_tint_image_view);
        }
        boolean enableAnimWhenAttached = typedArray.getBoolean(0, true);

        typedArray.recycle();

        // The padding is scale times t2 in whole pixels, truncated; for example scale 4 with t2 at
        // 2 px gives 8 px on each side.
        final int p = (int) (scale * ((int) context.getResources().getDimension(R.dimen.t2)));
        setPadding(p, p, p, p);

        if(enableAnimWhenAttached)
        {
            addOnAttachStateChangeListener(this);
        }
        setClickable(true);

        colorStateList = getResources().getColorStateList(colorRes);
    }

    @Override
    public void drawableStateChanged() {
        // Required
        super.drawableStateChanged();

        if (!isDisableTint) {
            int[] state = getDrawableState();
            int color = colorStateList.getColorForState(state, Color.WHITE);
            setColorFilter(color);
        }
    }

    public ColorStateList getColorStateList()
    {
        return colorStateList;
    }

    public void setColorStateList(ColorStateList c)
    {
        colorStateList = c;
        // Refreshing makes drawableStateChanged apply the new list at once.
        refreshDrawableState();
    }

    @Override
    public final void onViewAttachedToWindow(View v)
    {
        // Views that are not visible skip the animation and keep their current scale.
        if (getVisibility() != View.VISIBLE)
        {
            return;
        }

        // The scale is zeroed before the delayed start so the view does not show at full size
        // during the 200 ms delay.
        setScaleX(0);
        setScaleY(0);
        Animator scaleAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.menu_item_attach);
        scaleAnim.setTarget(v);
        scaleAnim.setStartDelay(200);
        scaleAnim.start();
    }

    @Override
    public final void onViewDetachedFromWindow(View v)
    {
    }

    public void setDisableTint(boolean disableTint) {
        // Does not refresh; the change applies on the next state change, and any filter already
        // set stays until then.
        isDisableTint = disableTint;
    }
}
