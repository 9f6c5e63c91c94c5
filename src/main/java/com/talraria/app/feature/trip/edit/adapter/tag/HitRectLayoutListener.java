/*
 * Layout-change listener that, on each layout pass, builds a Rect and pushes every edge outward by
 * the rect's width, keeping the result local to the call.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.graphics.Rect;
import android.view.View;

public final class HitRectLayoutListener implements View.OnLayoutChangeListener {

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int prevLeft, int prevTop, int prevRight, int prevBottom) {
        final int DEFAULT_VALUE = EdgeHeader.DAY_NONE;

        Rect rect = new Rect();
        int offset = rect.width();

        rect.set(rect.left - offset, rect.top - offset, rect.right + offset, rect.bottom + offset);
    }
}
