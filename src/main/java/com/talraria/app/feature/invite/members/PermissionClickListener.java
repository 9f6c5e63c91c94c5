/*
 * A click listener whose mode picks the action. Mode 0 shows a hint snackbar on
 * PermissionActivity, and mode 1 passes the clicked view to
 * PermissionActivity.onPermissionSelected. Any other mode posts the InviteFriendsByEmailActivity
 * itself as a Runnable on its refresh layout.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;

import com.google.android.material.snackbar.Snackbar;

public final class PermissionClickListener implements View.OnClickListener {

    private final int mode;
    private final OffLineActivity activity;

    public PermissionClickListener(OffLineActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0 -> Snackbar.make(
                        ((PermissionActivity) activity).mSwipeRefreshLayout,
                        R.string.hint_do_not_allow_edit_owner_permission, Snackbar.LENGTH_SHORT)
                    .show();
            case 1 ->
                    PermissionActivity.onPermissionSelected((PermissionActivity) activity, v);
            default -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) this.activity;
                // The loading view follows the return value of post, which is true when the
                // runnable was queued.
                activity.mProgress.setLoading(activity.mSwipeRefreshLayout.post(activity));
            }
        }
    }
}
