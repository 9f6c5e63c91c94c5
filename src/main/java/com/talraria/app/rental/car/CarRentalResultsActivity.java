/*
 * Shows car rental search results. onCreate reads the options from the intent, builds their POI
 * group and wires a CarRentSearchUtil to the list and the swipe refresh. If the group is empty it
 * first asks for filters. Seat, luggage and place taps open a picker at most once at a time.
 * applyPickerSelection writes the choice into the options and finds a deep-linked POI, then posts
 * a place update. applyOptions always clears the open flag and, on success, refreshes the labels
 * and reruns the search.
 */
package com.talraria.app.rental.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalMapPoiOperator;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.request.SocialUtil;

import java.util.List;

public class CarRentalResultsActivity extends OffLineActivity implements View.OnClickListener
{
    public static final String _TRIP_ID = "_TRIP_ID";
    /**
     * Key of the CarRentalOptions parcel. When it is absent, seats and luggage show 1 and the
     * place and title stay empty.
     */
    public static final String _DATA = "_DATA";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.seatText)
    TextView mSeat;

    @BindView(R.id.luggageText)
    TextView mLuggage;

    @BindView(R.id.placeText)
    TextView mPlace;

    @BindView(R.id.mainTitle)
    TextView mMainTitle;

    private CarRentalOptionalPicker mCarRentalPicker;
    private CarRentalMapPoiOperator mCarRentalMapPoiOperator;
    private CarRentalOptions mCarRentalOptions;
    private CarRentSearchUtil mCarRentSearchUtil;

    /**
     * Set when the picker opens and cleared only by applyOptions.
     */
    private boolean mIsOpenDatePicker;

    /**
     * A false flag or null options skips every update except clearing the picker flag.
     */
    public static void applyOptions(CarRentalResultsActivity activity, boolean option, CarRentalOptions options)
    {
        if (option && options != null)
        {
            // The date range text comes from the activity's stored options, while the luggage,
            // seat and place labels come from the options passed in.
            activity.mMainTitle.setText(activity.mCarRentalOptions == null ? null : activity.mCarRentalOptions.getDateRangeText(activity));

            int luggage = options.getLuggage();
            activity.mLuggage.setText(String.format(activity.getString(R.string._1s_luggage), luggage));

            int seats = options.getSeats();
            activity.mSeat.setText(String.format(activity.getString(R.string._1s_seats), seats));

            CarRental.ProductCarRentalPoi poi = options.getSelectedPoi();
            activity.mPlace.setText(poi == null ? null : poi.name());

            CarRentSearchUtil util = activity.mCarRentSearchUtil;
            if (util != null)
            {
                // Reset, new options, then refresh, so the reload uses the new options.
                util.reset();
                util.setCarRentalOptions(options);
                util.onRefresh();
            }
        }
        activity.mIsOpenDatePicker = false;
    }

    /**
     * The activity's options must be non-null here, since their dates are overwritten without a
     * check. The place update runs later on the main thread, after opt has its luggage, seats,
     * rebuilt group and deep-link indexes.
     */
    public static void applyPickerSelection(CarRentalResultsActivity activity, CarRentalOptions opt, int luggage, int seat)
    {
        opt.setLuggage(luggage);
        opt.setSeats(seat);
        opt.generatePoiGroup();

        boolean deepLinkFlag = false;
        int poiId = opt.getFromDeepLinkPoiId();
        SparseArray<List<CarRental.ProductCarRentalPoi>> poiGroup = opt.getPoiGroup();

        // The search runs only for a positive deep-link POI id and a non-empty group.
        if (poiId > 0 && poiGroup != null && poiGroup.size() > 0)
        {
            // search index
            loop:
            for(int key = 0; key < poiGroup.size(); key++)
            {
                // key is a position in the SparseArray, not a stored key. With groups {3: [A, B],
                // 7: [C with id 42]} and id 42, the search sets pickup area 1 and start index 0.
                List<CarRental.ProductCarRentalPoi> list = poiGroup.get(poiGroup.keyAt(key));

                for(int i = 0; i < list.size(); i++)
                {
                    CarRental.ProductCarRentalPoi poi = list.get(i);

                    if (poi.id() == poiId)
                    {
                        opt.setPickupAreaIdx(key);
                        opt.setStartIndex(i);
                        deepLinkFlag = true;
                    }
                    // Leaves both loops at the first match, so a duplicate id later in the group
                    // is never used.
                    if (deepLinkFlag)
                    { break loop; }
                }
            }
        }

        CarRentalOptions options = activity.mCarRentalOptions;
        options.setFromDate(opt.getFromCalendar());
        options.setToDate(opt.getToCalendar());

        Util.postOnMainThread(new CarRentalPlaceUpdater(activity, opt));
    }

    @OnClick({R.id.seat, R.id.luggage, R.id.place})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.carRentalItem:
            {
                // With search criteria present, a parcel copy of the options takes their luggage,
                // seats and dates. The stored options stay unchanged for the picker and labels.
                DiscoverLayoutCellRequest.CriteriaNew criteria = mCarRentSearchUtil.getCriteria();
                CarRentalOptions options = mCarRentalOptions;

                if (criteria != null)
                {
                    options = (CarRentalOptions) Util.copyViaParcel(options);
                    options.setLuggage(criteria.luggage());
                    options.setSeats(criteria.seat());
                    options.setFromDate(criteria.dateDepartureCalendar());
                    options.setToDate(criteria.dateArrivalCalendar());
                }

                // The tag must be a CarRentalTag. Without criteria, the stored options are passed
                // as they are.
                SocialUtil.productOfSections(CarRentalResultsActivity.this, ((CarRentalTag)v.getTag()).getData(), options);
                break;
            }
            case R.id.discoverItemLike:
                SocialUtil.doLike(CarRentalResultsActivity.this, ((CarRentalTag)v.getTag()).getData());
                break;
            case R.id.luggage:
            case R.id.seat:
            case R.id.place:

                SparseArray<List<CarRental.ProductCarRentalPoi>> poiGroup = null;

                // The picker opens only once a non-empty POI group exists, either from the intent
                // or after the filter request fills it.
                if ( (poiGroup = (mCarRentalOptions == null ? null : mCarRentalOptions.getPoiGroup())) == null || poiGroup.size() == 0 )
                { break; }

                if (mIsOpenDatePicker || mCarRentalOptions == null)
                { break; }

                CarRentalPickerCallback callback = new CarRentalPickerCallback(this);

                CarRentalOptions options = mCarRentalOptions;
                // The clicked view id marks which of seat, luggage or place the picker should
                // focus.
                options.setFocusIndex(v.getId());
                options.enableMoreButton();

                // The picker is built once around the stored options, the map operator and the
                // first callback, and is reused after that.
                if (mCarRentalPicker == null)
                { mCarRentalPicker = new CarRentalOptionalPicker(mCarRentalOptions, mCarRentalMapPoiOperator, callback); }

                mCarRentalPicker.show(getSupportFragmentManager(), null);
                mIsOpenDatePicker = true;
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_rental_result);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        // Created before the options are read, so the picker built later can use it.
        mCarRentalMapPoiOperator = new CarRentalMapPoiOperator(CarRentalResultsActivity.this);

        makeStatusTransparent(R.color.white, true);

        Intent intent = getIntent();
        CarRentalOptions options = intent.getParcelableExtra(_DATA);
        mCarRentalOptions = options;

        // The POI group is built before the util and the labels read it.
        if (options != null)
        { options.generatePoiGroup(); }

        mSwipeRefreshLayout.setDistanceToTriggerSync((int) Util.dpToPx(168f));

        // The trip id may be null; it is passed to the search util as it is.
        String tripId = intent.getStringExtra(_TRIP_ID);

        CarRentSearchUtil carRentSearchUtil = new CarRentSearchUtil(CarRentalResultsActivity.this);
        carRentSearchUtil.setCarRentalOptions(options);
        carRentSearchUtil.setTripId(tripId);
        carRentSearchUtil.setOnClickListener(CarRentalResultsActivity.this);
        // The util gets its options, trip id and listener before the swipe layout and list are
        // bound.
        carRentSearchUtil.bindSwipeRefreshLayout2(mSwipeRefreshLayout, true);
        carRentSearchUtil.bindRecyclerView2(mRecyclerView, true);

        mCarRentSearchUtil = carRentSearchUtil;

        {
            // These default to 1 without options and are carried into the filter callback.
            int seats = (options == null ? 1 : options.getSeats());
            int luggage = (options == null ? 1 : options.getLuggage());
            SparseArray<List<CarRental.ProductCarRentalPoi>> poiGroup = (options == null ? null : options.getPoiGroup());

            // An empty or missing POI group triggers a filter request, and the callback receives
            // the options along with the current luggage and seats.
            if (poiGroup == null || poiGroup.size() == 0)
            { carRentSearchUtil.requestFilters(null, options, new CarRentalResultsRequestCallback(this, options, luggage, seats)); }

            // The labels read the stored field, which holds the same options object as the local
            // variable.
            int seat = (mCarRentalOptions == null ? 1 : mCarRentalOptions.getSeats());
            mSeat.setText(String.format(getString(R.string._1s_seats), seat));

            int luggageInt = (mCarRentalOptions == null ? 1 : mCarRentalOptions.getLuggage());
            mLuggage.setText(String.format(getString(R.string._1s_luggage), luggageInt));

            CarRental.ProductCarRentalPoi poi = (mCarRentalOptions == null ? null : mCarRentalOptions.getSelectedPoi());
            String place = (poi == null ? null : poi.name());

            mPlace.setText(place);

            mMainTitle.setText(mCarRentalOptions == null ? null : mCarRentalOptions.getDateRangeText(this));
        }
    }

    @Override
    public final void notifyNetworkStatus(int statefulView, int resId)
    {
    }
}
