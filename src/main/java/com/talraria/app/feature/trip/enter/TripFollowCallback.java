package com.talraria.app.feature.trip.enter;

import android.text.TextUtils;

import com.talraria.app.request.Member;
import com.talraria.app.view.FollowController;

public final class TripFollowCallback implements FollowController.Callback {
    public final Member member;
    public final FollowController followController;
    public final TripFragment fragment;
    public final String tripId;

    public TripFollowCallback(TripFragment tripFragment, String str, FollowController followController, Member member) {
        this.fragment = tripFragment;
        this.tripId = str;
        this.followController = followController;
        this.member = member;
    }

    @Override
    public final void onFollowChanged(boolean isMyFollowing, boolean isFollowingMe, String memberId, int totalFollowers) {
        TripFragment tripFragment = this.fragment;
        String str = this.tripId;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.equals(memberId)) {
            FollowController followController = this.followController;
            tripFragment.updateFollowStats(followController.getFanCount(str), followController.getFollowCount(str), this.member.funPoint());
        }
    }
}
