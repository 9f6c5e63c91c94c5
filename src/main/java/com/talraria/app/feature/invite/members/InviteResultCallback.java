/*
 * Routes a member or status request result to a static handler on one of three screens, picked by
 * the kind given at construction. The stored OffLineActivity is cast to the screen that kind
 * expects: 0 to CallOnFriendActivity, 1 to InviteFriendsByEmailActivity, and any other value to
 * ShareOptsActivity.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class InviteResultCallback implements RequestApi.Callback
{
    public final OffLineActivity activity;
    public final int kind;

    public InviteResultCallback(OffLineActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        // Each kind casts the activity without checking it. A kind paired with the wrong screen
        // throws ClassCastException when the result arrives. ShareOptsActivity uses kind 2, which
        // reaches the default branch.
        switch (kind)
        {
            case 0:
                CallOnFriendActivity.applyMemberRelations((CallOnFriendActivity) activity, result);
                return;

            case 1:
                InviteFriendsByEmailActivity.onMemberRelationResult((InviteFriendsByEmailActivity) activity, result);
                return;

            default:
                ShareOptsActivity.onStatusUpdated((ShareOptsActivity) activity, result);
                return;
        }
    }
}
