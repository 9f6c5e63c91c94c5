/*
 * Shows the transit options for the current trip item. onCreate selects a PoiInTripWrapper from
 * PoiInTripWrapperMgr and passes it, together with the refresh layout, group1 and the done view,
 * to TripRouteOptionsActionModeCallback. Done clicks and dismissCallback then forward to that
 * callback.
 */
package com.talraria.app.feature.trip.route.options;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.options.actionMode.TripRouteOptionsActionModeCallback;

public class TripRouteOptionsActivity extends OffLineActivity
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout                                      swipeRefreshLayout;
    @BindView(R.id.group1)
    LinearLayout                                            group1;
    @BindView(R.id.group2)
    LinearLayout                                            group2;
    @BindView(R.id.actionDone)
    View                                                    mConfirm;
    /**
     * Assigned only in onCreate after a wrapper is found; if none exists the activity finishes and
     * this remains null.
     */
    TripRouteOptionsActionModeCallback tripRouteOptionsActionModeCallback;

    public final void dismissCallback()
    {
        tripRouteOptionsActionModeCallback.resetRequest();
    }

    @Override
    public final void notifyNetworkStatus(int status, int lastStatus)
    {
        // Only statuses 2 and 3 are ignored here; 0, 1 and any other value rebuild the options
        // menu, unlike the avoiding screen, which also ignores 0 and 1.
        switch (status) {
            case 2:
            case 3:
                break;
            default:
                supportInvalidateOptionsMenu();
        }
    }

    /**
     * The click binding delivers only actionDone, so the switch has a single case.
     */
    @OnClick(R.id.actionDone)
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.actionDone:

                tripRouteOptionsActionModeCallback.confirm();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_plans_direction_options);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string._transit_options);

        PoiInTripWrapper current = null, entity = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        if (entity == null)
        {
            supportFinishAfterTransition();
            return;
        }

        // An empty current wrapper whose next wrapper has content yields findLastContent(); a null
        // result there, or any other case, leaves entity in use through the next line.
        if (entity.isContentEmpty() && !entity.isNextContentEmpty()) current = entity.findLastContent();

        if (current == null) current = entity;

        tripRouteOptionsActionModeCallback = new TripRouteOptionsActionModeCallback(this, swipeRefreshLayout, current);
        tripRouteOptionsActionModeCallback.applyGroupStates(new ViewGroup[]{group1}, true);
        tripRouteOptionsActionModeCallback.setConfirmView(mConfirm);
    }
}
