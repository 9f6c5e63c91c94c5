/*
 * Routes a request result to a static handler chosen by mode. Mode 0 passes it, with the search
 * text held in payload, to InviteFriendsByEmailActivity.onSearchResult. Any other mode passes it,
 * with the membership held in payload, to PermissionActivity.onPermissionUpdated. The activity and
 * payload must match the mode, or the casts fail.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.core.Result;

public final class InviteResultCallback2 implements RequestApi.Callback {

    private final int mode;
    private final OffLineActivity activity;
    private final Object payload;

    public InviteResultCallback2(OffLineActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (mode) {
            case 0 -> InviteFriendsByEmailActivity.onSearchResult((InviteFriendsByEmailActivity) activity, (String) payload, context, result);
            default -> PermissionActivity.onPermissionUpdated((PermissionActivity) activity, (MemberGroupsRequest.Membership) payload, context, result);
        }
    }
}
