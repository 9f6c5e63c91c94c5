/*
 * One click listener serves several buttons, and the int mode fixed at construction decides how
 * target and argument are cast and used. Modes 0 and 1 act on an InviteFriendsByEmailActivity.
 * Modes 2 and 3 dismiss a Snackbar and then forward the click to a listener. Any other mode
 * retries a status update on ShareOptsActivity. Each mode must be paired with objects of the
 * matching types, or the casts throw ClassCastException.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;

import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;

import com.google.android.material.snackbar.Snackbar;

public final class DispatchClickListener implements View.OnClickListener {
    private final int mode;
    private final Object target;
    private final Object argument;

    public DispatchClickListener(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        final Object target = this.target;
        final Object argument = this.argument;

        switch (mode) {
            case 0 -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) target;
                // The OR keeps mIsRequesting true when a request is already pending, so an invite
                // that does not start cannot clear it.
                activity.mIsRequesting |= activity.inviteFriendToJoinGroup((RecommendTag) argument);
            }
            case 2 -> {
                Snackbar snackbar = (Snackbar) target;
                // Dismiss the snackbar before running the action
                snackbar.dismiss();

                TagClickListener tagClickListener = (TagClickListener) argument;
                tagClickListener.onClick(v);
            }
            case 1 -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) target;
                // Unlike mode 0, this overwrites the flag, and the refresh spinner then shows
                // exactly whether the search started.
                activity.mIsRequesting = activity.searchMembers((String) argument);
                activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
            }
            case 3 -> {
                Snackbar snackbar = (Snackbar) target;
                snackbar.dismiss();
                ((View.OnClickListener) argument).onClick(v);
            }
            default -> {
                // The roles are swapped here: target is the activity and argument is the snackbar.
                Snackbar snackbar = (Snackbar) argument;
                ShareOptsActivity.retryStatusUpdate((ShareOptsActivity) target, snackbar);
            }
        }
    }
}
