package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.PersonalRecommendationActivity;
import com.talraria.app.request.Member;
import com.talraria.core.Result;

/** Hands the loaded interest list, with the member it is for, to the recommendation screen. */
public final class MemberLoadCallback implements RequestApi.Callback<Result> {

    private final PersonalRecommendationActivity activity;
    private final Member member;
    private final byte kind;

    public MemberLoadCallback(PersonalRecommendationActivity activity, Member member, byte kind) {
        this.activity = activity;
        this.member = member;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onInterestsLoaded(member, result);
    }
}
