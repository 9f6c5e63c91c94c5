/*
 * Screen for editing the heat-map settings. onCreate takes the HeatMapPref from saved state, else
 * from the launching intent, else builds a default, and shows it through HeatMapPrefAdapter with
 * this activity as the click listener. A tap on either date item opens a date picker limited by
 * the same pref object. updateStartDate or updateEndDate writes the picked date back, refreshes
 * adapter position 1 and calls returnResult. Each of these changes republishes the whole pref as
 * RESULT_OK under HEAT_MAP_PREF, so the caller receives the latest state whenever the screen
 * closes.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.TripDatePicker;

import java.util.Calendar;

public class HeatMapPrefActivity extends OffLineActivity implements View.OnClickListener
{
    public static final String HEAT_MAP_PREF = "HEAT_MAP_PREF";

    private HeatMapPref mHeatMapPref;
    private HeatMapPrefAdapter mHeatMapPrefAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Static, with the activity passed in. The picked day keeps the current time of day, and
     * endDate is stored without comparing it to startDate; the limiter's lower bound at the start
     * date keeps an earlier day from being offered.
     */
    public static void updateEndDate(HeatMapPrefActivity act, int year, int monthOfYear, int dayOfMonth)
    {
        HeatMapPref pref = act.mHeatMapPref;

        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR,        year        );
        now.set(Calendar.MONTH,       monthOfYear );
        now.set(Calendar.DAY_OF_MONTH,dayOfMonth  );

        pref.endDate = now.getTimeInMillis();

        act.mHeatMapPrefAdapter.notifyItemChanged(1);

        act.returnResult();
    }

    public static void updateStartDate(HeatMapPrefActivity act, int year, int monthOfYear, int dayOfMonth)
    {
        HeatMapPref pref = act.mHeatMapPref;

        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR,        year        );
        now.set(Calendar.MONTH,       monthOfYear );
        now.set(Calendar.DAY_OF_MONTH,dayOfMonth  );

        // If the new start is later than the end, the end is moved to the start, so the range
        // never runs backwards. For example, a start picked after the current end leaves both on
        // the same day and time.
        pref.startDate = now.getTimeInMillis();
        pref.endDate   = Math.max(pref.startDate, pref.endDate);

        act.mHeatMapPrefAdapter.notifyItemChanged(1);

        act.returnResult();
    }

    /**
     * Replaces any earlier result; the Intent carries the pref as a Parcelable.
     */
    public final void returnResult()
    {
        setResult(RESULT_OK, new Intent().putExtra(HEAT_MAP_PREF, mHeatMapPref));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_heat_map_pref);

        makeStatusTransparent(R.color.white, true);

        TextView toolbarTitle = (TextView)$(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_heat_map_pref);

        Toolbar toolbar = (Toolbar)$(R.id.toolBar);
        initActionBar(this, toolbar);

        // Saved state takes precedence over the intent so that edits survive recreation; the
        // default constructor is used only when neither holds a pref.
        HeatMapPref parcel = savedInstanceState != null
                ? (HeatMapPref) savedInstanceState.getParcelable(HEAT_MAP_PREF) : null;

        if (parcel == null)
            parcel = (HeatMapPref) getIntent().getParcelableExtra(HEAT_MAP_PREF);

        mHeatMapPref = parcel != null ? parcel : new HeatMapPref(this);

        mRecyclerView.setAdapter(mHeatMapPrefAdapter = new HeatMapPrefAdapter(this, mHeatMapPref, this));

        // After recreation the result is set again on the new instance, so edits made before
        // recreation are still returned.
        if (savedInstanceState != null)
            returnResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable(HEAT_MAP_PREF, mHeatMapPref);
    }

    @Override
    public final void notifyNetworkStatus(int statusCode, int type)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Each picker opens on the currently stored date.
        Calendar selectedCal = Calendar.getInstance();

        switch (v.getId())
        {
            // Refreshes position 1 and republishes the current pref as the result.
            case R.id.optEnabled:

                mHeatMapPrefAdapter.notifyItemChanged(1);
                returnResult();

                break;

            case R.id.startDateItem:

                // isOutOfRange reads this flag, so it must be set before the picker is shown; true
                // makes today the lowest selectable day.
                mHeatMapPref.mIsSelectStartDate = true;

                selectedCal.setTimeInMillis(mHeatMapPref.startDate);

                TripDatePicker startDatePicker = new TripDatePicker();
                startDatePicker.setTitleRes(R.string._start_date);
                startDatePicker.setDateRangeLimiter(mHeatMapPref);
                startDatePicker.initDate(new HeatMapDateSetListener(this, 0), selectedCal);
                startDatePicker.show(getSupportFragmentManager(), "startDate");

                break;

            case R.id.endDateItem:

                // False makes the stored start date the lowest selectable day for the end date.
                mHeatMapPref.mIsSelectStartDate = false;

                selectedCal.setTimeInMillis(mHeatMapPref.endDate);

                TripDatePicker endDatePicker = new TripDatePicker();
                endDatePicker.setTitleRes(R.string._end_date);
                endDatePicker.setDateRangeLimiter(mHeatMapPref);
                endDatePicker.initDate(new HeatMapDateSetListener(this, 1), selectedCal);
                endDatePicker.show(getSupportFragmentManager(), "endDate");

                break;
        }
    }
}
