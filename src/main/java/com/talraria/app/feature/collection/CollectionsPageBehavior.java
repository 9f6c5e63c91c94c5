/*
 * Repositions and fades header views inside the app bar as it scrolls. CoordinatorLayout asks
 * layoutDependsOn which sibling to watch. On each move, onDependentViewChanged then derives an
 * expansion fraction from the app bar's y and uses it to place buttons, shift the description and
 * set alpha.
 */
package com.talraria.app.feature.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;
import com.google.android.material.appbar.AppBarLayout;

public class CollectionsPageBehavior extends CoordinatorLayout.Behavior
{
    public CollectionsPageBehavior(Context context, AttributeSet attrs)
    {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency)
    {
        // Only the appBarLayout id counts, so other siblings never trigger the update below.
        return dependency.getId() == R.id.appBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
    {
        boolean valid = false;

        DisplayMetrics dm = parent.getResources().getDisplayMetrics();
        float density = dm.density;

        switch (dependency.getId())
        {
            case R.id.appBarLayout:
            {
                if (dependency instanceof AppBarLayout)
                {
                    AppBarLayout appBarLayout = ((AppBarLayout) dependency);
                    int totalScrollRange = appBarLayout.getTotalScrollRange();

                    // 1 when fully expanded, 0 when collapsed to the 84dp toolbar area
                    int first = (int) (dependency.getHeight() - 84 * density);
                    // Example: density 2 and height 400 give first 232. With a scroll range of
                    // 232, y 0 yields expand 1 and y -232 yields 0.
                    float expand = (first + dependency.getY()) / totalScrollRange;
                    float collapse = (1 - expand);

                    View folderName = dependency.findViewById(R.id.folderName);
                    TextView folderDescription = dependency.findViewById(R.id.folderDescription);

                    View editMode = dependency.findViewById(R.id.editMode);
                    View editDone = dependency.findViewById(R.id.editDone);
                    View mapMode = dependency.findViewById(R.id.mapMode);
                    View readOnly = dependency.findViewById(R.id.readOnly);

                    SocialEventsBtn collectionsMemberIcons = dependency.findViewById(R.id.collectionsMemberIcons);

                    View toolBar = dependency.findViewById(R.id.toolBar);

                    int toolBarHeight = toolBar.getMeasuredHeight();

                    int folderNameHeight = folderName.getMeasuredHeight();

                    // Map mode sits at the right edge with edit mode just left of it. Read-only
                    // overlays edit mode, and edit done also takes the right edge.
                    mapMode.setX(dm.widthPixels - mapMode.getMeasuredWidth());
                    mapMode.setY(toolBar.getY());

                    editMode.setX(mapMode.getX() - editMode.getMeasuredWidth());
                    editMode.setY(toolBar.getY());

                    readOnly.setX(editMode.getX());
                    readOnly.setY(editMode.getY());

                    editDone.setX(dm.widthPixels - editDone.getMeasuredWidth());
                    editDone.setY(toolBar.getY());

                    float descriptionMoveRatio = (float) Math.pow(collapse, 0.125);
                    // Slides right by up to 4dp as the bar collapses (8px at density 2 with
                    // collapse 1) and sits just below the folder name.
                    folderDescription.setX(folderName.getX() + 4 * density * collapse);
                    folderDescription.setY(folderName.getY() + folderNameHeight);

                    folderDescription.getLayoutParams().width = (int) (dm.widthPixels - folderDescription.getX());

                    folderDescription.setAlpha(expand);

                    // The eighth power fades the icons much sooner than the description: expand
                    // 0.5 gives about 0.004. They go invisible only at exactly 0.
                    float alpha = (float) Math.pow(expand, 8);
                    collectionsMemberIcons.setAlpha(alpha);
                    collectionsMemberIcons.setVisibility((alpha == 0) ? View.INVISIBLE : View.VISIBLE);
                }

                // Set for the app bar id even if the view is not an AppBarLayout.
                valid = true;
                break;
            }
        }

        return valid;
    }
}
