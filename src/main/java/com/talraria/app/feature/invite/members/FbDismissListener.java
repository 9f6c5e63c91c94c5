package com.talraria.app.feature.invite.members;

import android.content.DialogInterface;

import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;

/**
 * Whenever the dialog is dismissed, for any reason, the invitation for this tag is sent with the
 * captured sendItinerary flag.
 */
public final class FbDismissListener implements DialogInterface.OnDismissListener {

    private final boolean sendItinerary;
    private final InviteFriendsByFacebookActivity activity;
    private final FbMemberTag tag;

    public FbDismissListener(InviteFriendsByFacebookActivity activity, FbMemberTag tag, boolean sendItinerary) {
        this.activity = activity;
        this.tag = tag;
        this.sendItinerary = sendItinerary;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        InviteFriendsByFacebookActivity.sendInvitation(activity, tag, sendItinerary);
    }
}
