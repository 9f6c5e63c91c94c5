/*
 * Item decoration that redraws the date hint alongside the list: on every RecyclerView draw pass
 * it first runs the given callback and then asks the helper's DateHintView to redraw.
 */
package com.talraria.app.feature.journals.picker;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;
import unnamed.ViewCallback;

class DateHintRedrawDecoration extends ItemDecoration {

    final DateHintViewHelper outer;
    final Runnable onPreDraw;

    public DateHintRedrawDecoration(DateHintViewHelper dateHintViewHelper, ViewCallback callback) {
        outer = dateHintViewHelper;
        onPreDraw = callback;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerview, State recyclerviewstate) {
        onPreDraw.run();
        // postInvalidate queues the hint's redraw for a later frame instead of drawing it inside
        // the list's own draw pass.
        DateHintViewHelper.getDateHintView(outer).postInvalidate();
    }

}
