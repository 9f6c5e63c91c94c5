/*
 * Gathers the journal-creation screen's listener roles into one object that forwards each event to
 * the activity it holds. The events are tab selection, trip-list results, photo picks, reaching
 * the end of the list and pull-to-refresh. Owned-trip and shared-trip loads both report through
 * the same onTripsLoaded, so the activity handles the two sources with one code path.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.app.view.TripRadioGroup;

import java.util.List;

public final class CreateJournalsCallbacks implements GetSharedTripsList.GetSharedTripsCallback, GetMyTripList.GetMyTripCallback, SwipeRefreshLayout.OnRefreshListener, ScrollDetector.OnScrollToLastListener, JournalHintSmartPhotosDialog.JournalHintSmartPhotosCallback, TripRadioGroup.Callback {

    public final CreateJournalsActivity activity;

    public CreateJournalsCallbacks(CreateJournalsActivity context) {
        activity = context;
    }

    @Override
    public void onIndexSelected(int position) {
        CreateJournalsActivity.selectTab(activity, position);
    }

    /**
     * Has the same body as onSharedTripsLoaded; the activity gets no sign of which list produced
     * the result.
     */
    @Override
    public void onMyTripsLoaded(Context context, List result, boolean accessDeny, boolean networkFail) {
        activity.onTripsLoaded(context, result, accessDeny, networkFail);
    }

    @Override
    public void onSharedTripsLoaded(Context context, List result, boolean accessDeny, boolean networkFail) {
        activity.onTripsLoaded(context, result, accessDeny, networkFail);
    }

    /**
     * Only the intent is passed on; the picking activity and the hasDetail flag are dropped.
     */
    @Override
    public void onPhotosPicked(Activity activity, Intent intent, boolean hasDetail) {
        CreateJournalsActivity.setGoToCreateJournalIntent(this.activity, intent);
    }

    /**
     * The swipe layout and list passed in are not used; paging is left entirely to the activity's
     * loadMore.
     */
    @Override
    public void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        CreateJournalsActivity.loadMore(activity);
    }

    @Override
    public void onRefresh() {
        CreateJournalsActivity.refresh(activity);
    }
}
