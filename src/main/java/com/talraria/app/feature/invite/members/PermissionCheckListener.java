package com.talraria.app.feature.invite.members;

import android.widget.RadioGroup;

import com.talraria.app.R;
import com.talraria.app.request.invite.MemberGroupsRequest;

public final class PermissionCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final PermissionActivity activity;
    private final MemberGroupsRequest.Membership membership;

    public PermissionCheckListener(PermissionActivity a, MemberGroupsRequest.Membership m) {
        activity = a;
        membership = m;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int id) {
        final PermissionActivity a = activity;
        final MemberGroupsRequest.Membership membership = this.membership;

        // -1 means no valid option was checked
        int permission = -1;
        // The previous permission is saved before being overwritten, so PermissionActivity can
        // still read the old value.
        a.mLastPermission = membership.permission();

        switch (id) {
            case R.id.canEdit -> permission = 1;
            case R.id.canRead -> permission = 0;
        }
        // An unknown id also writes -1 to the membership, but no update request is sent then.
        membership.setPermission(permission);

        if (permission > -1) {
            // Refreshing follows whether updatePermission reports a started request.
            a.mSwipeRefreshLayout.setRefreshing(a.updatePermission(membership, membership.permission()));
        }
    }
}
