/*
 * Gives a view a circular outline sized to its shorter measured side and inset by offset.
 */
package com.talraria.app.util.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CircleOutlineProvider extends ViewOutlineProvider {

    private int offset ;

    @Override
    public final void getOutline(View view, Outline outline) {
        // A 120 by 80 view with offset 0 gets the oval (0,0)-(80,80): a circle at the top-left.
        int size = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
        outline.setOval(offset, offset, size - offset, size - offset);
    }
}
