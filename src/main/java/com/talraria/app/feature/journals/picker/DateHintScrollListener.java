/*
 * Forwards each onScrolled call to the given callback without the list or the deltas, so the
 * callback has to read whatever scroll state it needs by itself.
 */
package com.talraria.app.feature.journals.picker;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import unnamed.ViewCallback;

class DateHintScrollListener extends OnScrollListener {

    final DateHintViewHelper outer;
    final Runnable onScrollChanged;

    public DateHintScrollListener(DateHintViewHelper dateHintViewHelper, ViewCallback callback) {
        outer = dateHintViewHelper;
        onScrollChanged = callback;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrollChanged.run();
    }

}
