/*
 * Lets the user enter or edit one flight's details (number, airline, duration, departure and
 * arrival airports and times) and returns the edited FalconRequest.FalconPart to the caller.
 * onCreate takes the part from the launching intent, or starts a new one from a flight number, and
 * hands it to TripFlightInputAdapter. The adapter asks for pickers through onTimePicked, and the
 * picker results write into the same part and refresh a row through refreshInputType or
 * applyDuration. onClick checks every required field before returning the part, or returns a
 * removal flag instead.
 */
package com.talraria.app.feature.trip.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.members.ShareOptsCallback;
import com.talraria.app.feature.journals.DelegatingCallback;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.feature.trip.route.adapter.TripFlightInputAdapter;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.util.Util;

import java.util.Calendar;

public class TripFlightDetailInputActivity extends OffLineActivity implements View.OnClickListener, TripFlightInputAdapter.TripFlightInputCallback {
    /**
     * Intent extra with a flight number, used to seed a new part when no existing detail is passed
     * in.
     */
    public static final String _FLIGHT_NO = "_FLIGHT_NO";

    /**
     * Result extra that holds the completed part on success.
     */
    public static final String FLIGHT_DETAIL_INPUT = "_FLIGHT_DETAIL_INPUT";

    /**
     * These fields are filled by TripFlightDetailInputActivity_ViewBinding and cleared again by
     * its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The single part that the rows read and the pickers write; it is what onClick returns.
     */
    private FalconRequest.FalconPart mPart;

