package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;

/** Hands the delete key of an invite-code cell to the activity. */
public final class DeleteKeyListener implements View.OnKeyListener {

    private final JoinTripInviteCodeActivity activity;

    public DeleteKeyListener(JoinTripInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return activity.handleDeleteKey(v, keyCode, event);
    }
}
