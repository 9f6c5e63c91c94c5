/*
 * On each global layout, sets the view's bottom padding to the part of its measured height that
 * lies below the window's visible display frame, such as the area an on-screen keyboard covers.
 */
package com.talraria.app.feature.trip.edit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    /**
     * Reused as the out-parameter on every layout pass instead of allocating a new Rect each time.
     */
    public final Rect rect;

    public KeyboardPaddingListener(final View view, final Rect rect) {
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onGlobalLayout() {
        final View root = view;
        final Rect r = rect;

        root.getWindowVisibleDisplayFrame(r);

        // Example: a measured height of 2000 and a visible bottom of 1400 give a padding of 600;
        // when the two match, pad is 0.
        final int pad = root.getMeasuredHeight() - r.bottom;

        // Comparing first skips redundant setPadding calls while the height stays the same; left,
        // top and right padding are always forced to 0.
        if (root.getPaddingBottom() != pad) {
            root.setPadding(0, 0, 0, pad);
        }
    }
}
