/*
 * The click handler for a member row's invite action. Mode 0 asks InviteFriendsByEmailActivity to
 * invite the tag and applies whether a request started to the activity, the option and the tag.
 * Any other mode hands the tag and option to CallOnFriendActivity.updateRequestingState.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;

public final class TagClickListener implements View.OnClickListener {

    private final int mode;
    private final RecommendTag tag;
    private final OffLineActivity activity;
    private final Option option;

    /**
     * onClick casts activity according to mode, so it must be an InviteFriendsByEmailActivity for
     * mode 0 and a CallOnFriendActivity for any other mode.
     */
    public TagClickListener(OffLineActivity activity, RecommendTag tag, Option option, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tag = tag;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0 -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) this.activity;
                // The returned flag is mirrored on option and tag, so both loading indicators
                // show whether a request actually started; a pending request stays tracked.
                final boolean started = activity.inviteFriendToJoinGroup(tag);
                activity.mIsRequesting |= started;
                option.setIsLoading(started);
                tag.setLoading(started);
            }
            default -> CallOnFriendActivity.updateRequestingState((CallOnFriendActivity) activity, tag, option);
        }
    }
}
