/*
 * Shifts the view with id contentPanel inside the parent CoordinatorLayout upward by however much
 * of a snackbar is on screen, and follows the snackbar as it slides.
 */
package com.talraria.app.view.behavior;



import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;
import com.google.android.material.snackbar.Snackbar;

@Deprecated
@Keep
public class SnackBarBehavior extends CoordinatorLayout.Behavior<View>
{
    public SnackBarBehavior() {}

    public SnackBarBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency)
    {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
    {
        // A 120px snackbar at rest gives 0 - 120 = -120. While it slides in at translationY 120
        // the result is 0, and min keeps the panel from ever moving down.
        final float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());

        parent.findViewById(R.id.contentPanel).setTranslationY(translationY);
        return true;
    }
}
