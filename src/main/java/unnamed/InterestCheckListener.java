package unnamed;

import android.widget.CompoundButton;

import com.talraria.app.personal.PersonalRecommendationActivity;

/** Passes each interest chip's checked change to the recommendation screen. */
public final class InterestCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final PersonalRecommendationActivity activity;
    private final byte kind;

    public InterestCheckListener(PersonalRecommendationActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.onInterestChecked(button, checked);
    }
}
