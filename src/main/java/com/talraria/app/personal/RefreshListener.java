package com.talraria.app.personal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.invite.enter.service.GetUserInfo;

import unnamed.UserInfoCallback;

/** A refresh of the recommendation screen loads the signed-in member's profile again. */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PersonalRecommendationActivity activity;

    RefreshListener(PersonalRecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.mSwipeRefreshLayout.setRefreshing(new GetUserInfo(activity).requestUserInfo(new UserInfoCallback(activity)));
    }
}
