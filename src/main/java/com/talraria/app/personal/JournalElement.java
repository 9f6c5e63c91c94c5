/*
 * Describes a journal item that can remove itself from its adapter and may carry a SocialEvent.
 * The default like and like-list actions do nothing when getSocialEvent returns null.
 */
package com.talraria.app.personal;

import com.talraria.app.core.OffLineActivity;
import com.talraria.core.bank.request.SocialUtil;

/**
 * toggleLike and showLikeStatus both act on the OffLineActivity they are given.
 */
public interface JournalElement {
    default void toggleLike(OffLineActivity activity) {
        if (getSocialEvent() != null) SocialUtil.doLike(activity, getSocialEvent());
    }
    boolean removeFromAdapter();
    default void showLikeStatus(OffLineActivity activity) {
        if (getSocialEvent() != null) activity.startActivity(SocialUtil.likeListIntent(activity, getSocialEvent()));
    }
    SocialEvent getSocialEvent();
}
