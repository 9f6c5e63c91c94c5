package com.talraria.app.personal.points;

import refresh.RefreshListener;

public final class PointDisclaimerRefreshListener implements RefreshListener {
    public final PointDisclaimerActivity activity;

    public PointDisclaimerRefreshListener(PointDisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        PointDisclaimerActivity pointDisclaimerActivity = this.activity;
        // Pull-to-refresh reloads the disclaimer page in the activity's web view.
        pointDisclaimerActivity.mWebsite.loadUrl("https://www.tripplanner.example/faq/fun-point");
    }
}
