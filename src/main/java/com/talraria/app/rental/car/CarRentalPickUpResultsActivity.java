/*
 * Shows car rental pick-up search results. onCreate reads the pick-up options from the intent and
 * hands them to a CarRentSearchPickUpUtil, which owns the list and the swipe refresh. onCreate
 * then fills the city, place and date title. A tap on city or place opens a picker at most once at
 * a time. applyOptions takes the picker's outcome: it always clears the open flag and, on a
 * positive result, refreshes the labels and reruns the search with the new options.
 */
package com.talraria.app.rental.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.request.SocialUtil;

import java.util.Calendar;

public class CarRentalPickUpResultsActivity extends OffLineActivity implements View.OnClickListener
{
    public static final String _TRIP_ID = "_TRIP_ID";
    /**
     * Key of the CarRentalPickUpOptions parcel read in onCreate. That parcel may be absent, which
     * leaves the options null.
     */
    public static final String _DATA = "_DATA";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.cityText)
    TextView mCity;

    @BindView(R.id.placeText)
    TextView mPlace;

    @BindView(R.id.mainTitle)
    TextView mMainTitle;

    private CarRentalPickUpOptionalPicker mCarRentalPickUpPicker;
    private CarRentalPickUpOptions mCarRentalPickUpOpts;

    private CarRentSearchPickUpUtil mCarRentSearchPickUpUtil;

    /**
     * Set when the picker is shown and cleared only by applyOptions, so further taps on city or
     * place do nothing until then.
     */
    private boolean mIsOpenDatePicker;

    /**
     * Static so a callback can reach the activity directly. A false result or null options skips
     * every update except clearing the picker flag.
     */
    public static void applyOptions(CarRentalPickUpResultsActivity activity, boolean result, CarRentalPickUpOptions newOptions)
    {
        if (result && newOptions != null)
        {
            // The title comes from the activity's stored options, not from newOptions.
            activity.updateTitle();

            CarRental.ProductCarRentalPoi depPoi = newOptions.getDeparture();
            activity.mCity.setText(depPoi == null ? null : depPoi.name());

            CarRental.ProductCarRentalPoi arrivPoi = newOptions.getArrival();
            activity.mPlace.setText(arrivPoi == null ? null : arrivPoi.name());

            // The util is reset, given the new options and then refreshed, in that order, so the
            // reload runs with the new options. It is skipped if onCreate has not yet set the
            // util.
            CarRentSearchPickUpUtil util = activity.mCarRentSearchPickUpUtil;
            if (util != null)
            {
                util.reset();
                util.setOpts(newOptions);
                util.onRefresh();
            }
        }
        // Cleared on every outcome, so the picker can be opened again after a cancel.
        activity.mIsOpenDatePicker = false;
    }

    public final void updateTitle()
    {
        // Without stored options the title keeps whatever text it had.
        if (mCarRentalPickUpOpts != null)
        {
            // The pick-up time is read in UTC, so the date and time shown do not move with the
            // device's time zone.
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.setTimeInMillis(mCarRentalPickUpOpts.getPickUpTime());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            CarRentalOptions.appendDateTime(builder, new CarRentalDate(calendar));
            mMainTitle.setText(builder);
        }
    }

    @OnClick({R.id.city, R.id.place})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Neither this id nor discoverItemLike is in the @OnClick list. They arrive through
            // the listener that onCreate hands to the search util, and each view's tag must be a
            // CarRentalTag.
            case R.id.carRentalItem:
                SocialUtil.productOfSections(CarRentalPickUpResultsActivity.this, ((CarRentalTag)v.getTag()).getData(), mCarRentalPickUpOpts);
                break;
            case R.id.discoverItemLike:
                SocialUtil.doLike(CarRentalPickUpResultsActivity.this, ((CarRentalTag)v.getTag()).getData());
                break;
            case R.id.place:
            case R.id.city:
                // Taps are ignored while a picker is open or when there are no options to edit.
                if (mIsOpenDatePicker)
                { break; }

                if (mCarRentalPickUpOpts == null)
                { break; }

                // A new callback is built on every pass, but only the one present when the picker
                // is first created reaches it.
                CarRentalPickerCallback callback = new CarRentalPickerCallback(this);

                // The picker is created once, with the options it had at that time, and reused on
                // later taps.
                if (mCarRentalPickUpPicker == null)
                { mCarRentalPickUpPicker = new CarRentalPickUpOptionalPicker(mCarRentalPickUpOpts, callback); }

                mCarRentalPickUpPicker.show(getSupportFragmentManager(), null);
                mIsOpenDatePicker = true;
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_rental_pick_up_result);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);

        Intent intent = getIntent();
        mCarRentalPickUpOpts = intent.getParcelableExtra(_DATA);

        // A pull of 168 dp, converted to pixels, is needed to trigger a refresh.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) Util.dpToPx(168f));

        intent.getStringExtra(_TRIP_ID);

        CarRentSearchPickUpUtil carRentSearchPickUpUtil = new CarRentSearchPickUpUtil(CarRentalPickUpResultsActivity.this);
        // The util is given its options and click listener before the views are bound, and it is
        // stored in the field only after setup.
        carRentSearchPickUpUtil.enableUseOpts();
        carRentSearchPickUpUtil.setOpts(mCarRentalPickUpOpts);
        carRentSearchPickUpUtil.setOnClickListener(CarRentalPickUpResultsActivity.this);
        carRentSearchPickUpUtil.setSwipeRefreshLayout(mSwipeRefreshLayout, true);
        carRentSearchPickUpUtil.setRecyclerView(mRecyclerView, true);

        mCarRentSearchPickUpUtil = carRentSearchPickUpUtil;

        // Options opened from a deep link first request filters, and the result goes to
        // CarRentalPickUpResultCallback.
        if (mCarRentalPickUpOpts != null && mCarRentalPickUpOpts.isFromDeepLink())
        {
            carRentSearchPickUpUtil.requestFilters(null, mCarRentalPickUpOpts, new CarRentalPickUpResultCallback(this, mCarRentalPickUpOpts));
        }

        CarRental.ProductCarRentalPoi arrivalPoi = (mCarRentalPickUpOpts == null ? null : mCarRentalPickUpOpts.getArrival());
        String place = (arrivalPoi == null ? null : arrivalPoi.name());

        mPlace.setText(place);

        CarRental.ProductCarRentalPoi departure = (mCarRentalPickUpOpts == null ? null : mCarRentalPickUpOpts.getDeparture());
        String city = (departure == null ? null : departure.name());

        mCity.setText(city);

        // Runs last, after the options are set; it is a no-op if the options are null.
        updateTitle();
    }

    @Override
    public final void notifyNetworkStatus(int statefulView, int resId)
    {
    }
}
