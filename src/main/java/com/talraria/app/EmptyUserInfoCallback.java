/*
 * GetUserInfo callback whose onUserInfo does nothing, so the context and fetched Member are
 * discarded.
 */
package com.talraria.app;

import android.content.Context;

import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.request.Member;

public final class EmptyUserInfoCallback implements GetUserInfo.GetUserInfoCallback {
    public final void onUserInfo(Context context, Member member) {
    }
}
