package unnamed;

import android.content.Context;

import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.personal.PersonalRecommendationActivity;
import com.talraria.app.request.Member;

/** Binds the signed-in member's profile, once loaded, to the recommendation screen. */
public final class UserInfoCallback implements GetUserInfo.GetUserInfoCallback {

    private final PersonalRecommendationActivity activity;

    public UserInfoCallback(PersonalRecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(Context context, Member member) {
        activity.bindMember(member);
    }
}
