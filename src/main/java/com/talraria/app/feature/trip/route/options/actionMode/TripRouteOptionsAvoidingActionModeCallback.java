/*
 * Runs the driving restriction options screen as an edit-then-confirm session. The constructor
 * copies the wrapper's request, and applyGroupStates paints one group of switches from the
 * original request's restriction bit flags. Each toggle adjusts the copy and reveals the confirm
 * view. confirm returns the copy to the activity when the network check passes; otherwise, and on
 * cancel, the copy is replaced by a fresh one and the switches are repainted.
 */
package com.talraria.app.feature.trip.route.options.actionMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.ActionMode;

public class TripRouteOptionsAvoidingActionModeCallback
        implements ActionMode.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View mConfirm;
    /**
     * The original request is only read; the parcel copy takes every edit and is what confirm
     * returns.
     */
    private POIInTripRequest mPoiRequest, mClonePoiRequest;
    private ViewGroup[] mGroups;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CompoundButton mLastCheckBox;
    private Context mContext;
    private PoiInTripWrapper mWrapper;
    /**
     * Gates the confirm view so only the first toggle after opening or cancelling scales it in.
     */
    private boolean mIsOpen;

    public TripRouteOptionsAvoidingActionModeCallback(TripRouteAvoidingOptionsActivity activity, SwipeRefreshLayout swipeRefreshLayout, PoiInTripWrapper wrapper)
    {
        mContext = activity;
        mWrapper = wrapper;
        mPoiRequest = wrapper.getPoiInTripRequest();
        mClonePoiRequest = (POIInTripRequest) Util.copyViaParcel(mPoiRequest);
        mSwipeRefreshLayout = swipeRefreshLayout;
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Only one group is supported; a second would index past arrayResIds and checkFields. With
     * updateText, the string array needs an entry per switch.
     */
    public final void applyGroupStates(ViewGroup[] viewGroups, boolean updateText)
    {
        mGroups = viewGroups;

        final int[] arrayResIds = {R.array.directionDrivingOptions};
        final int[] checkFields = {mPoiRequest.getDrivingRestriction()};

        int length = mGroups.length;

        for (int i = 0; i < length; i++)
        {
            ViewGroup ViewGroup = mGroups[i];

            String[] strArray = mContext.getResources().getStringArray(arrayResIds[i]);

            int count = ViewGroup.getChildCount();

            switch (i)
            {
                case 0:
                {
                    int tmp = checkFields[i];

                    // Restrictions are stored as bit flags starting at bit 1
                    int[] offset = {0};

                    for (int j = 0; j < count; j++)
                    {
                        View v = ViewGroup.getChildAt(j);
                        SwitchMaterial sw = (SwitchMaterial) v;

                        // Detached so that painting does not run onCheckedChanged and alter the
                        // copy.
                        sw.setOnCheckedChangeListener(null);

                        // Pre-incrementing makes switch j read bit j + 1: a restriction of 6
                        // (binary 110) checks the first two switches and unchecks the third, and
                        // bit 0 never appears.
                        sw.setChecked(((tmp >> ++offset[0]) & 1) == 1);

                        if (updateText)
                        {
                            sw.setId(v.getId());
                            sw.setText(strArray[j]);
                        }

                        sw.setOnCheckedChangeListener(this);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the copy under option_setting_result only when offline mode is not forced and the
     * network status equals 1; otherwise cancel drops the edits before a snackbar appears.
     */
    public final void confirm()
    {
        if (NetworkMgr.getInstance().isForceOfflineMode()) {
            cancel();
            Snackbar.make(mSwipeRefreshLayout, R.string.force_service_unavailable_text, Snackbar.LENGTH_LONG).show();
        } else if (NetworkMgr.getInstance().getNetworkStatus() == 1) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("option_setting_result", mClonePoiRequest));
            activity.supportFinishAfterTransition();
        } else {
            cancel();
            Snackbar.make(mSwipeRefreshLayout, R.string._lost_connection, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires applyGroupStates and setConfirmView to have run first, because mGroups and mConfirm
     * are dereferenced.
     */
    public final void cancel()
    {
        mIsOpen = false;
        mClonePoiRequest = (POIInTripRequest) Util.copyViaParcel(mPoiRequest);

        applyGroupStates(mGroups, false);

        if (mConfirm.getVisibility() == View.VISIBLE)
        {
            Util.scaleView(mConfirm, false, null);
        }
    }

    public final void setConfirmView(View view)
    {
        mConfirm = view;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.action_confirm:
                confirm();
                break;

            case R.id.action_cancel:
                cancel();
                break;
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mIsOpen = true;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem)
    {
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode)
    {
        mIsOpen = false;
    }

    /**
     * Re-reads the wrapper's request so later edits and cancels start from it.
     */
    public final void resetRequest()
    {
        mPoiRequest = mWrapper.getPoiInTripRequest();
        mClonePoiRequest = (POIInTripRequest) Util.copyViaParcel(mPoiRequest);

        cancel();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        int id = compoundButton.getId();

        // Any id other than optTolls and optFerries falls back to offset 1, so the children must
        // be ordered as first switch, tolls, ferries to match applyGroupStates.
        int offset = 1;

        switch (id)
        {
            case R.id.optTolls:
                offset = 2;
                break;

            case R.id.optFerries:
                offset = 3;
                break;
        }

        // Adding rather than setting the bit keeps the value right only while each call matches a
        // real change. Example: restriction 2 with ferries turned on becomes 2 + 8 = 10.
        int value = (1 << offset) * (checked ? 1 : -1);

        mClonePoiRequest.setDrivingRestriction(mClonePoiRequest.getDrivingRestriction() + value);

        // The confirm view is scaled in only on the first change since opening or cancelling.
        if (!mIsOpen)
        {
            View v = mConfirm;

            mIsOpen = true;
            Util.scaleView(v, true, null);
        }
    }
}
