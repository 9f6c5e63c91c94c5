/*
 * Switches the skip and next button labels of the vision coach pager to match the selected page.
 * The first page offers skipping, later pages offer going back, and the last page ends with a
 * get-started label.
 */
package com.talraria.app.feature.trip.vision;

import android.widget.TextView;

import com.talraria.app.R;

import androidx.viewpager2.widget.ViewPager2;

class VisionCoachPageCallback extends ViewPager2.OnPageChangeCallback {
    final  VisionCoachBottomSheet owner;

    public VisionCoachPageCallback(VisionCoachBottomSheet coachBottomSheet, TextView skip, TextView next) {
        this.owner = coachBottomSheet;
        this.skipView = skip;
        this.nextView = next;
    }

    @Override
    public final void onPageSelected(int page) {
        // Zero means no label was chosen, so a page outside 0 to 3 leaves both buttons with the
        // text they already had.
        int textSkip = 0;
        int textNext = 0;

        switch (page) {
            case 0:
                textSkip = R.string._skip;
                textNext = R.string.next;
                break;
            case 1:
            case 2:
                textSkip = R.string._back;
                textNext = R.string.next;
                break;
            case 3:
                textSkip = R.string._back;
                textNext = R.string.get_started;
                break;
        }

        if (textSkip != 0) {
            this.skipView.setText(textSkip);
        }

        if (textNext != 0) {
            this.nextView.setText(textNext);
        }
    }

    final TextView skipView;
    final TextView nextView;
}
