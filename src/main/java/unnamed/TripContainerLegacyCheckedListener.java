package unnamed;

import android.widget.RadioGroup;

import com.talraria.app.feature.trip.container.TripContainerLegacyCollectionImportActivity;

/** The legacy import screen's list type picker: the checked button selects the list shown. */
public final class TripContainerLegacyCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final TripContainerLegacyCollectionImportActivity activity;
    private final byte kind;

    public TripContainerLegacyCheckedListener(TripContainerLegacyCollectionImportActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.switchType(checkedId);
    }
}
