/*
 * Deprecated screen for editing a POI's stay time in hours and minutes. onCreate takes the current
 * wrapper from PoiInTripWrapperMgr, shows its stay time as field hints and opens the keyboard. On
 * confirm, the entered or hinted values are converted to seconds and stored on the wrapper's
 * request, and an UpdatePoiStayTime call is sent. Its callback closes the screen with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.UpdatePoiStayTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.HourFilter;
import com.talraria.app.feature.trip.edit.filter.MinuteFilter;
import com.talraria.app.util.NetworkMgr;

import java.util.Calendar;

@Deprecated
public class TripUpdateStayTimeActivity
        extends CommonActivity
        implements
        View.OnClickListener,
        UpdatePoiStayTime.UpdatePoiStayTimeCallback {

    @BindView(R.id.hour)
    EditText mHour;

    @BindView(R.id.minutes)
    EditText mMinute;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipe;

    /**
     * Set in onCreate; onClick uses it without a null check and relies on onCreate finishing the
     * activity when it is null.
     */
    private PoiInTripWrapper mWrapper;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trip_plans_stay_time_edit);

        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(this);
        mWrapper = mgr.getCurrentWrapper();

        if (mWrapper == null) {
            finish();
            return;
        }

        // The calendar is set to midnight today, and the stay time is then added as milliseconds,
        // so the hour and minute fields read the duration; for example, adding 5,400,000 shows
        // hints of 1 and 30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);

        calendar.add(Calendar.MILLISECOND, (int) mWrapper.getPoiInTripRequest().getStayTime());

        int val = calendar.get(Calendar.HOUR_OF_DAY);
        mHour.setHint(String.valueOf(val));
        mHour.setFilters(new InputFilter[]{new HourFilter()});

        val = calendar.get(Calendar.MINUTE);
        mMinute.setHint(String.valueOf(val));
        mMinute.setFilters(new InputFilter[]{new MinuteFilter()});

        // Swiping is disabled; the layout serves only as a progress indicator through
        // setRefreshing.
        mSwipe.setEnabled(false);

        // After 450 ms the keyboard opens on the hour field, and the runnable removes itself from
        // the view's queue.
        mSwipe.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.talraria.app.util.Util.showKeyboard(TripUpdateStayTimeActivity.this, mHour);

                mSwipe.removeCallbacks(this);
            }
        }, 450L);
    }

    @Override
    public final void onStayTimeUpdated(boolean updated) {
        // Once unbind has set mSwipe to null, a late result neither sets a result nor finishes the
        // screen.
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);

            setResult(updated ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                supportFinishAfterTransition();
                return;
            case R.id.confirm:
                // When checkLostConnection reports no connection, the method returns before
                // anything is saved.
                if (NetworkMgr.getInstance().checkLostConnection(mSwipe)) {
                    return;
                }

                String hour = mHour.getText().toString();
                String min = mMinute.getText().toString();

                // An empty field falls back to its hint, which holds the current value, so only
                // the edited part changes.
                boolean noHour = TextUtils.isEmpty(hour);
                if (noHour) {
                    hour = mHour.getHint().toString();
                }

                boolean noMinute = TextUtils.isEmpty(min);
                if (noMinute) {
                    min = mMinute.getHint().toString();
                }

                // If both fields are empty, nothing changes and the screen closes without a
                // request.
                if (noHour && noMinute) {
                    supportFinishAfterTransition();
                    return;
                }

                // Example: hour "1" and minute "30" give 3,600,000 + 1,800,000 = 5,400,000 ms,
                // stored as "5400" seconds; Calendar is lenient by default, so minute 75 rolls
                // over and reads back as 15 in the next hour.
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(min));

                    long totalTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000L
                            + calendar.get(Calendar.MINUTE) * 60 * 1000L;

                    mWrapper.getPoiInTripRequest().setStayTime(String.valueOf(totalTime / 1000L));

                    // The spinner stays visible until onStayTimeUpdated stops it.
                    mSwipe.setRefreshing(true);

                    new UpdatePoiStayTime(mWrapper.getPoiInTripRequest()).updateStayTime(this, this);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
                return;
        }
    }
}
