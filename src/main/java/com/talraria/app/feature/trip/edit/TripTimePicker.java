/*
 * Takes the library TimePickerDialog's content and places it in its own layout with a title, a
 * loading spinner and a circular reveal from a screen point. setup turns the wrapper's start or
 * stay time into the initial hour and minute. A choice arrives in onTimeSet, and an update sent
 * from there ends in onStartTimeUpdated or onStayTimeUpdated, both of which lead to onUpdateDone.
 * Callers set the title, call setPoiStartTime, then setup, then the callbacks and computePosition,
 * all before show.
 */
package com.talraria.app.feature.trip.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.UpdatePoiStartTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.UpdatePoiStayTime;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time picker wrapped in its own layout with a circular reveal. With a TimeSelectedCallback set it only reports
 * the chosen time. Otherwise it sends the start-time or stay-time update itself.
 */
public class TripTimePicker extends TimePickerDialog implements View.OnClickListener, UpdatePoiStartTime.UpdateStartTimeCallback, TimePickerDialog.OnTimeSetListener, UpdatePoiStayTime.UpdatePoiStayTimeCallback {

    /**
     * The allowed type strings are checked only at compile time. NONE, the default, makes a
     * confirmed change just close the picker without sending anything.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            Type.NONE,
            Type.UPDATE_START_TIME,
            Type.UPDATE_STAY_TIME,
    })
    public @interface Type {
        String NONE = "NONE";
        String UPDATE_START_TIME = "UPDATE_START_TIME";
        String UPDATE_STAY_TIME = "UPDATE_STAY_TIME";
    }

    /**
     * Receives mIsSuccess when dismissPicker runs while the picker is visible.
     */
    public interface Callback {
        void onDismissed(boolean isSuccess);
    }

    /**
     * The duration is the chosen time of day in milliseconds, and the type is the one given to
     * setup.
     */
    public interface TimeSelectedCallback {
        void onTimeSelected(long duration, @Type String type);
    }

