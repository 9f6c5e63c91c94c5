package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;

/**
 * Delayed work on one invite-code cell: kind 0 opens the soft keyboard on the cell, kind 1 masks
 * the cell's digit.
 */
public final class DigitMaskRunnable implements Runnable {

    private final JoinTripInviteCodeActivity activity;
    private final EditText editText;
    private final byte kind;

    public DigitMaskRunnable(JoinTripInviteCodeActivity activity, EditText editText, byte kind) {
        this.activity = activity;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        if (kind == 0) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            activity.maskDigit(editText);
        }
    }
}
