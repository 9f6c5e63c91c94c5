package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerItemListActivity;
import com.talraria.app.feature.trip.container.TripContainerSetupActivity;
import com.talraria.app.feature.trip.container.TripContainerTypeActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerStyleAdapter;
import com.talraria.app.feature.trip.edit.AskEditCover;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * A container screen's result from the screen it opened; the kind says which:
 * 0 the cover edited, 1 the destinations and 2 the travel type picked for the container being set
 * up, 18 a journal created from the item list.
 */
public final class ContainerResultCallback implements ActivityResultCallback<ActivityResult>, AskEditCover.AskEditCoverCallback {

    private final Activity activity;
    private final Object data;
    private final Object style;
    private final ActivityResultCallback<ActivityResult> next;
    private final byte kind;

    public ContainerResultCallback(Activity activity, Object data, byte kind) {
        this(activity, data, null, null, kind);
    }

    public ContainerResultCallback(Activity activity, Object data, Object style, ActivityResultCallback<ActivityResult> next, byte kind) {
        this.activity = activity;
        this.data = data;
        this.style = style;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        boolean ok = result.getResultCode() == Activity.RESULT_OK && intent != null;
        switch (kind) {
            case 1: {
                TripContainerRequest.TripContainer container = (TripContainerRequest.TripContainer) data;
                ArrayList<AutoCompleteV2> picked = ok ? intent.getParcelableArrayListExtra("_DATA_DESTINATION") : null;
                if (picked == null || container == null) return;
                List<City> cities = new ArrayList<>();
                for (AutoCompleteV2 item : picked) {
                    Data city = item.extras() == null ? null : item.extras().city();
                    City c = city == null ? null : city.city();
                    if (c != null) cities.add(c);
                }
                container.setUserCities(cities);
                edited(2);
                break;
            }
            case 2: {
                TripContainerRequest.TripContainer container = (TripContainerRequest.TripContainer) data;
                TripContainerStyleAdapter.Style picked = ok ? intent.getParcelableExtra(TripContainerTypeActivity.DATA_STYLE) : null;
                if (picked == null || container == null) return;
                container.setType(picked.type());
                edited(4);
                break;
            }
            case 18:
                // A new journal reloads the list before the publish check runs.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    ((TripContainerItemListActivity) activity).reload((String) data, (String) style);
                }
                if (next != null) next.onActivityResult(result);
                break;
            default:
                throw new IllegalStateException("No screen result for kind " + kind);
        }
    }

    /** Kind 0: the new cover is uploading; the cover row shows it and the update button is offered. */
    @Override
    public void onCoverEdited(TripRequest tripRequest, Object obj) {
        if (Boolean.TRUE.equals(obj)) edited(0);
    }

    private void edited(int setUpType) {
        activity.findViewById(R.id.update).setVisibility(View.VISIBLE);
        ((TripContainerSetupActivity) activity).refreshSetUpItems(setUpType);
    }
}
