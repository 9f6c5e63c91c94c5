/*
 * Shows the route avoiding options for the current trip item. onCreate picks a PoiInTripWrapper
 * from PoiInTripWrapperMgr and hands it, together with the refresh layout, group1 and the done
 * view, to TripRouteOptionsAvoidingActionModeCallback. Done clicks and dismissCallback then
 * forward to that callback.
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
import com.talraria.app.feature.trip.route.options.actionMode.TripRouteOptionsAvoidingActionModeCallback;

public class TripRouteAvoidingOptionsActivity extends OffLineActivity
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout                                      swipeRefreshLayout;
    @BindView(R.id.group1)
    LinearLayout                                            group1;
    @BindView(R.id.actionDone)
    View                                                    mConfirm;
    /**
     * Set only by onCreate once a wrapper is found; when none exists the activity finishes early
     * and this stays null.
     */
    TripRouteOptionsAvoidingActionModeCallback              mTripRouteOptionsAvoidingActionModeCallback;

    public final void dismissCallback()
    {
        mTripRouteOptionsAvoidingActionModeCallback.resetRequest();
    }

    @Override
    public final void notifyNetworkStatus(int status, int lastStatus)
    {
        // Statuses 0 to 3 leave the menu alone; any other value, for example 4, rebuilds the
        // options menu.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                supportInvalidateOptionsMenu();
        }
    }

    @OnClick(R.id.actionDone)
    public void onClick(View view)
    {
        // Only actionDone is handled, since the click binding routes only that id here.
        switch (view.getId())
        {
            case R.id.actionDone:

                mTripRouteOptionsAvoidingActionModeCallback.confirm();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_plans_direction_options_avoiding);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string._routing_options);

        PoiInTripWrapper current = null, entity = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        if (entity == null)
        {
            supportFinishAfterTransition();
            return;
        }

        // When the current wrapper has no content but the next one does, the entry returned by
        // findLastContent is used instead; if that returns null, the check below falls back to the
        // wrapper itself.
        if (entity.isContentEmpty() && !entity.isNextContentEmpty()) current = entity.findLastContent();

        if (current == null) current = entity;

        mTripRouteOptionsAvoidingActionModeCallback = new TripRouteOptionsAvoidingActionModeCallback(this, swipeRefreshLayout, current);
        mTripRouteOptionsAvoidingActionModeCallback.applyGroupStates(new ViewGroup[]{group1}, true);
        mTripRouteOptionsAvoidingActionModeCallback.setConfirmView(mConfirm);
    }
}
