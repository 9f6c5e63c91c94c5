/*
 * Screen for editing the current trip's name and start date. onCreate takes the trip from
 * TripRequestMgr, makes a working copy and fills the name field and date label; all edits land on
 * the copy. Done sends the copy through UpdateTripService, and onUpdated writes the name and date
 * back onto the original only on success, then finishes with RESULT_OK. Tapping the date panel
 * opens a TripDatePicker whose onDateSet stores the new start as Unix seconds. The root plays a
 * circular reveal once attached, and any pause closes the screen.
 */
package com.talraria.app.feature.trip.plans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.trip.edit.TripDatePicker;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.UpdateTripService;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import com.google.android.material.snackbar.Snackbar;

@Deprecated
public class TripEditDurationActivity extends OffLineActivity implements View.OnClickListener, UpdateTripService.UpdateTripRequestCallback, DatePickerDialog.OnDateSetListener, View.OnAttachStateChangeListener
{
    /**
     * Intent extra key for an int array giving the screen point the reveal animation grows from.
     */
    public static final String POS = "POS";

    @BindView(R.id.root) CircularRevealLinearLayout mRoot;
    @BindView(R.id.toolbarTitle) TextView mTitle;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tripName) EditText mTripName;
    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.actionDone) TextView mConfirm;

    /**
     * mTripRequest is the shared current trip; mCopy is the copy that Done edits and sends, so
     * mTripRequest changes only in onUpdated after a successful update.
     */
    private TripRequest mTripRequest, mCopy;
    /**
     * Picked start date as a Unix-seconds string; it stays null until onDateSet runs, which is how
     * Done tells that the date changed.
     */
    private String mNewStartDate;
    private int[] mPos;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_edit_plan);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mTitle.setText(R.string.trip_edit_duration_title);
        mConfirm.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        // Without a current trip, mCopy and mPos stay null and no reveal listener is added.
        if (mTripRequest != null)
        {
            mPos = getIntent().getIntArrayExtra(POS);
            mCopy = (TripRequest) Util.copyViaParcel(mTripRequest);

            String placeName = null;

            // If reading the name throws, the error is recorded to Crashlytics with the member id,
            // and the field is set to null, which shows as empty.
            try { placeName = mTripRequest.tripName(); }
            catch (Exception ex)
            {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
                final Member member = member();
                if (member != null) com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(member.getObjectId());
            }

            mTripName.setText(placeName);
            // Puts the cursor after the last character, or at 0 when the name is empty or null.
            mTripName.setSelection(!TextUtils.isEmpty(placeName) ? placeName.length() : 0);

            Util.setCoverDuration(mTripRequest, mDate, new Date());

            mRoot.addOnAttachStateChangeListener(this);
        }
    }

    @Override
    @OnClick({R.id.actionDone, R.id.datePanel})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone:

                boolean dateChanged = !TextUtils.isEmpty(mNewStartDate);
                if (dateChanged) mCopy.setStartDate(mNewStartDate);

                String newName = mTripName.getText().toString();
                boolean nameChanged = false;
                // A name counts as changed only when non-empty and different from the copy's;
                // clearing the field keeps the old name, and entering "Kyoto" when the copy
                // already holds "Kyoto" is no change.
                if (!TextUtils.isEmpty(newName) && !newName.contentEquals(mCopy == null ? "" : mCopy.tripName()))
                {
                    nameChanged = true;
                }

                if (nameChanged)
                {
                    mCopy.setTripName(newName);
                }

                // Nothing changed, so the screen closes without a request or result.
                if (!nameChanged && !dateChanged)
                {
                    supportFinishAfterTransition();
                    break;
                }

                // The spinner stays on until onUpdated turns it off.
                mSwipeRefreshLayout.setRefreshing(true);

                new UpdateTripService(mCopy).request(this, this);
            break;

            case R.id.cancel:
                supportFinishAfterTransition();
            break;

            case R.id.datePanel:

                // The picker opens on the copy's start date, stored in seconds and hence
                // multiplied by 1000, or on the current time, in UTC.
                Calendar cal = Calendar.getInstance(Util.UTC);

                if (mCopy != null)
                {
                    String startDate = mCopy.getStartDate();
                    if (!TextUtils.isEmpty(startDate))
                    {
                        cal.setTimeInMillis(Long.parseLong(startDate) * 1000);
                    }
                }

                // Centre of the tapped panel on screen, passed to the picker as its position; a
                // 200x80 panel at (100, 400) gives (200, 440).
                int pos[] = new int[2];
                v.getLocationOnScreen(pos);
                pos[0] += (v.getMeasuredWidth() / 2);
                pos[1] += (v.getMeasuredHeight() / 2);

                TripDatePicker picker = new TripDatePicker();
                picker.setTitleRes(R.string.create_trip_text_from);
                picker.setPos(pos);
                picker.initDate(this, cal);
                picker.show(getSupportFragmentManager(), "Datepickerdialog");
            break;
        }
    }

    @Override
    public final void onUpdated(TripRequest request)
    {
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setRefreshing(false);

            // Success also needs a usable network at callback time; otherwise a snackbar appears,
            // the screen stays open and the edits stay on mCopy.
            if (request != null && NetworkMgr.getInstance().isNetworkUsable())
            {
                if (!TextUtils.isEmpty(mNewStartDate))
                    mTripRequest.setStartDate(mNewStartDate);

                // The copy's name is copied back even when unchanged, which then writes the same
                // value.
                mTripRequest.setTripName(mCopy.tripName());

                setResult(RESULT_OK);
                supportFinishAfterTransition();
            }
            else
            {
                Snackbar.make(mSwipeRefreshLayout, R.string.update_fail, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onDateSet(DatePickerDialog dateTimePickerDialog, int year, int month, int day)
    {
        if (mCopy != null)
        {
            final Calendar calendar = Calendar
                    .getInstance(Util.UTC);

            // Sets midnight UTC of the picked day; milliseconds keep their current value but are
            // dropped by the division by 1000 below.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long unixSeconds = calendar.getTimeInMillis() / 1000;

            mNewStartDate = String.valueOf(unixSeconds);

            mCopy.setStartDate(mNewStartDate);

            // The label is redrawn from the copy so it shows the new start date.
            Util.setCoverDuration(mCopy, mDate, new Date());
        }
        else
        {
            // With no copy there is nothing to edit, so the screen closes and the case is
            // recorded.
            finish();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Edit duration's object is null"));
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Finishing on every pause drops unsaved edits whenever the screen is left, such as when
        // the app goes to the background.
        finish();
    }

    @Override
    public final void notifyNetworkStatus(int type, int reason) {}

    @Override
    public void onViewAttachedToWindow(View v)
    {
        // The reveal starts from the point passed in the POS extra.
        CreateAnNewTripActivity.animateCircularReveal(this, mRoot, mPos, true, null);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
