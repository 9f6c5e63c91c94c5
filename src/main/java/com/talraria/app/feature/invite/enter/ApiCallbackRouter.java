/*
 * Routes one RequestApi result to one of three handlers, chosen by kind, and casts the stored
 * target to the type that handler expects. If the kind and the target type don't match, a
 * ClassCastException is thrown when the result arrives. The flag is passed along unchanged;
 * InvitedHintActivity uses it to say whether the user chose to join.
 */
package com.talraria.app.feature.invite.enter;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.UploadCoverOrAvatar;
import com.talraria.app.personal.follow.PersonalFollowActivity;
import com.talraria.core.Result;

public final class ApiCallbackRouter implements RequestApi.Callback {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ApiCallbackRouter(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0:
                InvitedHintActivity.onJoinResult((InvitedHintActivity) target, flag, result);
                break;
            case 1:
                // Kind 1 forwards the result first, then calls onUploadStarted with the stored
                // flag and false.
                UploadCoverOrAvatar.UploadCoverOrAvatarCallback callback = (UploadCoverOrAvatar.UploadCoverOrAvatarCallback) target;
                callback.onRequestApiResult(context, reqCode, result);
                callback.onUploadStarted(flag, false);
                break;
            default:
                PersonalFollowActivity.onFollowersLoaded((PersonalFollowActivity) target, flag, result);
                break;
        }
    }
}
