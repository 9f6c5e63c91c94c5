package unnamed;

import android.view.View;
import android.widget.EditText;

import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;

/** A focused invite-code cell puts its cursor at the end and keeps the cells above the keyboard. */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    private final JoinTripInviteCodeActivity activity;
    private final byte kind;

    public FocusChangeListener(JoinTripInviteCodeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) return;
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().length());
        }
        activity.scheduleEnsureOtpVisible();
    }
}
