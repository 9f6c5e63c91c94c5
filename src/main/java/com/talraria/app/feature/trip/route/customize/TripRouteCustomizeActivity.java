/*
 * Shows the screen for customizing a trip stop's transportation time and hands nearly all of its
 * work to a TripRouteCustomizeActionModeCallback. onCreate must bind the views, find the current
 * PoiInTripWrapper and pick which POIInTripRequest to edit. It then builds the callback over the
 * swipe-refresh layout and gives it the confirm button. Clicks on the confirm button go to the
 * callback. A click on the time row opens a time picker that the callback builds and that is
 * centered on the row. If there is no current wrapper, the main activity is restarted and nothing
 * else is set up.
 */
package com.talraria.app.feature.trip.route.customize;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.customize.actionMode.TripRouteCustomizeActionModeCallback;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;

public class TripRouteCustomizeActivity extends OffLineActivity implements View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.actionDone)
    View mConfirm;

    TripRouteCustomizeActionModeCallback tripRouteCustomizeActionModeCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plans_direction_customize);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        TextView tv = (TextView) $(R.id.toolbarTitle);
        tv.setText(R.string._customize_timetable);

        Util.setDefaultSwipeRefreshOffset(this, swipeRefreshLayout);
        // Refreshing is disabled as a pull gesture; the layout is only used to show a spinner,
        // which the callback turns on while a save request runs.
        swipeRefreshLayout.setEnabled(false);

        PoiInTripWrapperMgr wrapperMgr = PoiInTripWrapperMgr.getOrCreate(this);
        PoiInTripWrapper wrapper = wrapperMgr.getCurrentWrapper();

        // Without a current wrapper there is nothing to edit, so the app restarts from the main
        // activity and returns before the callback field is set.
        if (wrapper == null)
        {
            MainActivity.restartMainActivity(this);
            return;
        }

        // When this wrapper has no content of its own but the next one does, the request comes
        // from findLastContent(); in every other case the wrapper's own request is edited.
        PoiInTripWrapper lastContent = wrapper.isContentEmpty() && !wrapper.isNextContentEmpty() ? wrapper.findLastContent() : null;

        POIInTripRequest poiInTripRequest = lastContent == null ? wrapper.getPoiInTripRequest() : lastContent.getPoiInTripRequest();

        // The local variable shadows the field, which is only assigned after setConfirm, so the
        // field never holds a callback without a confirm view.
        TripRouteCustomizeActionModeCallback tripRouteCustomizeActionModeCallback = new TripRouteCustomizeActionModeCallback(this, swipeRefreshLayout, poiInTripRequest);
        tripRouteCustomizeActionModeCallback.setConfirm(mConfirm);
        this.tripRouteCustomizeActionModeCallback = tripRouteCustomizeActionModeCallback;
    }

    @Override
    public final void notifyNetworkStatus(int previousStatus, int newStatus) {
        // A previous status of 2 or 3 changes nothing here; any other previous status makes the
        // options menu rebuild.
        switch (previousStatus) {
            case 2 :
            case 3 :
                break;
            default :
                supportInvalidateOptionsMenu();
                break;
        }
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.actionDone:
            {
                tripRouteCustomizeActionModeCallback.onClick(view);
                break;
            }
            // The time picker is positioned at the centre of the clicked row in screen
            // coordinates.
            case R.id.customizeTimeYouNeed:
            {
                int[] xyRaw = new int[2];
                view.getLocationOnScreen(xyRaw);
                // For example, a row at screen x 100 with a measured width of 40 gives x = 100 +
                // 20 = 120; y is found the same way from the height.
                int x = xyRaw[0] + view.getMeasuredWidth() / 2;
                int y = xyRaw[1] + view.getMeasuredHeight() / 2;

                // The same array is reused to carry the centre point, replacing the top-left
                // corner that getLocationOnScreen wrote.
                xyRaw[0] = x;
                xyRaw[1] = y;

                TripTimePicker tripTimePicker = tripRouteCustomizeActionModeCallback.createTimePicker();
                tripTimePicker.setPos(xyRaw);
                // The picker is shown with the activity's local class name as the fragment tag.
                tripTimePicker.show(getSupportFragmentManager(), getLocalClassName());
                break;
            }
        }
    }
}
