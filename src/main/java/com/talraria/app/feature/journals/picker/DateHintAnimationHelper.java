/*
 * Extends a scrollbar animation helper to remember whether the bar was last hidden or shown, and
 * which track and thumb views the last show used, so callers can query them later.
 */
package com.talraria.app.feature.journals.picker;

import android.view.View;

import scrollbar.ScrollbarAnimationHelper;

public class DateHintAnimationHelper extends ScrollbarAnimationHelper {

    private boolean mIsHidden;
    private View mThumbView;
    private View mTrackView;

    public DateHintAnimationHelper(View currentContainerView) {
        super(currentContainerView);
    }

    public View getThumbView() {
        return mThumbView;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    @Override
    public void hideScrollbar(final View trackView, final View thumbView) {
        super.hideScrollbar(trackView, thumbView);
        mIsHidden = true;
    }

    @Override
    public void showScrollbar(View trackView, View thumbView) {
        super.showScrollbar(trackView, thumbView);
        // Views are recorded only on show, so getThumbView returns null until the first show and
        // keeps the last views after hiding.
        mTrackView = trackView;
        mThumbView = thumbView;
        mIsHidden = false;
    }
}
