/*
 * Follow listener for one member's trip profile. When a follow change concerns the shown member,
 * it reads fan and following counts from the controller. It then pushes them, with the member's
 * funPoint, into the fragment.
 */
package com.talraria.app.feature.trip.enter;

import android.text.TextUtils;

import com.talraria.app.request.Member;
import com.talraria.app.view.FollowController;

public final class TripFollowCallback implements FollowController.Callback {
    public final Member member;
    public final FollowController followController;
    public final TripFragment fragment;
    public final String targetId;

    public TripFollowCallback(TripFragment fragment, String targetId, FollowController followController, Member member) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.followController = followController;
        this.member = member;
    }

    @Override
    public final void onFollowChanged(boolean isMyFollowing, boolean isFollowingMe, String memberId, int totalFollowers) {
        // With no target id, no change can match, so every change is ignored.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        // Changes for other members are dropped. The counts come from the controller, not from the
        // totalFollowers argument.
        if (targetId.equals(memberId)) {
            fragment.updateFollowStats(followController.getFanCount(targetId), followController.getFollowCount(targetId), this.member.funPoint());
        }
    }
}