    private TripFlightInputAdapter mAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_no_detail_input);

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_flight_details);

        // Pull-to-refresh is turned off on this screen.
        mSwipeRefreshLayout.setEnabled(false);

        boolean isShowRemove = getIntent().getBooleanExtra("_DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE", false);
        // When the remove option is shown, the adapter is not told to hide it and the Done button
        // is hidden, so the screen works in one mode or the other.
        boolean isRemoveHidden = !isShowRemove;

        FalconRequest.FalconPart flightsDetail = getIntent().getParcelableExtra("_DATA_FLIGHTS_DETAIL");

        // Without an existing detail, a fresh part gets an empty airline part and the number from
        // the _FLIGHT_NO extra.
        if (null == flightsDetail) {
            this.mPart = new FalconRequest.FalconPart(2);
            this.mPart.setAirLine(new FalconRequest.Part())
                    .setNumber(getIntent().getStringExtra(_FLIGHT_NO));
        } else {
            this.mPart = flightsDetail;
        }

        TripFlightInputAdapter adapter = new TripFlightInputAdapter(this, this, this, isRemoveHidden);
        adapter.setData(this.mPart);
        this.mAdapter = adapter;
        this.mRecyclerView.setAdapter(adapter);
        findViewById(R.id.actionDone).setVisibility(isShowRemove ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionDone:
                String flightNo = this.mPart.number();
                String airLine = this.mPart.airline().name();

                FalconRequest.Part departure = this.mPart.departure();
                String departureAirport = departure.name();
                String departureDate = departure.time();

                FalconRequest.Part arrival = this.mPart.arrival();
                String arrivalAirport = arrival.name();
                String arrivalDate = arrival.time();

                int duration = this.mPart.duration();

                boolean hasError = false;

                // With no adapter nothing is checked, hasError stays false and the part is
                // returned as it is.
                if (this.mAdapter != null) {
                    int[] findTypes = new int[]{0, 1, 2, 3, 4, 5, 6};
                    // Error row types 0 to 6 pair by index with these checks: number, non-zero
                    // duration, airline, departure airport, departure time, arrival airport and
                    // arrival time.
                    boolean[] states = new boolean[]{TextUtils.isEmpty(flightNo), duration == 0, TextUtils.isEmpty(airLine), TextUtils.isEmpty(departureAirport), TextUtils.isEmpty(departureDate), TextUtils.isEmpty(arrivalAirport), TextUtils.isEmpty(arrivalDate)};
                    // Every row is visited with no early exit, so all missing fields show errors
                    // at once, and hasError only ever turns from false to true. For example, if
                    // only the arrival time is empty, rows 0 to 5 are cleared, row 6 is shown and
                    // the screen stays open.
                    for (int i = 0, length = findTypes.length; i < length; i++) {
                        boolean state = states[i];
                        if (state) {
                            this.mAdapter.showErrorRow(findTypes[i]);
                        } else {
                            this.mAdapter.hideErrorRow(findTypes[i]);
                        }
                        if (hasError || state) {
                            hasError = true;
                        } else {
                            hasError = false;
                        }
                    }
                }

                if (!hasError) {
                    // 判斷下所有資料都有 :-)
                    setResult(RESULT_OK, new Intent().putExtra(FLIGHT_DETAIL_INPUT, this.mPart));
                    supportFinishAfterTransition();
                }
                break;

            case R.id.remove:
                // Returns the launching intent itself with the remove flag added, so the caller
                // gets back every extra it sent.
                setResult(RESULT_OK, getIntent().putExtra("_DATA_FLIGHTS_DETAIL_REMOVE", true));
                supportFinishAfterTransition();
                break;
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int what, int statusCode) {

    }

    @Override
    public final void onTimePicked(int type, FalconRequest.FalconPart flightsDetail) {
        // Type 1 opens a time picker for the duration. Any other type opens a date picker, on the
        // departure part for type 4 and on the arrival part otherwise.
        if (type == 1) {
            // duration
            Calendar calendar = Calendar.getInstance(Util.UTC);
            // The duration picker opens at 00:00 UTC.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            TripTimePicker timePicker = new TripTimePicker();
            timePicker.setTitleRes(R.string.flight_trip_duration);
            timePicker.ignoreSameTime();
            // Hour and minute start at the zeros set above, while the seconds value is the current
            // second, which was not reset.
            timePicker.initialize(new ShareOptsCallback(this, flightsDetail, calendar, type), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
            timePicker.show(getSupportFragmentManager(), null);
        } else {
            DelegatingCallback callback = new DelegatingCallback(this, type);
            FalconRequest.Part part;
            if (type == 4) {
                part = flightsDetail.departure();
            } else {
                part = flightsDetail.arrival();
            }
            // A blank time is seeded from the _PREFIXED_DATE extra before the same flightsDetail
            // is handed to the picker.
            if (TextUtils.isEmpty(part.time())) {
                part.setTime(getIntent().getStringExtra("_PREFIXED_DATE"));
            }
            TripFlightManualDatePicker datePicker = new TripFlightManualDatePicker();
            datePicker.setType(type);
            datePicker.setOpts(flightsDetail);
            datePicker.setOnDatePickedListener(callback);
            datePicker.initDateRange();
            datePicker.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Redraws the adapter row for type, and does nothing if no adapter is set.
     */
    public static void refreshInputType(TripFlightDetailInputActivity activity, int type) {
        TripFlightInputAdapter adapter = activity.mAdapter;

        if (adapter != null) {
            adapter.refreshType(type);
        }
    }

    public static void applyDuration(TripFlightDetailInputActivity context, FalconRequest.FalconPart flightsDetail, Calendar calendar, int type, int hourOfDay, int minute) {
        // Stores the duration in seconds as a string: 2 h 30 min gives (2*60+30)*60 = 9000, stored
        // as "9000".
        flightsDetail.setDuration(String.valueOf((((long) hourOfDay) * 60 + ((long) minute)) * 60));
        // Copies the stored seconds into calendar as epoch milliseconds; on a UTC calendar like
        // the one onTimePicked builds, 9000 s becomes 9,000,000 ms and reads back as 02:30.
        calendar.setTimeInMillis(flightsDetail.duration() * 1000L);

        refreshInputType(context, type);
    }
}
