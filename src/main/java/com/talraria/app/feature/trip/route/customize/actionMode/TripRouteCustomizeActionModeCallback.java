/*
 * Edits a stop's custom transportation time on a copy of its POIInTripRequest and saves it only
 * when confirm succeeds. updateViews refreshes the copy from the original request and redraws the
 * switch, the time row and the time text. Switch and picker changes write only to the copy and
 * reveal the confirm button once, tracked by isOpen. Confirm checks the network, then sends the
 * copy to the server; demo mode skips straight to the result handler. A successful result copies
 * the flag and the time back into the original, sets RESULT_OK and finishes the activity. Cancel,
 * or a network check that fails, calls reset(), which throws away the edits.
 */
package com.talraria.app.feature.trip.route.customize.actionMode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.TripCustomTransportationTimeRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class TripRouteCustomizeActionModeCallback implements ActionMode.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestApi.Callback<Result>, TimePickerDialog.OnTimeSetListener {

    private Context mContext;
    /**
     * True while the confirm button has been shown (or an action mode is active), so that it is
     * scaled in only once.
     */
    private boolean isOpen;
    private SwipeRefreshLayout swipeRefreshLayout;
    private POIInTripRequest poiRequest;
    /**
     * A working copy that every edit changes; the original poiRequest changes only after a
     * successful save.
     */
    private POIInTripRequest clonePoiRequest;
    private View mConfirm;

    @BindView(R.id.customizeSwitch)
    SwitchMaterial customizeSwitch;

    @BindView(R.id.customizeTime)
    TextView customizeTime;

    @BindView(R.id.customizeTimeYouNeed)
    View customizeTimeYouNeed;

    public TripRouteCustomizeActionModeCallback(TripRouteCustomizeActivity context
            , SwipeRefreshLayout swipeRefreshLayout
            , POIInTripRequest poiRequest) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Binding has to come before updateViews, which reads the bound switch and text views.
        ButterKnife.bind(this, swipeRefreshLayout);

        mContext = context;
        this.poiRequest = poiRequest;

        updateViews(true);
    }

    public final TripTimePicker createTimePicker()
    {
        // The stored time is in seconds. It is added to today's midnight to get hour and minute.
        // For example, 5400 s gives 01:30, and 90000 s gives 25 h, which becomes 01:00 on the next
        // day.
        long millisTimetable = clonePoiRequest.getCustomizeTransportationTime() * 1000L;
        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.set(Calendar.HOUR_OF_DAY, 0);
        mcurrentTime.set(Calendar.MINUTE, 0);
        mcurrentTime.set(Calendar.SECOND, 0);
        mcurrentTime.set(Calendar.MILLISECOND, 0);
        mcurrentTime.setTimeInMillis(mcurrentTime.getTimeInMillis() + millisTimetable);
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TripTimePicker tripTimePicker = new TripTimePicker();
        // The callback itself gets onTimeSet; the seconds argument is 0 and the last argument is
        // true.
        tripTimePicker.initialize(this, hour, minute, 0, true);
        tripTimePicker.setTitleRes(R.string.customize_time_table);
        return tripTimePicker;
    }

    public final void updateViews(boolean canAnimation)
    {
        // A fresh parcel copy is taken on every call, so reset() also drops any unsaved edits made
        // to the previous copy.
        clonePoiRequest = (POIInTripRequest) Util.copyViaParcel(poiRequest);

        boolean customizeTransportationTimeFlag = clonePoiRequest.getCustomizeTransportationTimeFlag() == 1;

        customizeSwitch.setText(R.string._customize_timetable);
        // The listener is detached while the checked state is set from the code, so
        // onCheckedChanged does not run, change the copy or reveal confirm.
        customizeSwitch.setOnCheckedChangeListener(null);
        customizeSwitch.setChecked(customizeTransportationTimeFlag);

        // Only the first call sets the row's visibility directly. reset passes false and scales
        // the row back to the saved state.
        if (canAnimation)
        {
            customizeTimeYouNeed.setVisibility(customizeTransportationTimeFlag ? View.VISIBLE : View.GONE);
        }
        else
        {
            Util.scaleView(customizeTimeYouNeed, customizeTransportationTimeFlag, new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    customizeTimeYouNeed.setVisibility(customizeTransportationTimeFlag ? View.VISIBLE : View.GONE);
                }
            });
        }
        customizeSwitch.setOnCheckedChangeListener(this);
        // The time is shown from seconds turned into milliseconds.
        customizeTime.setText(Util.formatEstimatedDuration(mContext, clonePoiRequest.getCustomizeTransportationTime() * 1000L));
    }

    @Override
    public final void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
    {
        // Seconds from the picker are ignored. For example, 2:15 is stored as 2*3600 + 15*60 =
        // 8100 s.
        long sec = hourOfDay * 3600L + minute * 60L;
        clonePoiRequest.setCustomizeTransportationTime(sec);
        customizeTime.setText(Util.formatEstimatedDuration(mContext, clonePoiRequest.getCustomizeTransportationTime() * 1000L));

        if (!isOpen) {
            // The assignment sets isOpen to true and passes true in the same call.
            Util.scaleView(mConfirm, isOpen = true, null);
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return false;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        switch (compoundButton.getId())
        {
            case R.id.customizeSwitch:
                // This final copy lets the animation listener read the value after
                // onCheckedChanged has returned.
                final boolean state = isChecked;

                clonePoiRequest.setCustomizeTransportationTimeFlag(isChecked ? 1 : 0);

                // The row is hidden only when the scale animation ends, so it stays visible while
                // it shrinks.
                Util.scaleView(customizeTimeYouNeed, isChecked, new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        customizeTimeYouNeed.setVisibility(state ? View.VISIBLE : View.GONE);
                    }
                });

                if (!isOpen) {
                    Util.scaleView(mConfirm, isOpen = true, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone :
            {
                // Both offline cases undo the unsaved edits before telling the user, so the screen
                // goes back to the saved state.
                if (NetworkMgr.getInstance().isForceOfflineMode())
                {
                    reset();
                    Snackbar.make(swipeRefreshLayout, R.string.force_service_unavailable_text, Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Any network status other than 1 counts as no connection here.
                if (NetworkMgr.getInstance().getNetworkStatus() != 1)
                {
                    reset();
                    Snackbar.make(swipeRefreshLayout, R.string._lost_connection, Snackbar.LENGTH_LONG).show();
                    return;
                }

                ReqCode code = ReqCode.UPDATE_POI_IN_TRIP_CUSTOM_TIME;

                if (Console.INSTANCE.isDemo())
                {
                    // Demo mode runs the success path at once with a null result, which
                    // onRequestApiResult never reads.
                    onRequestApiResult(mContext, code, null);
                }
                else
                {
                    Member member = AccountUtil.getInstance().getMember();
                    TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();

                    // If the member, the trip or the copy is missing, nothing is sent and no
                    // spinner appears.
                    if (member != null && trip != null && clonePoiRequest != null)
                    {
                        RequestApi rq = new RequestApi(mContext, POIInTripRequest.API_CUSTOM_TRANSPORT_TIME, TripCustomTransportationTimeRequest.class, this);
                        rq.assignRequestForm(new TripCustomTransportationTimeRequest(member, trip, clonePoiRequest));
                        rq.loadForReqCode(code);

                        // The spinner stays on until onRequestApiResult turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
                break;
            }
            case R.id.action_cancel :
                reset();
                break;
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // The action mode's lifetime also drives isOpen, which keeps the confirm button from being
        // scaled in again while the mode is open.
        isOpen = true;
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode)
    {
        isOpen = false;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    public final void reset()
    {
        // isOpen is cleared first, so the next edit reveals confirm again; the value false is also
        // what scales the button out below.
        isOpen = false;
        updateViews(false);

        // Confirm is scaled out only when it is visible, which avoids animating a hidden view.
        if (mConfirm.getVisibility() == View.VISIBLE)
        {
            Util.scaleView(mConfirm, isOpen, null);
        }
    }

    public final void setConfirm(View mConfirm) {
        this.mConfirm = mConfirm;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result resultForm) {
        switch (code) {
            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:
                swipeRefreshLayout.setRefreshing(false);
                // Only the flag and the time are copied back; any other fields of the copy are
                // left out of the original.
                poiRequest.setCustomizeTransportationTimeFlag(clonePoiRequest.getCustomizeTransportationTimeFlag());
                poiRequest.setCustomizeTransportationTime(clonePoiRequest.getCustomizeTransportationTime());
                // The context must be an AppCompatActivity. Both the network path and the demo
                // path pass mContext, which is the customize activity.
                AppCompatActivity app = (AppCompatActivity) context;
                app.setResult(Activity.RESULT_OK);
                app.supportFinishAfterTransition();
                break;
        }
    }
}
