package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;
import com.talraria.app.util.MaterialDialogUtil;

/**
 * Asks whether to watch a rewarded ad before the share image is generated. The button pressed is
 * recorded by the screen; once the dialog is gone the screen goes on with the ad, or closes.
 */
public final class AdTask implements Runnable, dialog.ButtonCallback, DialogInterface.OnDismissListener {

    private final TripContainerShareOptsActivity screen;
    private final TripContainerShareOptsActivity activity;
    private final SharedPreferences preferences;
    private final String id;
    private final FinishTask finishTask;
    private final byte kind;

    public AdTask(TripContainerShareOptsActivity screen, TripContainerShareOptsActivity activity, SharedPreferences preferences,
                  String id, FinishTask finishTask, byte kind) {
        this.screen = screen;
        this.activity = activity;
        this.preferences = preferences;
        this.id = id;
        this.finishTask = finishTask;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (screen.isFinishing()) return;

        dialog.DialogBuilder builder = MaterialDialogUtil.buildDialog(screen, screen.getString(R.string.hint_watch_ad_to_generate), this);
        builder.dismissListener = this;
        builder.build();
    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType type) {
        screen.onAdActionSelected(type);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.finishAfterAd(preferences, id, activity, finishTask);
    }
}
