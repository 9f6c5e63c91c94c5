/*
 * Reloads the points disclaimer page into the activity's web view each time the user pulls to
 * refresh, always loading the same fixed address.
 */
package com.talraria.app.personal.points;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

public final class PointDisclaimerRefreshListener implements OnRefreshListener {
    public final PointDisclaimerActivity activity;

    public PointDisclaimerRefreshListener(PointDisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        PointDisclaimerActivity pointDisclaimerActivity = this.activity;
        pointDisclaimerActivity.mWebsite.loadUrl("https://www.tripplanner.example/faq/fun-point");
    }
}