    /**
     * The library's own OK button; btnOK taps are passed on to it.
     */
    @BindView(R.id.mdtp_ok)
    View mBtnOK;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.root)
    CircularRevealFrameLayout mRoot;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set by ignoreSameTime. Without it, confirming the time the picker opened with just closes
     * it.
     */
    private boolean mIsIgnoreTheSameTime;
    private TimePickerDialog.OnTimeSetListener mOnTimeSetCallback;
    /**
     * The hour and minute the picker opened with, compared in onTimeSet to detect an unchanged
     * choice.
     */
    private int mHour;
    private int mMinutes;
    private PoiInTripWrapper mWrapper;
    private @Type String mType = Type.NONE;

    /**
     * The screen x and y the reveal animation grows from and shrinks back to.
     */
    private int[] mPos;
    private int mTitleRes;
    /**
     * The result of the last update, later passed to Callback.onDismissed.
     */
    private boolean mIsSuccess;
    private boolean mIsPoiStartTime;
    private boolean mIsRequesting;
    /**
     * Set only by getMillis in day start-time mode, and sent with the start-time update.
     */
    private int mDay;
    private Callback mCallback;
    private TimeSelectedCallback mTimeSelectedCallback;

    public final void setPos(int[] pos) {
        mPos = pos;
    }

    public final void setTitleRes(int titleRes)
    {
        mTitleRes = titleRes;
    }

    // The picker always reports to this class; the given listener is forwarded to from onTimeSet.
    @Override
    public final void initialize(TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour, int minute, int second, boolean is24HourMode) {
        // The library always reports to this class; the caller's listener is saved and called from
        // onTimeSet.
        super.initialize(this, hour, minute, second, is24HourMode);
        mOnTimeSetCallback = onTimeSetListener;
        mHour = hour;
        mMinutes = minute;
    }

    @Override
    public final void onStayTimeUpdated(boolean success) {
        onUpdateDone(success);
    }

    @Override
    public final void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
        // Without a usable network, or while an update is pending, the choice is ignored and the
        // picker stays open, even in report-only mode.
        if (!NetworkMgr.getInstance().isNetworkUsable() || mIsRequesting) {
            return;
        }

        // Opened at 09:30 and confirmed at 09:30, the picker closes with no callback and no
        // request.
        if (mHour == hourOfDay && minute == mMinutes && !mIsIgnoreTheSameTime) {
            dismissPicker();
        } else {
            if (mOnTimeSetCallback != null) {
                mOnTimeSetCallback.onTimeSet(timePickerDialog, hourOfDay, minute, second);
            }

            try {
                TimeZone timeZone = Util.UTC;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date date = sdf.parse(TextUtils.join(":", new Object[]{hourOfDay, minute}));

                Calendar calD = Calendar.getInstance();
                if (date != null) {
                    calD.setTime(date);
                }

                // Selected time of day in seconds.
                long millis = (calD.get(Calendar.HOUR_OF_DAY) * 3600 * 1000) + (calD.get(Calendar.MINUTE) * 60 * 1000);
                millis /= 1000;

                TimeSelectedCallback callback = mTimeSelectedCallback;
                if (callback != null)
                {
                    // TimeSelectedCallback receives whole minutes in milliseconds. The picker then closes at
                    // once, with no reveal animation.
                    callback.onTimeSelected(millis * 1000, mType);
                    // Calls the library dismiss directly, because this class's dismiss does
                    // nothing.
                    super.dismiss();
                }
                else
                {
                    switch (mType) {
                        case Type.UPDATE_START_TIME: {
                            UpdatePoiStartTime task = new UpdatePoiStartTime();
                            // The returned flag becomes mIsRequesting and drives the spinner.
                            mIsRequesting = task.updateStartTime(getActivity(), mDay, millis, this);
                            break;
                        }
                        case Type.UPDATE_STAY_TIME: {
                            // The new stay time, in seconds, is written into the wrapper's request
                            // before sending, and it stays there whatever the result.
                            mWrapper.getPoiInTripRequest().setStayTime(String.valueOf(millis));
                            UpdatePoiStayTime task = new UpdatePoiStayTime(mWrapper.getPoiInTripRequest());
                            mIsRequesting = task.updateStayTime(getActivity(), this);
                            break;
                        }
                        default:
                            mIsRequesting = false;
                            dismissPicker();
                            break;
                    }

                    // The spinner runs only while an update is pending.
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            } catch (ParseException e) {
                // A parse failure is only logged, and the picker stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStartTimeUpdated(boolean success) {
        onUpdateDone(success);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Util.setSwipeRefreshOffset(getActivity(), mSwipeRefreshLayout, 0.8f);
    }

    @OnClick({R.id.btnOK, R.id.root, R.id.btnCancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOK:

                // Triggers the library's OK handling, which ends in onTimeSet.
                mBtnOK.performClick();
                break;

            case R.id.btnCancel:
            // Tapping the surrounding root area closes the picker the same way as cancel.
            case R.id.root:

                dismissPicker();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTranslucentTheme);

        vibrate(false);
        // The library also closes the picker when it pauses, and onPause below closes it as well.
        dismissOnPause(true);
        setAccentColor(getString(R.color.primary));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog_time_picker_v2 = super.onCreateView(inflater, container, savedInstanceState);

        // Move the library's picker content into this class's own layout.
        View content = dialog_time_picker_v2.findViewById(R.id.mdtp_time_picker_dialog);
        View background = dialog_time_picker_v2.findViewById(R.id.mdtp_time_display);
        // The library's time display gets a white background, and the library's done background is
        // hidden below.
        background.setBackgroundResource(R.color.white);

        View button = dialog_time_picker_v2.findViewById(R.id.mdtp_cancel);
        button.setOnClickListener(this);

        View separator = dialog_time_picker_v2.findViewById(R.id.mdtp_done_background);
        separator.setVisibility(View.GONE);

        View view = View.inflate(getContext(), R.layout.frag_trip_time_picker, null);
        ((ViewGroup) view.findViewById(R.id.content)).addView(content);
        // Binding happens after the content is moved, so the @BindView fields and @OnClick
        // handlers point at the new layout.
        ButterKnife.bind(this, view);
        // Pull-to-refresh is disabled; the layout is used only to show its spinner.
        mSwipeRefreshLayout.setEnabled(false);

        mRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                FragmentActivity activity = getActivity();
                // The picker opens with a reveal growing from mPos once its root is attached.
                CreateAnNewTripActivity.animateCircularReveal(activity, mRoot, mPos, true, null);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // A title resource of 0 hides the title.
        if (mTitleRes != 0) {
            mTitle.setText(mTitleRes);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // On pause the picker closes at once, with no reveal animation.
        super.dismiss();
    }

    /**
     * A view at (100, 400) that measures 200×80 gives a reveal centre of (200, 440). The view must
     * already be measured.
     */
    public final void computePosition(View view)
    {
        int[] result = new int[2];
        view.getLocationOnScreen(result);
        result[0] += (view.getMeasuredWidth() / 2);
        result[1] += (view.getMeasuredHeight() / 2);
        setPos(result);
    }

    // Closing goes through dismissPicker() so the reveal animation can run first.
    @Override
    public final void dismiss() {

    }

    public final void dismissPicker()
    {
        // Does nothing before the view is attached or after it has left the window, so calls
        // before show are ignored.
        if (mRoot == null || !mRoot.isAttachedToWindow())
        {
            return;
        }

        // Callback.onDismissed runs only while the fragment is visible.
        if (isVisible())
        {
            Callback callback = mCallback;
            if (callback != null)
            {
                callback.onDismissed(mIsSuccess);
            }
        }

        // The reveal runs in reverse, and the fragment is removed only when the animation ends.
        CreateAnNewTripActivity.animateCircularReveal(getActivity(), mRoot, mPos, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                try
                {
                    TripTimePicker.super.dismiss();
                }
                catch (IllegalStateException e)
                {
                    // A dismiss after the state was saved throws here; the error is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    public final void onUpdateDone(boolean success) {
        // With no view there is nothing to update, so the result is dropped.
        if (mSwipeRefreshLayout != null) {
            mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);
            mIsSuccess = success;

            if (success) {
                // On success a TripEditRunnable for this picker is posted to the main thread 200
                // ms later.
                TripEditRunnable r = new TripEditRunnable(this, 3);
                Util.postDelayedOnMainThread(r, 200);
            } else {
                // On failure the picker stays open with a snackbar, and the cleared flag allows
                // another choice.
                Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public final void setup(PoiInTripWrapper wrapper, @Type String type)
    {
        mWrapper = wrapper;
        mType = type;

        try {
            final long timeInMillis;
            boolean currentTimeZone;

            switch (type) {
                case Type.UPDATE_START_TIME:
                    // Reads mIsPoiStartTime, so setPoiStartTime must be called first. The start
                    // time is shown in 12-hour mode and the stay time in 24-hour mode.
                    timeInMillis = getMillis(wrapper, mIsPoiStartTime);
                    currentTimeZone = false;
                    break;

                case Type.UPDATE_STAY_TIME:
                    // Rows that are not POIs start at a duration of 0, which shows as 00:00.
                    timeInMillis = wrapper.isPoi() ? wrapper.getPoiInTripRequest().getStayTime() : 0;
                    currentTimeZone = true;
                    break;

                default:
                    timeInMillis = 0;
                    currentTimeZone = true;
                    break;
            }

            Calendar simpleTimeZone = Calendar.getInstance();
            simpleTimeZone.set(Calendar.HOUR_OF_DAY, 0);
            simpleTimeZone.set(Calendar.MINUTE, 0);
            simpleTimeZone.set(Calendar.SECOND, 0);
            simpleTimeZone.set(Calendar.MINUTE, 0);
            // The millisecond offset is added to today's midnight. For example, 5,400,000 ms shows
            // as 01:30, and 90,000,000 ms (25 hours) wraps round to 01:00.
            simpleTimeZone.add(Calendar.MILLISECOND, (int) timeInMillis);
            int sHourOfDay = (simpleTimeZone.get(Calendar.HOUR_OF_DAY));
            int sMinute = (simpleTimeZone.get(Calendar.MINUTE));
            mHour = sHourOfDay;
            mMinutes = sMinute;

            super.initialize(this, sHourOfDay, sMinute, 0, currentTimeZone);
        } catch (NullPointerException e) {
            // A missing value in the wrapper is sent to Crashlytics instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissPicker();
        }
    }

    /**
     * In POI mode this returns the custom start time, or the arrival time when that is -1.
     * Otherwise it records the row's day, taken from its header for MixHeaderFooter rows, and
     * returns that day's start time from TripRequestMgr.
     */
    private long getMillis(PoiInTripWrapper wrapper, boolean isPoiStartTime)
    {
        if (isPoiStartTime)
        {
            long time = wrapper.getPoiInTripRequest().customizeStartTime();
            return time == -1 ? wrapper.getPoiArrivalTime() : time;
        }

        mDay = ("MixHeaderFooter".equals(wrapper.getType()) ? wrapper.getPoiHeader() : wrapper).getDay();
        return TripRequestMgr.getInstance().getStartTimeMillis(mDay);
    }

    public final void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Once this is set, onTimeSet reports the choice and closes instead of sending an update.
     */
    public final void setTimeSelectedCallback(TripTimeCallbackAdapter callback)
    {
        mTimeSelectedCallback = callback;
    }

    /**
     * Makes confirming an unchanged time still report the time or send an update.
     */
    public final void ignoreSameTime()
    {
        mIsIgnoreTheSameTime = true;
    }

    /**
     * Used by setup through getMillis, so it has to be set before setup is called.
     */
    public final void setPoiStartTime(boolean poiStartTime)
    {
        mIsPoiStartTime = poiStartTime;
    }
}
