/*
 * A CoordinatorLayout behavior that makes its child depend on the view with id recyclerViewPanel.
 * When that view moves, it places the map location button, found by tag inside mapPanel, 12dp
 * above it. Only a child with id mapPanel reacts; other children return false.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;

public class SpotDetailUIBehavior extends CoordinatorLayout.Behavior {

    /**
     * CoordinatorLayout builds behaviors declared in layout XML through this (Context,
     * AttributeSet) constructor; both arguments are ignored.
     */
    public SpotDetailUIBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency.getId() == R.id.recyclerViewPanel);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (child.getId() != R.id.mapPanel) {
            return false;
        }

        // 12dp in pixels from the system display metrics, e.g. 36px at density 3.
        float $12 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics());

        View mapPanel = parent.findViewById(R.id.mapPanel);
        View myLocationButton = (mapPanel == null) ? null
                : mapPanel.findViewWithTag("GoogleMapMyLocationButton");

        // Keeps the map's location button 12dp above the dependent panel
        if (myLocationButton != null) {
            // For example, a panel at y 1500 with 36px spacing and a 120px-tall button puts the
            // button at y 1344.
            myLocationButton.setY(dependency.getY() - $12 - myLocationButton.getMeasuredHeight());
        }

        // Returns true for mapPanel even when no location button was found.
        return true;
    }
}
