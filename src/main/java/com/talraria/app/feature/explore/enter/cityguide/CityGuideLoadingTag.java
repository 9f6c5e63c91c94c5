/*
 * Placeholder row for the loading state that binds no data; its static helper sizes the skeleton
 * children that CityGuideAdapter lays out.
 */
package com.talraria.app.feature.explore.enter.cityguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class CityGuideLoadingTag extends Tag {

    public CityGuideLoadingTag(int layoutResId, Context context, ViewGroup parent) {
        super(layoutResId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }

    public static void setChildrenSize(ViewGroup viewGroup, int width, int height) {
        // A height of 0 or less leaves the group height and every child height unchanged, while
        // the width is still set on every child.
        if (height > 0) {
            final ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.height = height;
            viewGroup.setLayoutParams(layoutParams);
        }
        for (int idx = 0; idx < viewGroup.getChildCount(); ++idx) {
            View v = viewGroup.getChildAt(idx);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = width;
            if (height > 0) {
                layoutParams.height = height;
            }
            v.setLayoutParams(layoutParams);
        }
    }
}
