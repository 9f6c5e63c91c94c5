/*
 * Lets the user pick a trip's start date on a calendar, with an end date derived from the trip's
 * day count or from the picker. The integer mode read from the intent decides what happens next:
 * the picked dates are either returned to the caller, passed on to the next setup screen, or sent
 * to the server with a PUT. onCreate seeds the start and end balls, setStartBall replaces them
 * when the calendar reports a pick, and onClick acts on them. The two result methods handle server
 * replies: they clear the in-flight flag and the spinner, save and broadcast the container, set
 * the activity result and finish. mIsRequesting, together with the refresh spinner, keeps a second
 * request from starting while one is pending.
 */
package com.talraria.app.feature.trip.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupSyncCalendarTag;
import com.talraria.app.feature.trip.container.util.TripDurationChangedDialogFragment;
import com.talraria.app.request.TripContainerCreateRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripContainerUpdateRequest;
import com.talraria.app.request.TripContainersRequest;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.CalendarView;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CalendarDateListener;
import unnamed.CollectionsItemCallback;
import unnamed.ContainerCallback;
import com.google.android.material.snackbar.Snackbar;

public class TripContainerCalendarActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Builds the text shown under the calendar: one slash-formatted date, or two joined by " ~ ".
     * A null start gives an empty string. The end comes from the start's own duration if it has
     * one, otherwise from the end argument.
     */
    public static String formatDateRange(MonthBall start, MonthBall end)
    {
        if (start == null) return "";

        MonthBall linkedEnd = start.getDuration();

        List<String> strings = new ArrayList<>();
        long dateLong;

        // The millis are refreshed before they are read, so the formatted value matches the ball's
        // current month and day.
        start.updateTimeInMillis();
        dateLong = start.getTimeInMillis();
        strings.add(Util.getSlashDateFormat().format(dateLong));

        // An end date stored on the start ball takes precedence over the given one
        if (linkedEnd != null) end = linkedEnd;

        if (end != null)
        {
            end.updateTimeInMillis();
            dateLong = end.getTimeInMillis();
            strings.add(Util.getSlashDateFormat().format(dateLong));
        }

        return TextUtils.join(" ~ ", strings.toArray());
    }

    /**
     * Zero does two jobs. It is the date range when there is no container, and in
     * onCreateContainerResult it means "no toast to show".
     */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.calendar)
    CalendarView mCalendar;
    @BindView(R.id.next)
    View mNext;

    @BindView(R.id.date)
    TextView mDate;

    /**
     * True from the moment a PUT is sent until a result method runs; it blocks a second Done
     * request.
     */
    private boolean mIsRequesting;
    /**
     * Read from the "MODE_EDIT" extra and defaults to 1. Mode 2 sends to the server, and modes 3
     * and 4 only change the title.
     */
    private int mMode;

    /**
     * The start ball is null until a date exists. In mode 1 that means until the user picks one.
     * The end ball is null when the trip spans a single day.
     */
    private MonthBall
            mMonthBall
            , mEndMonthBall;

    /**
     * Both buttons do nothing until a start date exists. Each builds its own copy of the start
     * ball with the end attached.
     */
    @Override
    @OnClick({R.id.next, R.id.actionDone})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone:
            {
                if (mMonthBall != null)
                {
                    // A parcel copy is made so that setDuration does not change mMonthBall itself.
                    // Each tap starts again from the unmodified start ball.
                    MonthBall monthBall = (MonthBall) Util.copyViaParcel(mMonthBall);
                    if (mEndMonthBall != null)
                    {
                        monthBall.setDuration(mEndMonthBall);
                    }
                    // Only mode 2 sends the picked dates to the server; other modes hand them back to the caller
                    if (mMode != 2)
                    {
                        setResultDate(monthBall);
                        supportFinishAfterTransition();
                        return;
                    }
                    // Skips the tap while an earlier PUT is still pending.
                    if (!mIsRequesting)
                    {
                        SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
                        TripContainerRequest.TripContainer container = tripContainer();
                        boolean canRequest;
                        // Without a container there is nothing to update. canRequest then stays
                        // false, so the flag and spinner are switched off below.
                        if (canRequest = container != null && monthBall != null)
                        {
                            String api = TripContainerUpdateRequest.API(container.id());

                            // A single-day pick has no duration, so the start date is sent as both
                            // start and end.
                            MonthBall endBall = monthBall.getDuration();
                            if (endBall == null) endBall = monthBall;

                            // Both dates are formatted in UTC, the same zone onCreate uses to
                            // build the balls, so the calendar day is sent unchanged.
                            SimpleDateFormat format = Util.getCompactDateFormat();
                            format.setTimeZone(Util.UTC);

                            String startDate = format.format(monthBall.getTimeInMillis());
                            format = Util.getCompactDateFormat();
                            format.setTimeZone(Util.UTC);
                            String endDate = format.format(endBall.getTimeInMillis());

                            TripContainerCreateRequest.ContainerRequest request = new TripContainerCreateRequest.ContainerRequest(startDate, endDate);
                            RequestApi requestApi =
                                    new RequestApi<>(this, api, TripContainerUpdateRequest.TripContainerUpdateResult.class, new ContainerCallback(this, monthBall, api, request, (byte) 14));
                            requestApi.setBody(new TripContainerUpdateRequest(request));
                            requestApi.setMethod(HttpRequest.Method.PUT);
                            requestApi.execute(ReqCode.UPDATE_CONTAINER);
                        }

                        // The flag and spinner follow whether a request actually went out.
                        mIsRequesting = canRequest;
                        refreshLayout.setRefreshing(canRequest);
                    }
                }
            }
            break;

            case R.id.next:
            {
                if (mMonthBall != null)
                {
                    // Copied for the same reason as in the Done branch, so the stored start ball
                    // stays unchanged.
                    MonthBall monthBall = (MonthBall) Util.copyViaParcel(mMonthBall);
                    if (mEndMonthBall != null)
                    {
                        monthBall.setDuration(mEndMonthBall);
                    }

                    Intent intent = getIntent();
                    // Copies the incoming intent, so its extras travel on to the type screen, and
                    // adds the picked date under "_DATA_DATE".
                    startActivity(new Intent(intent).setClass(this, TripContainerTypeActivity.class).putExtra("_DATA_DATE", monthBall));
                }
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_calendar);

        // Null when creating a new trip. When editing, its start date and day count seed the
        // calendar.
        TripContainerRequest.TripContainer container = getIntent().getParcelableExtra("MODE_EDIT_DATA");

        mMode = getIntent().getIntExtra("MODE_EDIT", 1);

        Calendar calendar = Calendar.getInstance(Util.UTC);

        // Mode 1 starts without a picked date
        boolean showBottomDate = false;
        boolean showDoneButton = false;
        // An N-day trip spans N-1 days after its start. For example, a 3-day trip gives 2, so the
        // end ball falls two days after the start.
        int dateRange = container == null ? DEFAULT_VALUE : container.dayCount() - 1;
        int startDay;

        int titleRes = R.string._travel_duration;

        if (container != null)
        {
            // Starts from the container's start date when there is one, otherwise from the current
            // time in UTC.
            calendar.setTimeInMillis(container.dayStartLong());
        }

        if (mMode == 1)
        {
            // Mode 1 moves the shown month by the app's start-day offset, and that offset is added
            // even on top of a container's start date.
            startDay = AppParams.instance().startDayOffset();
            calendar.add(Calendar.DATE, startDay);
            showBottomDate = true;
        }
        else if (mMode == 2)
        {
            showDoneButton = true;
            TextView actionDone = (TextView) $(R.id.actionDone);
            actionDone.setVisibility(View.VISIBLE);
            actionDone.setText(R.string._done);

            mNext.setVisibility(View.GONE);
        }
        else
        if (mMode == 3 || mMode == 4)
        {
            titleRes = R.string.create_trip_text_from;
        }

        makeStatusTransparent(R.color.white, true);

        Toolbar toolBar = (Toolbar) $(R.id.toolBar);
        initActionBar(this, toolBar);

        TextView title = (TextView) $(R.id.toolbarTitle);
        title.setText(titleRes);

        mSwipeRefreshLayout.setEnabled(false);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        MonthBall monthBall = null;

        // Only modes other than 1 begin with a preselected start ball. Mode 1 waits for the user
        // to tap a date.
        if (!showBottomDate)
        {
            monthBall = new MonthBall();

            CalendarMonthAdapter.Month calendarMonth = new CalendarMonthAdapter.Month();
            calendarMonth.setYear(year);
            calendarMonth.setMonth(month);

            monthBall.setMonth(calendarMonth);
            monthBall.setDay(day);
            monthBall.updateTimeInMillis();
        }

        mMonthBall = monthBall;

        MonthBall endBall = null;

        if (mMonthBall != null)
        {
            // createBallAfterDays returns null for mode 1 and for a range of 0, so a single-day or
            // new trip has no end ball.
            endBall = createBallAfterDays(mMode, mMonthBall, dateRange);
        }

        mEndMonthBall = endBall;

        mDate.setText(mMonthBall != null ? formatDateRange(mMonthBall, endBall): null);
        // Box type 1 is used when the screen shows the bottom date (mode 1) or the Done button
        // (mode 2), and 0 otherwise.
        mCalendar.setBoxType(showBottomDate || showDoneButton ? 1 : 0);

        // Only mode 2 highlights the existing span, counted in days including the start. For
        // example, a 3-day trip gives dateRange 2 and a selection of 3.
        int selectedRange = mMode == 2 ? dateRange + 1 : 0;

        mCalendar.setCurrentDate(year, month, day, selectedRange);
        mCalendar.setOnCalendarItemClickListener(new CalendarDateListener((byte) 5, dateRange, this));

        // In mode 1, setCurrentDate only positions the calendar, and the highlight is removed so
        // that no date looks chosen.
        if (showBottomDate)
        {
            mCalendar.clearSelection();
        }
    }

    /**
     * Does nothing unless reset is true. Otherwise it sends a PUT whose body carries only
     * Boolean.TRUE to the given api, passes the ball and value to the callback, and shows the
     * spinner.
     */
    public final void requestContainerUpdate(MonthBall monthBall, String value, String api, boolean reset)
    {
        if (reset)
        {
            SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
            RequestApi requestApi =
                    new RequestApi<>(this, api, TripContainerUpdateRequest.TripContainerUpdateResult.class, new CollectionsItemCallback(this, monthBall, value, (byte) 8));
            requestApi.setBody(new TripContainerUpdateRequest(new TripContainerCreateRequest.ContainerRequest(Boolean.TRUE)));
            requestApi.setMethod(HttpRequest.Method.PUT);
            requestApi.execute(ReqCode.UPDATE_CONTAINER);

            mIsRequesting = true;
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * The flag and spinner are cleared first, whatever the outcome. Only an OK reply of the
     * update-result type saves, sets the result, shows value as a toast and closes the screen.
     * Anything else shows a snackbar and keeps the screen open.
     */
    public final void onUpdateContainerResult(MonthBall monthBall, String value, Result r)
    {
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if (r.isOK() && r instanceof TripContainerUpdateRequest.TripContainerUpdateResult)
        {
            TripContainerUpdateRequest.TripContainerUpdateResult result = (TripContainerUpdateRequest.TripContainerUpdateResult) r;

            TripContainerRequest.TripContainer data = result.data();

            saveContainerAndBroadcast(data);
            setResultDate(monthBall);

            Toast.makeText(this, value, Toast.LENGTH_SHORT)
                    .show()
            ;

            supportFinishAfterTransition();
        }
        else
        {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Called with the calendar's new start and span. It enables the Next button, since a date now
     * exists.
     */
    public final void setStartBall(int endDateRange, MonthBall monthBall)
    {
        mNext.setEnabled(true);
        mMonthBall = monthBall;
        // Every mode uses the span the listener reports, so a multi-day trip keeps its end ball.
        // A span of 0 makes createBallAfterDays return null, so only the start is shown.
        mEndMonthBall = createBallAfterDays(mMode, mMonthBall, endDateRange);
        mDate.setText(formatDateRange(mMonthBall, mEndMonthBall));
    }

    /**
     * Handles the reply to the Done request. The order matters: calendar events are synced first,
     * even if the screen is already closing, and only then does it return early.
     */
    public final void onCreateContainerResult(MonthBall monthBall, String api, TripContainerCreateRequest.ContainerRequest body, Result r)
    {
        if (r.isOK())
        {
            if (r instanceof TripContainerUpdateRequest.TripContainerUpdateResult)
            {
                TripContainerRequest.TripContainer data = ((TripContainerUpdateRequest.TripContainerUpdateResult) r).data();
                ContainerSetupSyncCalendarTag.updateCalendarEvents(this, data);
            }
        }

        // After unbind the bound views are null, so the null check on the layout stops use of
        // views that have been released.
        if (isFinishing()) return;

        if (mSwipeRefreshLayout == null) return;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        // Any other result type ends here with no message and the screen left open.
        if (!(r instanceof TripContainerUpdateRequest.TripContainerUpdateResult)) return;

        TripContainerUpdateRequest.TripContainerUpdateResult res = (TripContainerUpdateRequest.TripContainerUpdateResult) r;

        boolean setResultDateAndBackToBanner = false;

        // Stays at DEFAULT_VALUE unless a branch below picks a toast string.
        int strRes = DEFAULT_VALUE;

        if (res.isOK())
        {
            TripContainerUpdateRequest.TripContainerUpdateResult extras;
            TripContainerRequest.TripContainer container;

            // No extras means a plain success: save, return the date, show a success toast and
            // close.
            if ((extras = res.extras()) == null)
            {
                container = res.data();

                saveContainerAndBroadcast(container);
                setResultDate(monthBall);

                setResultDateAndBackToBanner = true;
                strRes = R.string.snack_success;
            }
            else
            {
                TripContainerUpdateRequest.ShouldDayChange shouldDayChange = extras.shouldDayChange();
                String message = extras.message();

                if (shouldDayChange != null)
                {
                    List<TripContainerUpdateRequest.ShouldDayChange> dayChanges = shouldDayChange.days();
                    // Only a day list opens the dialog, and the screen stays open for it. If
                    // shouldDayChange has no days, nothing is saved or shown.
                    if (dayChanges != null)
                    {
                        ContainerCallback callback = new ContainerCallback(this, monthBall, message, api, (byte) 15);

                        TripDurationChangedDialogFragment dialogFragment = new TripDurationChangedDialogFragment();
                        dialogFragment.setStartDate(monthBall.getTimeInMillis());
                        dialogFragment.setMessage(message);
                        dialogFragment.setDays(dayChanges);
                        dialogFragment.setOnTripDurationChangedListener(callback);
                        dialogFragment.show(getSupportFragmentManager(), "");
                    }
                }
                else
                {
                    // Extras without a day change are a success with a server message, shown as a
                    // long toast. No second toast follows, because strRes is still zero.
                    saveContainerAndBroadcast(container = res.data());
                    setResultDate(monthBall);
                    Toast.makeText(TripContainerCalendarActivity.this, message, Toast.LENGTH_LONG).show();

                    setResultDateAndBackToBanner = true;
                }
            }
        }
        else
        {
            // On failure the api, body and response are recorded as Base64-encoded JSON and
            // flushed before the error toast, and then the screen closes.
            com.google.gson.Gson gson = Result.GSON;
            String encodedBody = Base64.encodeToString(gson.toJson(body).getBytes(), Base64.DEFAULT);
            String encodedResult = Base64.encodeToString(gson.toJson(r).getBytes(), Base64.DEFAULT);

            Event event = Event.getInstance();
            event.appendRecord("Update container start date api:" + api);
            event.appendRecord("Update container start date body:" + encodedBody);
            event.appendRecord("Update container start date res:" + encodedResult);
            event.flushRecords();

            strRes = R.string.snack_oops;
            setResultDateAndBackToBanner = true;
        }

        if (strRes != DEFAULT_VALUE)
        {
            Toast.makeText(this, strRes, Toast.LENGTH_LONG).show();
        }

        if (setResultDateAndBackToBanner) supportFinishAfterTransition();
    }

    /**
     * Returns the picked date under the same "_DATA_DATE" key that the Next button uses.
     */
    public final void setResultDate(MonthBall monthBall)
    {
        setResult(RESULT_OK, new Intent().putExtra("_DATA_DATE", monthBall));
    }

    /**
     * Saves the container, then calls updatedItineraryVersion, then sends a local
     * "ACTION_UPDATE_CONTAINER" broadcast carrying the data as "MODIFIED_DATA".
     */
    public final void saveContainerAndBroadcast(TripContainerRequest.TripContainer data)
    {
        TripContainersRequest.saveTripContainer(false, data);
        data.updatedItineraryVersion();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_UPDATE_CONTAINER").putExtra("MODIFIED_DATA", data));
    }

    /**
     * Returns null for mode 1, for a null ball, or when days is 0 or less. Otherwise it returns a
     * new ball for the UTC calendar day that is days later than the start.
     */
    public static MonthBall createBallAfterDays(int mode, MonthBall monthBall, int days)
    {
        if (mode != 1 && monthBall != null)
        {
            // This check comes before updateTimeInMillis, so a zero span leaves the start ball
            // untouched.
            if (days <= 0) return null;

            monthBall.updateTimeInMillis();
            long startTime = (monthBall.getTimeInMillis());
            // Uses long arithmetic, because 86,400,000 ms per day would overflow an int past 24
            // days. For example, days = 2 adds 172,800,000 ms.
            long difference = startTime += ((long) (days) * 1000L * 60 * 60 * 24);

            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.setTimeInMillis(difference);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            MonthBall createdMonthBall = new MonthBall();

            CalendarMonthAdapter.Month month1 = new CalendarMonthAdapter.Month();
            month1.setYear(year);
            month1.setMonth(month);

            createdMonthBall.setMonth(month1);
            createdMonthBall.setDay(day);
            createdMonthBall.updateTimeInMillis();

            return createdMonthBall;
        }

        return null;
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
