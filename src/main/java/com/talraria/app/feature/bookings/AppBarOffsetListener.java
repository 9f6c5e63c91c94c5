/*
 * Fades the booking header as the app bar collapses and switches the toolbar to its collapsed
 * look. AppBarLayout calls onOffsetChanged on each scroll step, and the listener writes alpha
 * values straight into views held by BookingsReviewActivity, while CollapsingHelper decides when
 * the toolbar styling is refreshed.
 */
package com.talraria.app.feature.bookings;

import com.talraria.app.feature.trip.edit.CollapsingHelper;
import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    final public CollapsingHelper collapsingHelper;
    final public BookingsReviewActivity activity;

    public AppBarOffsetListener(BookingsReviewActivity reviewActivity, CollapsingHelper collapsingHelper) {
        this.activity = reviewActivity;
        this.collapsingHelper = collapsingHelper;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        BookingsReviewActivity activity = this.activity;

        // Calculate the scroll progress (0.0 to 1.0)
        float scrollProgress = (float) -verticalOffset / appBarLayout.getTotalScrollRange();
        // verticalOffset runs from 0 when fully expanded down to minus the total scroll range, so
        // progress goes from 0 to 1: with a range of 200 and an offset of -150, progress is 0.75
        // and the date, tag and price get alpha 0.25.
        float alpha = 1.0F - scrollProgress;

        // Apply alpha to views
        activity.mDate.setAlpha(alpha);
        activity.mBookingStatusTag.setAlpha(alpha);
        activity.mPrice.setAlpha(alpha);

        float colorProgress = 1.0F - alpha;

        // colorProgress equals the scroll progress again. Elevation, avatar and status bar change
        // only when applyExpandColor returns true, and at 0.75 they take the collapsed state: no
        // elevation and a fully opaque avatar.
        if (this.collapsingHelper.applyExpandColor(colorProgress)) {
            // More than half collapsed
            boolean isCollapsed = colorProgress > 0.5;

            // No elevation once more than half collapsed
            activity.mToolBar.setElevation(isCollapsed ? 0.0F : Util.dpToPx(2.0F));

            // Show title avatar when more than half collapsed
            activity.mTitleAvatar.setAlpha(isCollapsed ? 1.0F : 0.0F);
            activity.makeStatusTransparent(isCollapsed);
        }
    }
}
