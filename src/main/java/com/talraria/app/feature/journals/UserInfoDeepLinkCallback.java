/*
 * Resolves a deep link that points at a user. When the user info arrives, it opens that user's
 * profile, or opens the message link in a custom tab if no user was found. The activity then
 * closes with a transition in every case, and opens nothing if it was already finishing.
 */
package com.talraria.app.feature.journals;

import android.content.Context;

import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.request.Member;
import com.talraria.app.util.Util;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;

public final class UserInfoDeepLinkCallback implements GetUserInfo.GetUserInfoCallback {

    public final DeepLinkHandleActivity activity;
    /**
     * Fallback link opened in a custom tab when the user lookup returns null.
     */
    public final String message;

    public UserInfoDeepLinkCallback(DeepLinkHandleActivity context, String message) {
        activity = context;
        this.message = message;
    }

    @Override
    public final void onUserInfo(Context context, Member data) {
        if (!activity.isFinishing()) {
            if (data == null) {
                Util.openCustomTab(activity, message);
            } else {
                Author author = new Author(data);
                activity.startActivity(SocialUtil.profileIntent(context, author));
            }
        }

        activity.supportFinishAfterTransition();
    }
}
