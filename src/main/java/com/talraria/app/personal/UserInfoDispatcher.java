/*
 * Receives fetched user info and passes it, together with the member stored at construction,
 * either to the personal page or to the settings screen, depending on type.
 */
package com.talraria.app.personal;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.request.Member;

public final class UserInfoDispatcher implements GetUserInfo.GetUserInfoCallback {

    public final int type;
    public final OffLineActivity activity;
    public final Member member;

    public UserInfoDispatcher(OffLineActivity activity, Member member, int type) {
        this.type = type;
        this.activity = activity;
        this.member = member;
    }

    @Override
    public final void onUserInfo(Context context, Member member) {
        // Type 0 goes to PersonalActivity and any other value goes to PersonalSettingsActivity.
        // Each cast throws ClassCastException if the stored activity is of the other class. The
        // context argument is not passed on.
        switch (type) {
            case 0:
                PersonalActivity.updateProfile((PersonalActivity) activity, this.member, member);
                return;
            default:
                PersonalSettingsActivity.applyUserInfo((PersonalSettingsActivity) activity, this.member, member);
        }
    }
}
