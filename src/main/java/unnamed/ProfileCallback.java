package unnamed;

import com.talraria.app.personal.PersonalRecommendationActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.PutUserInfoRequest;
import com.talraria.core.Result;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/** Hands the year picked in the year-of-birth dialog, and the answer to the profile change, to the screen. */
public final class ProfileCallback implements DatePickerDialog.OnDateSetListener, Member.PutProfileCallback {

    private final PersonalRecommendationActivity activity;

    public ProfileCallback(PersonalRecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        activity.applyYearOfBirth(year);
    }

    @Override
    public void onPutProfile(Result result, PutUserInfoRequest request) {
        activity.onPutUserInfoResult(result);
    }
}
