package com.talraria.app.personal;

import android.view.View;
import android.widget.RadioGroup;

import com.talraria.app.R;
import com.talraria.app.request.Member;

/** The gender picked on the recommendation screen goes to the member ("0" male, "1" female) and clears the hint. */
final class UploadFailCallback implements RadioGroup.OnCheckedChangeListener {

    private final PersonalRecommendationActivity activity;
    private final Member member;

    UploadFailCallback(PersonalRecommendationActivity activity, Member member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.male) {
            member.setGender("0");
        } else if (checkedId == R.id.female) {
            member.setGender("1");
        } else {
            return;
        }
        activity.mGenderHint.setVisibility(View.INVISIBLE);
    }
}
