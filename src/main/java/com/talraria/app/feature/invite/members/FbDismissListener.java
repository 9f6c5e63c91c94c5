package com.talraria.app.feature.invite.members;

import android.content.DialogInterface;

import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;

/**
 * Whenever the dialog is dismissed, for any reason, the invitation for this tag is sent with the
 * captured flag.
 */
public final class FbDismissListener implements DialogInterface.OnDismissListener {

    private final boolean flag;
    private final InviteFriendsByFacebookActivity activity;
    private final FbMemberTag tag;

    public FbDismissListener(InviteFriendsByFacebookActivity a, FbMemberTag t, boolean flag) {
        activity = a;
        tag = t;
        this.flag = flag;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        final InviteFriendsByFacebookActivity activity = this.activity;
        final FbMemberTag tag = this.tag;
        final boolean flag = this.flag;
        InviteFriendsByFacebookActivity.sendInvitation(activity, tag, flag);
    }
}
