package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

/**
 * Routes results by kind, and the cast must match the activity: 0 for CallOnFriendActivity, 1 for
 * InviteFriendsByEmailActivity, any other for ShareOptsActivity. A mismatch throws
 * ClassCastException.
 */
public final class InviteResultCallback implements RequestApi.Callback
{
    public final OffLineActivity activity;
    public final int kind;

    public InviteResultCallback(OffLineActivity a, int k)
    {
        kind = k;
        activity = a;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        OffLineActivity a = this.activity;
        switch (kind)
        {
            case 0:
                CallOnFriendActivity.applyMemberRelations((CallOnFriendActivity) a, result);
                return;

            case 1:
                InviteFriendsByEmailActivity.onMemberRelationResult((InviteFriendsByEmailActivity) a, result);
                return;

            default:
                ShareOptsActivity.onStatusUpdated((ShareOptsActivity) a, result);
                return;
        }
    }
}
