/*
 * Repositions the map panel's overlays whenever the places list panel moves inside a
 * CoordinatorLayout. It recomputes the loading indicator's position and fade, the map's
 * my-location button and the layer button above it, and the floating pin button.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class PoiItemUIBehavior extends CoordinatorLayout.Behavior<View> {
    public PoiItemUIBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, View dependency) {
        // Only the view with id poisListPanel triggers onDependentViewChanged for the child.
        return dependency.getId() == R.id.poisListPanel;
    }

    @Override
    public final boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Only the map panel is laid out here; any other child returns false, meaning nothing was
        // changed.
        if (child.getId() == R.id.mapPanel) {
            final Context context = parent.getContext();
            final View optionsPanel = parent.findViewById(R.id.options);
            final View searchPanel = parent.findViewById(R.id.searchQueryPanel);
            final View pinButton = parent.findViewById(R.id.poiFloatingButton);

            final int parentHeight = parent.getMeasuredHeight();
            final int optionsPanelHeight = optionsPanel.getMeasuredHeight();
            final int searchPanelHeight = searchPanel.getMeasuredHeight();
            final int fabHeight = pinButton.getMeasuredHeight();

            final boolean immersiveMode = (context instanceof Activity) && Util.isImmersiveMode((Activity) context);
            final float margin = Util.dpToPx(16);
            final float statusBarHeight = Util.getStatusBarHeight(context);

            final View searchSuggestion = parent.findViewById(R.id.suggestionOfSearch);
            final int fixedPanel = searchPanelHeight + optionsPanelHeight + ((searchSuggestion.getVisibility() == View.VISIBLE) ? searchSuggestion.getMeasuredHeight() : 0);
            final float fixedGap = dependency.getHeight() - fixedPanel - dependency.getY();
            // The share of the child's height not covered by the panel; height 2000, fixed panels
            // 300 and y 1200 give a 500 gap, so a 1000 child gives 0.5.
            final float heightFactor = fixedGap / child.getHeight();

            final View loadingMore = parent.findViewById(R.id.loadingMore);
            loadingMore.setY(dependency.getY() - loadingMore.getMeasuredHeight() - margin);
            // The high power keeps the indicator almost fully opaque until the factor nears 1; 0.5
            // gives about 1.0, while 0.98 gives about 0.48.
            loadingMore.setAlpha(1.0f - (float) Math.pow(heightFactor, 32));

            // The map's my-location button is found by its tag, as it has no id in this layout.
            final View button = child.findViewWithTag("GoogleMapMyLocationButton");

            if (button != null) {
                final boolean isMyLocationButtonVisible = button.getVisibility() == View.VISIBLE;
                final int myLocationHeight = isMyLocationButtonVisible ? button.getMeasuredHeight() : 0;
                final float viewY = dependency.getY() - myLocationHeight - margin + (immersiveMode ? statusBarHeight : 0);

                // Clamped so the button never rises above the fixed panels at the top.
                button.setY(Math.max(fixedPanel, viewY));
                final View layerPrefButton = parent.findViewById(R.id.layerPref);
                // The layer button sits one button-height above the my-location button, or just
                // above where that button would be when it is hidden.
                layerPrefButton.setY(
                        isMyLocationButtonVisible
                                ? button.getY() - myLocationHeight
                                : viewY - layerPrefButton.getMeasuredHeight()
                );
            }

            final float peekBoundary = (parentHeight - fabHeight - margin / 2);
            // The pin button follows the panel but never sits above the peek boundary, fab height
            // plus half a margin from the bottom.
            pinButton.setY(Math.max((1 - heightFactor) * fabHeight + (dependency.getY() + fixedPanel), peekBoundary));

            return true;
        }

        return false;
    }
}
