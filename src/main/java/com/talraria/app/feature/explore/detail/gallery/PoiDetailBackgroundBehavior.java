/*
 * CoordinatorLayout behavior that links its child to the view with id commentPanel.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;

@Deprecated
public class PoiDetailBackgroundBehavior extends CoordinatorLayout.Behavior
{
    public PoiDetailBackgroundBehavior(Context context, AttributeSet attrs) {}

    /**
     * Only the comment panel counts as a dependency, so the callback below is only called for
     * changes to that panel.
     */
    @Override
    public final boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {return dependency.getId() == R.id.commentPanel;}

    /**
     * Reports a change for the comment panel but neither moves nor resizes the child.
     */
    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {return dependency.getId() == R.id.commentPanel;}
}
