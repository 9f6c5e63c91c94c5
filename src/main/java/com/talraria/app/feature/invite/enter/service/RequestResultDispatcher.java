/*
 * Routes one request callback to one of three receivers picked by an integer fixed at
 * construction: type 0 sends the result to an InvitedHintActivity, 1 to GetGroupMembersList, and
 * any other value to GetSwitchAccountsList. Each branch casts target without a check, so the
 * target must be of the class that matches its type.
 */
package com.talraria.app.feature.invite.enter.service;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.InvitedHintActivity;
import com.talraria.app.result.GetInvitationInfo;
import com.talraria.core.Result;

public final class RequestResultDispatcher implements RequestApi.Callback
{
    public final int type;
    public final Object target;

    public RequestResultDispatcher(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onRequestApiResult(final Context context, final ReqCode reqCode, final Result result)
    {
        switch (type)
        {
            case 0:
                ((InvitedHintActivity) target).bindInvitationInfo(result instanceof GetInvitationInfo ? (GetInvitationInfo) result : null);
                break;
            case 1:
                GetGroupMembersList.deliverResult((GetGroupMembersList) target, result);
                break;
            default:
                GetSwitchAccountsList.deliverAccounts((GetSwitchAccountsList) target, result);
                break;
        }
    }
}
