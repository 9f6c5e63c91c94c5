/*
 * Receives fetched user info for the trip fragment. It stops the refresh spinner, fills the four
 * count badges from the fetched member, and passes both the member captured at construction and
 * the fetched one to the fragment's profile update. Follow stats come from the captured member.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.request.Member;
import com.talraria.app.view.RouteLoadingView;

public final class TripUserInfoCallback implements GetUserInfo.GetUserInfoCallback
{
    public final TripFragment fragment;
    public final Member member;

    public TripUserInfoCallback(TripFragment f, Member m)
    {
        fragment = f;
        member = m;
    }

    @Override
    public final void onUserInfo(Context context, Member member)
    {
        // Returns early when isInside reports false or the swipe layout is gone, leaving the
        // spinner untouched.
        if(!fragment.isInside() || fragment.mSwipeRefreshLayout == null)
            return;

        fragment.mSwipeRefreshLayout.setRefreshing(false);

        // The spinner is already stopped here, so a null result still doesn't leave it running.
        if(member==null)
            return;

        // Number of journals
        ((RouteLoadingView) fragment.mJournalCount.findViewById(R.id.featureCount)).setText(String.valueOf(member.journalCount()));
        // Number of trips
        ((RouteLoadingView) fragment.mTripCount.findViewById(R.id.featureCount)).setText(String.valueOf(member.tripCount()));
        // Number of collections
        ((RouteLoadingView) fragment.mCollectionsCount.findViewById(R.id.featureCount)).setText(String.valueOf(member.collectionCount()));
        // Number of booking orders
        ((RouteLoadingView) fragment.mBookingOrdersCount.findViewById(R.id.featureCount)).setText(String.valueOf(member.orderCount()));

        fragment.updateMemberProfile(TripUserInfoCallback.this.member, member);

        final Member localMember = TripUserInfoCallback.this.member;

        fragment.updateFollowStats(localMember.followerCount(), localMember.followingCount(), localMember.funPoint());
    }
}
