/*
 * Links the collapsing app bar's scroll position to the journal-creation screen. As the bar
 * collapses, the list gains top padding, the radio panel widens its side padding, and the title
 * and background fade out. Pull-to-refresh stays enabled only while the bar is fully expanded or a
 * request is running.
 */
package com.talraria.app.feature.journals;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final CreateJournalsActivity activity;

    public AppBarOffsetListener(CreateJournalsActivity context) {
        activity = context;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final CreateJournalsActivity t = activity;
        // verticalOffset runs from 0 down to minus the scroll range, so offset goes from 0
        // (expanded) to 1 (collapsed); e.g. -150 over a range of 300 gives 0.5.
        float offset = -(float) verticalOffset / appBarLayout.getTotalScrollRange();
        t.mRecyclerView.setPadding(0, (int) (t._T16 * offset), 0, 0);
        int padding = (int) (t._T16 * 2.5F * offset + t._T16);
        t.mRadioGroupPanel.setPadding(padding, (int) t._T16 / 2, padding, (int) t._T16 / 2);
        t.mGroup.updateColors();
        float alpha = 1F - offset;
        boolean enable = offset == 0 || t.mIsRequesting;
        t.mSwipeRefreshLayout.setEnabled(enable);
        t.mTitle.setAlpha(alpha);
        // Raising alpha to the power 3.5 makes the background fade faster than the title, e.g.
        // alpha 0.5 gives about 0.09.
        t.mBGPanel.setAlpha(Math.min(1F, (float) Math.pow(alpha, 3.5)));
    }
}
