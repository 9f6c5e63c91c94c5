/*
 * Edits one trip POI's custom start time and stay time, then sends both in one
 * UpdatePoiStartTimeRequest. onCreateDialog fills the views from the wrapper's POIInTripRequest.
 * The checkbox goes through TripPoiStartTimeCheckListener to applyCustomEnabled. The arrival and
 * stay fields open a TripTimePicker that reports back through TripTimeCallbackAdapter instead of
 * sending its own request. Tapping done sends the request, and mIsRequesting blocks a second one
 * until onUpdateResult clears it and, on success, passes the sent times to the callback.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.UpdatePoiStartTimeRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;

import java.text.SimpleDateFormat;

public class TripPoiStartTimeBottomSheet extends DialogFragment implements View.OnClickListener {

    public interface TripPoiStartTimeCallback {
        void onTimeSet(long poiArrivalTime, long poiStayTime);
    }

    /**
     * The activity that launched the sheet; it is used for formatting settings, the fragment
     * manager, the request and the toast, and is null for the no-arg constructor.
     */
    private final FragmentActivity mContext;
    private final String mTripId;
    private final String mPoiId;
    private final PoiInTripWrapper mWrapper;
    private TripPoiStartTimeCallback mCallback;
    protected View.OnClickListener mOnClickListener;

    /** -1 means no custom start time. */
    private long mCurrentArrivalTime;
    /**
     * Assigned in onCreateDialog, so setArrivalTime cannot run before the dialog is built.
     */
    private AppCompatTextView mArrival;
    private AppCompatCheckBox mCustomEnabled;

    /**
     * Stay time in milliseconds, as read from the request and shown by updateStayTime.
     */
    private long mCurrentStayTime;
    private AppCompatTextView mStayTime;

    /**
     * True from the moment done sends the request until onUpdateResult runs on the normal path; it
     * makes done ignore taps in between.
     */
    private boolean mIsRequesting;

    public TripPoiStartTimeBottomSheet(TripPlansEditActivity activity, String tripId, String poiId, PoiInTripWrapper wrapper) {
        super();
        mContext = activity;
        mTripId = tripId;
        mPoiId = poiId;
        mWrapper = wrapper;
    }

    /** For the system when it restores the sheet; such a sheet has no POI and closes in onCreate. */
    public TripPoiStartTimeBottomSheet() {
        this(null, null, null, null);
    }

    /**
     * Stores the new arrival time and shows it as a time of day in 12- or 24-hour form, following
     * the user's setting read through AppParams.
     */
    public final void setArrivalTime(long currentArrivalTime)
    {
        SimpleDateFormat sdf = Util.getTimeFormat(AppParams.getInstance().is24HourFormat(mContext));
        mArrival.setText(Util.formatTimeOfDay(sdf, mCurrentArrivalTime = currentArrivalTime));
    }

    public final void setCallback(TripPoiStartTimeCallback callback)
    {
        mCallback = callback;
    }

    /**
     * Stores the duration and shows it formatted; mStayTime must already be assigned by
     * onCreateDialog.
     */
    public final void updateStayTime(long duration)
    {
        mStayTime.setText(PoiSeqItem.formatDuration(mCurrentStayTime = duration, null));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.arrivalTime:
            case R.id.stayTime:

                // Both fields open the same picker; the tapped view decides the picker type and
                // the title.
                final boolean isArrival = view.getId() == R.id.arrivalTime;
                TripTimeCallbackAdapter callback = new TripTimeCallbackAdapter(this);
                String type = isArrival ? TripTimePicker.Type.UPDATE_START_TIME : TripTimePicker.Type.UPDATE_STAY_TIME;
                int titleRes = isArrival ? R.string.trip_update_start_time_title : R.string.trip_edit_stay_time_title;

                TripTimePicker picker = new TripTimePicker();
                picker.setTitleRes(titleRes);
                // Must come before setup, which reads this flag to choose between the POI's own
                // start time and the day's start time.
                picker.setPoiStartTime(isArrival);
                picker.setup(mWrapper, type);
                // With this callback set, the picker hands the chosen time back here and sends
                // no request of its own.
                picker.setTimeSelectedCallback(callback);
                // The centre of the tapped field becomes the origin of the picker's reveal
                // animation.
                picker.computePosition(view);
                picker.show(mContext.getSupportFragmentManager(), null);
                break;

            case R.id.done:

                // The loading state is shown on the done button, so done must be a
                // RouteLoadingView; any tap while a request is pending is dropped.
                if (mIsRequesting || !(view instanceof RouteLoadingView))
                {
                    break;
                }

                RouteLoadingView routeLoadingView = (RouteLoadingView) view;

                // The callback is given this sheet and the done button, the same values
                // onUpdateResult takes.
                TripRequestApiCallback apiCallback = new TripRequestApiCallback(2, this, routeLoadingView);

                // Times are sent in seconds; -1 is passed through unchanged.
                final long duration = mCurrentArrivalTime == -1 ? mCurrentArrivalTime : (int) (mCurrentArrivalTime / 1000);
                // Stay time goes out in whole seconds, so 5,400,000 ms becomes "5400". A custom
                // start time of 34,200,000 ms becomes "34200", and -1 goes out as "-1".
                UpdatePoiStartTimeRequest request = new UpdatePoiStartTimeRequest()
                        .setParseTripObjectId(mTripId)
                        .setParsePoiObjectId(mPoiId)
                        .setCustomizeStartTime(String.valueOf(duration))
                        .setStayTime(String.valueOf((int) (mCurrentStayTime / 1000)));

                RequestApi api = new RequestApi<>(mContext, UpdatePoiStartTimeRequest.API, UpdatePoiStartTimeRequest.UpdatePoiStartTimeResult.class, apiCallback);
                api.assignRequestForm(request);
                api.loadForReqCode(ReqCode.UPDATE_POI_START_TIME);

                // Set only after the request is queued; the button shows loading until the result
                // resets it.
                mIsRequesting = true;
                routeLoadingView.setLoading(true);
                break;

            case R.id.cancel:

                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // A sheet restored without a wrapper stops showing a dialog, so onCreateDialog, which
        // reads mWrapper, does not run, and the sheet closes.
        if (mWrapper == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_trip_poi_start_time, null);
        dialog.setContentView(view);

        // Back presses and outside touches cannot close the sheet, so only cancel or a successful
        // update closes it.
        setCancelable(false);
        int layoutWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(64.0F));
        dialog.getWindow().setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        final int[] ids = {
                R.id.done,
                R.id.cancel,
                R.id.arrivalTime,
                R.id.stayTime,
        };

        for (int id : ids)
        {
            View v = view.findViewById(id);
            if (v != null)
            {
                v.setOnClickListener(this);
            }
        }

        POIInTripRequest request = mWrapper.getPoiInTripRequest();
        ((TextView) view.findViewById(R.id.title)).setText(request.compoundName());
        mCustomEnabled = view.findViewById(R.id.customEnabled);

        final long poiStartTime = request.customizeStartTime();
        // A stored start time of -1 means there is no custom time, so the box starts unchecked.
        final boolean checkBoxChecked = poiStartTime != -1;
        mCustomEnabled.setChecked(checkBoxChecked);

        mArrival = view.findViewById(R.id.arrivalTime);
        // The order matters: setArrivalTime shows the wrapper's arrival time and stores it. The
        // next line then replaces the stored value with the custom time, or with -1 when the box
        // is unchecked. With no custom time, the field shows the arrival time, stores -1 and stays
        // disabled.
        setArrivalTime(mWrapper.getPoiArrivalTime());
        mCurrentArrivalTime = checkBoxChecked ? poiStartTime : -1;
        mArrival.setEnabled(checkBoxChecked);

        mStayTime = view.findViewById(R.id.stayTime);
        updateStayTime(request.getStayTime());

        // The listener is attached after setChecked, so the initial state does not trigger
        // applyCustomEnabled.
        mCustomEnabled.setOnCheckedChangeListener(new TripPoiStartTimeCheckListener(this));
        return dialog;
    }

    /**
     * Checking the box takes the wrapper's arrival time as the custom value. Unchecking stores -1
     * but leaves the old text on screen, only disabled.
     */
    public static void applyCustomEnabled(TripPoiStartTimeBottomSheet sheet, boolean enabled)
    {
        if (enabled)
        {
            sheet.setArrivalTime(sheet.mWrapper.getPoiArrivalTime());
        }
        else
        {
            sheet.mCurrentArrivalTime = -1;
        }

        sheet.mArrival.setEnabled(enabled);
    }

    /**
     * Does nothing if the activity is finishing or no button was passed.
     */
    public static void onUpdateResult(TripPoiStartTimeBottomSheet sheet, RouteLoadingView routeLoadingView, Result result)
    {
        if (sheet.mContext.isFinishing() || routeLoadingView == null)
        {
            return;
        }

        if (result.isOK())
        {
            // On success the sheet closes and the callback gets the values that were sent, in
            // milliseconds or -1.
            sheet.dismiss();

            TripPoiStartTimeCallback callback = sheet.mCallback;
            if (callback != null)
            {
                callback.onTimeSet(sheet.mCurrentArrivalTime, sheet.mCurrentStayTime);
            }
        }
        else
        {
            // On failure the sheet stays open with a toast, and clearing the flag below lets done
            // be tapped again.
            Toast.makeText(sheet.mContext, R.string.snack_oops, Toast.LENGTH_LONG).show();
        }

        sheet.mIsRequesting = false;
        routeLoadingView.setLoading(false);
    }

    // Only shown when someone is listening for the result.
    @Override
    public final void show(FragmentManager manager, String tag)
    {
        try
        {
            // As in the alert sheet, nothing is shown without a callback, and a show after state
            // loss is only logged.
            if (mCallback != null)
            {
                super.show(manager, tag);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
}
