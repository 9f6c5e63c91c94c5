/*
 * Drives a paged car-rental search list: it builds GET query strings from the current
 * CarRentalOptions and trip id, sends them through PoiBank, and feeds the results into a
 * RecyclerView adapter under a SwipeRefreshLayout. Binding the recycler view creates the adapter
 * and scroll listener once and triggers onRefresh, which resets paging and issues the first
 * request. Scrolling to the bottom asks for the next page while more pages exist and no request is
 * in flight. handleListResult takes a list response, advances mOffset by mLimit and records
 * whether more pages exist, while requestFilters and onApiResult fetch filter ranges and POIs and
 * copy them into options objects. The swipe layout must be bound before the recycler view, because
 * onRefresh and the scroll listener use it without a null check.
 */
package com.talraria.app.rental.car;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsApiCallback;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.CarRentalUIListener;
import com.talraria.app.rental.car.adapter.CarRentalListAdapter;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalOptsTag;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Country;

import app.parse.MultiplexAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarRentSearchUtil implements SwipeRefreshLayout.OnRefreshListener, CarRentalUIListener<CarRentSearchUtil>
{
    /**
     * Created lazily on the first binding with apply set and reused across rebindings, so rows
     * already loaded survive a rebind.
     */
    private CarRentalListAdapter mCarRentalAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * A single listener instance, created on first binding and kept so the same object can be
     * removed before being added again.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * True while the server reports further pages; set from dataNext in handleListResult and reset
     * to true by reset and onRefresh.
     */
    private boolean mDataNext;
    /**
     * Blocks overlapping page requests; holds requestList's return value and is cleared once a
     * list response is handled.
     */
    private boolean mIsRequesting;
    /**
     * Page size sent as limit, and also the step by which mOffset advances after each list
     * response.
     */
    private int mLimit = 30;
    /**
     * Offset of the next page to request; 0 marks the first page, the only one that gets a
     * criteria cell and clears the adapter's loading state.
     */
    private int mOffset;

    private String mTripId;
    private Activity mContext;
    private View.OnClickListener mOnClickListener;

    private CarRentalOptions mCarRentalOptions;
    /**
     * Criteria taken from the first page's extras; cleared by onRefresh and reset.
     */
    private DiscoverLayoutCellRequest.CriteriaNew mCriteria;

    /**
     * Kept as an Activity so handleListResult can check isFinishing.
     */
    public CarRentSearchUtil(OffLineActivity context)
    {
        mContext = context;
    }

    @Override
    public final CarRentSearchUtil bindSwipeRefreshLayout(SwipeRefreshLayout v, boolean apply)
    {
        bindSwipeRefreshLayout2(v, apply);
        return this;
    }

    @Override
    public final CarRentSearchUtil bindRecyclerView(RecyclerView v, boolean apply)
    {
        bindRecyclerView2(v, apply);
        return this;
    }

    public final DiscoverLayoutCellRequest.CriteriaNew getCriteria()
    {
        return mCriteria;
    }

    public final void setOnClickListener(View.OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    /**
     * With apply false only the scroll listener is detached; a null view stores null and does
     * nothing else.
     */
    public final void bindRecyclerView2(RecyclerView v, boolean apply)
    {
        mRecyclerView = v;

        if (mRecyclerView != null)
        {
            // Captured before the listener is created so the refresh condition below can tell a
            // first binding from a rebinding.
            boolean newScrollListener = mScrollListener == null;

            if (newScrollListener)
            {
                mScrollListener = new RecyclerView.OnScrollListener()
                {
                    @Override
                    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        // Load the next page once the list can't scroll further down.
                        if (mDataNext && !mIsRequesting && !recyclerView.canScrollVertically(1))
                        {
                            // requestList's result becomes both mIsRequesting and the spinner
                            // state, so a refused request leaves both false and a later scroll
                            // retries.
                            mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestList());
                        }
                    }
                };
            }

            // Removing first keeps repeated bindings from registering the listener twice; removing
            // a listener that was never added has no effect.
            v.removeOnScrollListener(mScrollListener);

            if (apply)
            {
                v.addOnScrollListener(mScrollListener);

                boolean newAdapter = mCarRentalAdapter == null;

                if (newAdapter)
                {
                    // The adapter receives mOnClickListener only here, so setOnClickListener must
                    // be called before the first binding; later changes are not passed on by this
                    // class.
                    mCarRentalAdapter = new CarRentalListAdapter(
                            mContext,
                            mOnClickListener
                    );
                }

                mRecyclerView.setAdapter(mCarRentalAdapter);

                // && binds tighter than ||, so this refreshes on the very first binding, or on any
                // rebinding that finds the adapter empty; rebinding with rows loaded does not
                // reload.
                if (newAdapter && newScrollListener || mCarRentalAdapter.isEmpty())
                {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Builds the list URL from the options and trip id and returns whether PoiBank accepted the
     * request. With offset 0, limit 30, pickup POI 12 and 4 seats it starts
     * "api/v2/car_rentals?offset=0&limit=30&poi_id=12&seat=4&date_departure=…".
     */
    public final boolean requestList()
    {
        boolean hasParameters = mCarRentalOptions != null;

        List<String> requestKeys = new ArrayList<>();
        List<String> requestValues = new ArrayList<>();

        CarRental.ProductCarRentalPoi pickupPoi =
                hasParameters ? mCarRentalOptions.getSelectedPoi() : null;

        CarRental.ProductCarRentalPoi returnPoi =
                hasParameters ? mCarRentalOptions.getEndPoi() : null;

        String pickupPoiId =
                pickupPoi != null ? String.valueOf(pickupPoi.id()) : null;

        String returnPoiId =
                returnPoi != null ? String.valueOf(returnPoi.id()) : null;

        // The deep-link POI is only a fallback for when no pickup POI is selected; zero or
        // negative means none.
        int fromDeepLinkPoiId =
                mCarRentalOptions == null ? 0 : mCarRentalOptions.getFromDeepLinkPoiId();

        if (TextUtils.isEmpty(pickupPoiId) && fromDeepLinkPoiId > 0)
        {
            pickupPoiId = String.valueOf(fromDeepLinkPoiId);
        }

        if (!TextUtils.isEmpty(pickupPoiId))
        {
            requestKeys.add("poi_id");
            requestValues.add(pickupPoiId);
        }

        // Zero means unset, so luggage and seat are sent only when positive.
        int luggage = !hasParameters ? 0 : mCarRentalOptions.getLuggage();
        if (luggage > 0)
        {
            requestKeys.add("luggage");
            requestValues.add(String.valueOf(luggage));
        }

        int seat = !hasParameters ? 0 : mCarRentalOptions.getSeats();
        if (seat > 0)
        {
            requestKeys.add("seat");
            requestValues.add(String.valueOf(seat));
        }

        // All four date and time parameters are sent together, only when options exist, and both
        // dates and times are formatted in UTC.
        if (hasParameters)
        {
            DateFormat dateFormat = Util.getCompactDateFormat();
            dateFormat.setTimeZone(Util.UTC);

            String dateDep = dateFormat.format(
                    mCarRentalOptions.getFromCalendar().getTime());

            requestKeys.add("date_departure");
            requestValues.add(dateDep);

            // "HHmm" with Locale.US gives four ASCII digits, such as 0930 for half past nine.
            DateFormat timeFormat = new SimpleDateFormat(
                    "HHmm", Locale.US);

            timeFormat.setTimeZone(Util.UTC);

            String timeDep = timeFormat.format(
                    mCarRentalOptions.getFromCalendar().getTime());

            requestKeys.add("time_departure");
            requestValues.add(timeDep);

            DateFormat dateArrFormat = Util.getCompactDateFormat();
            dateArrFormat.setTimeZone(Util.UTC);

            String dateArr = dateArrFormat.format(
                    mCarRentalOptions.getToCalendar().getTime());

            requestKeys.add("date_arrival");
            requestValues.add(dateArr);

            DateFormat timeFormatArr = new SimpleDateFormat(
                    "HHmm", Locale.US);

            timeFormatArr.setTimeZone(Util.UTC);

            String timeArr = timeFormatArr.format(
                    mCarRentalOptions.getToCalendar().getTime());

            requestKeys.add("time_arrival");
            requestValues.add(timeArr);
        }

        if (!TextUtils.isEmpty(mTripId))
        {
            requestKeys.add("trip_id");
            requestValues.add(mTripId);
        }

        String url = String.format("api/v2/car_rentals?offset=%1$s&limit=%2$s", mOffset, mLimit);

        // Slot 0 holds the base URL, which already carries the "?", so joining all slots with "&"
        // appends each key=value pair after offset and limit.
        String[] queryItems = new String[requestKeys.size() + 1];

        queryItems[0] = url;

        for (int index = 0; index < requestKeys.size(); index++)
        {
            int queryItemIndex = index + 1;
            queryItems[queryItemIndex] = TextUtils.join("=", new String[]{requestKeys.get(index), requestValues.get(index)});
        }

        url = TextUtils.join("&", queryItems);

        PoiBank.Builder builder = new PoiBank.Builder().askJournalHeaders()
                .setContext(mContext)
                .setMethod(HttpRequest.Method.GET)
                .setDomain("https://ec.example/")
                .setUrl(url)
                .setClass(CarRentalRequest.CarRentalResult.class);

        // The boolean returned here is what callers store in mIsRequesting.
        return PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_LIST, new CarRentSearchCallback(this, 1));
    }

    /**
     * Fetches filter data, adding trip_id when a trip is set, and routes the response through
     * CollectionsApiCallback with the tag, options and callback; returns false without sending
     * anything when there is no context.
     */
    public final boolean requestFilters(CarRentalOptsTag carRentalOptsTag, CarRentalOptions carRentalOptions, CarRentalResultsRequestCallback callback)
    {
        if (true
                & mContext != null)
        {
            String url = TextUtils.isEmpty(mTripId)
                    ? "api/v2/car_rentals/filters"
                    : "api/v2/car_rentals/filters?trip_id="+mTripId;

            PoiBank.Builder builder = new PoiBank.Builder().askJournalHeaders()
                    .setContext(mContext)
                    .setMethod(HttpRequest.Method.GET)
                    .setDomain("https://ec.example/")
                    .setUrl(url)
                    .setClass(CarRentalRequest.CarRentalPlace.class);

            return PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_LIST, new CollectionsApiCallback(this, carRentalOptsTag, carRentalOptions, callback, 4), new MultiplexAdapter(19));
        }

        return false;
    }

    /**
     * Copies a filter response into the tag's options and the given options, but only when both
     * views are bound, the result is an OK CarRentalPlace and the filtered POI list is not empty.
     * The callback is invoked in every case with the original result, failures included.
     */
    public static void onApiResult(CarRentSearchUtil carRentSearchUtil, CarRentalOptsTag carRentalOptsTag, CarRentalOptions carRentalOptions, CarRentalResultsRequestCallback callback, Context context, ReqCode reqCode, Result result)
    {
        boolean canInitUI = carRentSearchUtil.mSwipeRefreshLayout != null
                && carRentSearchUtil.mRecyclerView != null
                && result instanceof CarRentalRequest.CarRentalPlace
                && result.isOK();

        if (canInitUI)
        {
            CarRentalRequest.CarRentalPlace place = (CarRentalRequest.CarRentalPlace) result;

            // The emptiness check below runs on this filtered list, not on the raw POIs.
            List<CarRental.ProductCarRentalPoi> pois = CarRentalRequest.CarRentalPlace.filterOutNoSessions(place.pois());
            DatePickerRange date = place.date();
            DayPickerRange days = place.days();
            MinMaxRequiredTitle seat = place.seat();
            MinMaxRequiredTitle luggage = place.luggage();
            List<Country> areas = place.areas();
            SparseArray<List<CarRental.ProductCarRentalPoi>> poisGroup = place.poisGroup();

            if (pois != null && !pois.isEmpty())
            {
                // The default day count includes the pickup day: a default of 3 puts toDate two
                // days after fromDate, and no days range keeps both on the same day.
                int durationDays = days == null ? 0 : days.defaults() - 1;

                Calendar fromDate = date == null ? Calendar.getInstance() : date.toCalendar();
                // toDate copies fromDate's zone and instant, so the day addition runs in the
                // pickup date's zone.
                Calendar toDate = Calendar.getInstance();
                toDate.setTimeZone(fromDate.getTimeZone());
                toDate.setTimeInMillis(fromDate.getTimeInMillis());
                toDate.add(Calendar.DAY_OF_MONTH, durationDays);

                if (carRentalOptsTag != null)
                {
                    // The tag's options are fully overwritten, area indices reset to 0 and dates
                    // replaced, before the tag refreshes its ranges, labels and passenger options.
                    CarRentalOptions options = carRentalOptsTag.getCarRentalOptions();
                    options.setPickupAreaIdx(0);
                    options.setReturnAreaIdx(0);
                    options.setAreas(areas);
                    options.setDuration(date);
                    options.setDaysRange(days);
                    options.setSeatPickerRange(seat);
                    options.setLuggagePickerRange(luggage);
                    options.setAllPois(pois);
                    options.setPoiGroup(poisGroup);
                    options.setFromDate(fromDate);
                    options.setToDate(toDate);
                    // Called after the dates are set, so it works on the new dates.
                    options.applyOpeningHours();

                    carRentalOptsTag.applyOptionsRanges();
                    carRentalOptsTag.updateDateLabels();
                    carRentalOptsTag.setupPassengerOptions();
                }

                if (carRentalOptions != null)
                {
                    carRentalOptions.setAreas(areas);
                    carRentalOptions.setAllPois(pois);
                    carRentalOptions.setDuration(date);
                    carRentalOptions.setDaysRange(days);
                    carRentalOptions.setSeatPickerRange(seat);
                    carRentalOptions.setLuggagePickerRange(luggage);

                    // For the separate options, dates already chosen are kept and only missing
                    // ones are filled; area indices and the POI group are not set here.
                    if (carRentalOptions.getFromDate() == null)
                    {
                        carRentalOptions.setFromDate(fromDate);
                    }

                    if (carRentalOptions.getToDate() == null)
                    {
                        carRentalOptions.setToDate(toDate);
                    }

                    carRentalOptions.applyOpeningHours();
                }
            }
        }

        if (callback != null)
        {
            callback.onRequestApiResult(context, reqCode, result);
        }
    }

    /**
     * Applies one page of list results. It does nothing when the activity is finishing or the
     * swipe layout is unbound; a result of another type or a no-result response passes null data
     * to the adapter and sets mDataNext false, which stops further paging.
     */
    public static void handleListResult(CarRentSearchUtil carRentSearchUtil, Result result)
    {
        if (carRentSearchUtil.mContext != null)
        {
            if (false
                    | carRentSearchUtil.mContext.isFinishing()
                    | carRentSearchUtil.mSwipeRefreshLayout == null)
            {
                return;
            }

            boolean firstLoadMode = carRentSearchUtil.mOffset == 0;
            boolean dataNext = false;

            List data = null;

            if (result instanceof CarRentalRequest.CarRentalResult)
            {
                if (!result.isNoResult())
                {
                    CarRentalRequest.CarRentalResult carRentalResult = (CarRentalRequest.CarRentalResult) result;

                    dataNext = carRentalResult.dataNext();
                    data = carRentalResult.data();

                    // On the first page, a criteria cell is placed before the results.
                    if (firstLoadMode)
                    {
                        DiscoverSuggestionsResult.Extra extra = carRentalResult.extras();
                        DiscoverLayoutCellRequest.CriteriaNew criteriaNew = extra == null ? null : extra.criteriaNew();

                        if (criteriaNew != null && criteriaNew.isExist())
                        {
                            carRentSearchUtil.mCriteria = criteriaNew;
                            // Links the criteria to the options in effect for this search.
                            carRentSearchUtil.mCriteria.setCarRentalOpts(carRentSearchUtil.mCarRentalOptions);

                            // Inserted at index 0 so the criteria cell is the first row, ahead of
                            // the page's results.
                            CarRental carRentalDiscoverLayoutCell = new CarRental(0);
                            carRentalDiscoverLayoutCell.setExtras(extra);
                            data.add(0, carRentalDiscoverLayoutCell);
                        }
                    }
                }
            }

            if (firstLoadMode)
            {
                // Only the first page clears the adapter's loading state, matching onRefresh,
                // which set it.
                carRentSearchUtil.mCarRentalAdapter.setLoading(false);
            }

            carRentSearchUtil.mSwipeRefreshLayout.setRefreshing(carRentSearchUtil.mIsRequesting = false);
            carRentSearchUtil.mCarRentalAdapter.setData(data);

            carRentSearchUtil.mDataNext = dataNext;
            // The offset advances by mLimit after every handled response, whether or not rows
            // arrived.
            carRentSearchUtil.mOffset += carRentSearchUtil.mLimit;
        }
    }

    /**
     * Clears options and paging without sending a request; the next request goes without search
     * parameters, and mDataNext true lets scrolling trigger it.
     */
    public final void reset()
    {
        mCarRentalOptions = null;
        mDataNext = true;
        mOffset = 0;
        mCriteria = null;
    }

    public final void setCarRentalOptions(CarRentalOptions v)
    {
        mCarRentalOptions = v;
    }

    @Override
    public final void onRefresh()
    {
        // The adapter's loading state is used for the first page, so the swipe spinner is turned
        // off here.
        mSwipeRefreshLayout.setRefreshing(false);

        mOffset = 0;
        mDataNext = true;
        mCriteria = null;
        mCarRentalAdapter.setLoading(mIsRequesting = requestList());
    }

    public final void setTripId(String tripId)
    {
        mTripId = tripId;
    }

    /**
     * With apply false the field becomes null, which makes handleListResult return early and keeps
     * onApiResult from updating options.
     */
    public final void bindSwipeRefreshLayout2(SwipeRefreshLayout v, boolean apply)
    {
        mSwipeRefreshLayout = apply ? v : null;

        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }
}
