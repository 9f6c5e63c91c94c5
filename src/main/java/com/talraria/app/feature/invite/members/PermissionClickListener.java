package com.talraria.app.feature.invite.members;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Mode 0 shows the hint that the owner's permission cannot be edited. Mode 1 forwards the tapped
 * view. Other modes post the email activity itself as a Runnable.
 */
public final class PermissionClickListener implements View.OnClickListener {

    private final int mode;
    private final OffLineActivity activity;

    public PermissionClickListener(OffLineActivity a, int mode) {
        this.mode = mode;
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        final OffLineActivity a = activity;

        switch (mode) {
            case 0 -> Snackbar.make(
                        ((PermissionActivity) a).mSwipeRefreshLayout,
                        R.string.hint_do_not_allow_edit_owner_permission, Snackbar.LENGTH_SHORT)
                    .show();
            case 1 ->
                    PermissionActivity.onPermissionSelected((PermissionActivity) a, v);
            default -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) a;
                // post returns whether the runnable was queued, so progress shows only when it
                // was.
                activity.mProgress.setLoading(activity.mSwipeRefreshLayout.post(activity));
            }
        }
    }
}
