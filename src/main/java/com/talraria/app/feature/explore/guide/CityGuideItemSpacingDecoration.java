/*
 * Adds a horizontal gap to the right of each item of a RecyclerView except the last one. The
 * static helper attaches this decoration only when none is attached yet, so repeated setup calls
 * don't stack gaps.
 */
package com.talraria.app.feature.explore.guide;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;

public class CityGuideItemSpacingDecoration extends ItemDecoration {

    private final int mSpacing;

    public CityGuideItemSpacingDecoration(int spacing) {
        mSpacing = spacing;
    }

    /**
     * Returns early if any attached decoration is of this class. Calling it twice therefore adds
     * nothing the second time, and the existing decoration keeps its original spacing even when a
     * different value is passed.
     */
    public static void addSpacingIfAbsent(RecyclerView recyclerView, int spacing) {
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            if (recyclerView.getItemDecorationAt(i) instanceof CityGuideItemSpacingDecoration) return;
        }

        recyclerView.addItemDecoration(new CityGuideItemSpacingDecoration(spacing));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view that is not bound gives a negative position, which the check below maps to 0.
        // Example: with 3 items, position 2 becomes 3 after the increment, which is not below 3,
        // so the last item gets 0.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();

        // No spacing after the last item
        outRect.right = (position >= 0 && ++position < itemCount)
                ? mSpacing : 0;
    }
}
