/*
 * Reacts to a change in the permission radio group. It saves the current permission in
 * mLastPermission, maps canEdit to 1 and canRead to 0, and stores the result on the membership.
 * For a valid choice it then starts the update request, and the refresh spinner shows whether that
 * request started.
 */
package com.talraria.app.feature.invite.members;

import android.widget.RadioGroup;

import com.talraria.app.R;
import com.talraria.app.request.invite.MemberGroupsRequest;

public final class PermissionCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final PermissionActivity activity;
    private final MemberGroupsRequest.Membership membership;

    public PermissionCheckListener(PermissionActivity activity, MemberGroupsRequest.Membership membership) {
        this.activity = activity;
        this.membership = membership;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int id) {

        // -1 means no valid option was checked
        int permission = -1;
        // This is read before setPermission runs, so mLastPermission holds the value from before
        // the change.
        activity.mLastPermission = membership.permission();

        switch (id) {
            case R.id.canEdit -> permission = 1;
            case R.id.canRead -> permission = 0;
        }
        membership.setPermission(permission);

        if (permission > -1) {
            activity.mSwipeRefreshLayout.setRefreshing(activity.updatePermission(membership, membership.permission()));
        }
    }
}
