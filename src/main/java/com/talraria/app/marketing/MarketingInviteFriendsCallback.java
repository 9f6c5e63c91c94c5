/*
 * Carries a request result back to the activity's static handlers by type: 0 goes to
 * onReferralCodeResult and any other value to onLotteriesResult. The activity passes 0 for
 * referral requests and 1 for lottery requests; context and reqCode are not read.
 */
package com.talraria.app.marketing;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class MarketingInviteFriendsCallback implements RequestApi.Callback
{
    public final MarketingInviteFriendsActivity activity;
    public final int type;

    public MarketingInviteFriendsCallback(MarketingInviteFriendsActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (type)
        {
            case 0:
                MarketingInviteFriendsActivity.onReferralCodeResult(activity, result);
                break;
            default:
                MarketingInviteFriendsActivity.onLotteriesResult(activity, result);
                break;
        }
    }
}
