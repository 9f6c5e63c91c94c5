package com.talraria.app.feature.journals.picker;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import unnamed.ViewCallback;

class DateHintViewHelper$2 extends OnScrollListener {

    final DateHintViewHelper outer;
    final Runnable onScrollChanged;

    public DateHintViewHelper$2(DateHintViewHelper dateHintViewHelper, ViewCallback callback) {
        outer = dateHintViewHelper;
        onScrollChanged = callback;
    }

    /**
     * Forwards every scroll whatever dx and dy are, including zero.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrollChanged.run();
    }

}
