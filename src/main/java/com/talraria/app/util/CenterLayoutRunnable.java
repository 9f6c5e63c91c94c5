/*
 * Places a view in a RelativeLayout relative to the screen width and an anchor's width. It runs as
 * a Runnable, so it can be posted once both views have been measured and their measured widths are
 * real.
 */
package com.talraria.app.util;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

public final class CenterLayoutRunnable implements Runnable {
    public final View anchor, view;
    public final float anchorMargin, extraOffset, minWidth;
    public final int topOffset;

    public CenterLayoutRunnable(View view, float minWidth, View anchor, float anchorMargin, int topOffset, float extraOffset) {
        this.view = view;
        this.minWidth = minWidth;
        this.anchor = anchor;
        this.anchorMargin = anchorMargin;
        this.topOffset = topOffset;
        this.extraOffset = extraOffset;
    }

    @Override
    public final void run() {
        View view = this.view;
        View anchor = this.anchor;
        float anchorMargin = this.anchorMargin;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Verbs 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, which are cleared. Verbs
        // 9 and 10 are LEFT and TOP, which are set, so the margins below count from the parent's
        // top-left corner.
        layoutParams.addRule(11, 0);
        layoutParams.addRule(9, RelativeLayout.TRUE);
        layoutParams.addRule(10, RelativeLayout.TRUE);
        layoutParams.addRule(12, 0);
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Any width below minWidth is raised to minWidth, so a view that is not yet measured
        // (width 0) is treated as minWidth wide.
        int v = (int)Math.max(minWidth, view.getMeasuredWidth());
        int a = (int)Math.max(minWidth, anchor.getMeasuredWidth());
        // With widthPixels 1080, v 200, a 100 and anchorMargin 20, this gives (1080-200-20) +
        // (200-100+20)/2 = 860 + 60 = 920, which is truncated to an int.
        layoutParams.leftMargin = (int)((widthPixels - v - anchorMargin) + ((v - a + anchorMargin) / 2f));
        // Sums three offsets, for example 20 + 50 + 8.5 = 78.5, which is truncated to 78.
        layoutParams.topMargin = (int)(anchorMargin + topOffset + extraOffset);
        view.requestLayout();
    }
}
