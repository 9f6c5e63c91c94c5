/*
 * Drives the V2 hotel landing list. It fills a RecyclerView adapter with skeleton rows, gets a
 * location (or uses a chosen suggestion), then requests hotel campaigns and hot cities, and
 * finally hotels for the top cities, handing each result to the adapter along with the skeleton
 * group it belongs to. Setters must run in order: setOnClickListener before setRecyclerView,
 * because the adapter captures the listener when it is created, and setSwipeRefreshLayout before
 * setRecyclerView, because that calls onRefresh, which uses the refresh layout. Every response
 * callback returns early once the activity is finishing or no refresh layout is set.
 */
package com.talraria.app.rental.hotels;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.rental.hotels.adapter.HotelsLandingAdapter;
import com.talraria.app.util.AFR;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.GetHotCitiesRequest;
import com.talraria.core.bank.request.GetHotelCampaignsRequest;
import com.talraria.core.bank.request.GetHotsHotelRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelsSearchUtilV2 implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * mLoadingWrappers holds the top skeleton rows. mCityHotels holds the four city-hotel
     * skeletons, and mCityHotelsWithDivideLines holds the same four interleaved with type -1
     * wrappers for display.
     */
    private List<HotelLandingWrapper> mLoadingWrappers, mCityHotels, mCityHotelsWithDivideLines;

    private View.OnClickListener mOnClickListener;
    private RecyclerView mRecyclerView;
    private TextView mSearchHotels;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private HotelsLandingAdapter mHotelsListAdapter;
    private AutoCompleteV2 mAutoCompleteV2;

    /**
     * mOffset and mDataNext are reset on every refresh.
     */
    private int mOffset, mLimit = 30;
    private boolean mIsRequesting;
    private boolean mDataNext;

    private POIsHotelOpts mPOIsHotelOpts;
    private Activity mContext;

    private double mLat, mLng;

    /**
     * One shared wrapper that the campaigns and hot-cities responses each fill in part, so either
     * may arrive first. mError is the lone row shown by showError.
     */
    private final HotelLandingWrapper
            mCitiesPicker = new HotelLandingWrapper(0)
            ,mError = new HotelLandingWrapper(-5);

    public HotelsSearchUtilV2(FragmentActivity activity) {
        mContext = activity;
        mPOIsHotelOpts = new POIsHotelOpts();
    }

    /** Stores the given location (0 when absent) and loads the hotel landing data. */
    public static void onLocationResult(HotelsSearchUtilV2 util, Location location) {
        util.mLat = null == location ? 0.0 : location.getLatitude();
        util.mPOIsHotelOpts.setLat(util.mLat);

        util.mLng = null == location ? 0.0 : location.getLongitude();
        util.mPOIsHotelOpts.setLng(util.mLng);

        // Reached through HotelSearchCallbackRouter when the GPS settings check started in
        // onRefresh reports back.
        util.loadHotelData();
    }

    public final POIsHotelOpts getPOIsHotelOpts() {
        return mPOIsHotelOpts;
    }

    public final void setOnClickListener(HotelsFragmentV2 onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * A null view is stored but builds nothing. Otherwise the adapter is replaced, the skeleton
     * lists are rebuilt and a refresh starts at once.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;

        if (null != mRecyclerView) {
            mRecyclerView.setAdapter(mHotelsListAdapter = new HotelsLandingAdapter(mContext, mOnClickListener));

            mLoadingWrappers = new ArrayList<>();

            // Placeholder items shown while loading
            int crowdNumber = 10;
            // Every skeleton row shares this one empty Data: ten copies in the top type -2
            // wrapper, which also gets three null campaign slots.
            Data d = new Data();
            ArrayList<Data> data = new ArrayList<>();
            for (int c = 0; c < crowdNumber; c++) {
                data.add(d);
            }

            ArrayList<Campaign> campaigns = new ArrayList<>();
            for (int c = 0; c < 3; c++) {
                Campaign campaign = null;
                campaigns.add(campaign);
            }

            HotelLandingWrapper wrapper1 = new HotelLandingWrapper(data, -2);
            wrapper1.setCampaigns(campaigns);

            mLoadingWrappers.add(wrapper1);
            mLoadingWrappers.add(new HotelLandingWrapper(-1));

            mCityHotels = new ArrayList<>();
            mCityHotelsWithDivideLines = new ArrayList<>();

            data = new ArrayList<>();

            for (int c = 0; c < 3; c++) {
                data.add(d);
            }

            // Four type -3 wrappers share a three-entry list. The c + 1 != 4 check adds a type -1
            // wrapper only between them, giving seven display rows.
            for (int c = 0; c < 4; c++) {
                HotelLandingWrapper wrapper2 = new HotelLandingWrapper(data, -3);
                mCityHotels.add(wrapper2);
                mCityHotelsWithDivideLines.add(wrapper2);
                if (c + 1 != 4) {
                    mCityHotelsWithDivideLines.add(new HotelLandingWrapper(-1));
                }
            }

            onRefresh();
        }
    }

    /**
     * Sends two requests. The campaigns answer only updates mCitiesPicker; the hot-cities answer
     * replaces the loading rows and triggers loadHotelsForCities. The return value reflects only
     * the hot-cities request; the campaigns call's return is ignored.
     */
    public final boolean loadHotelData() {
        boolean result = false;

        PoiBank.PoiBankQueryCallback callback1 = new PoiBank.PoiBankQueryCallback() {
            @Override
            public void onGetPoi(Context context, String requestURL, Result result, PoiBank.BaseRequest request) {
                if (null == mContext || mContext.isFinishing()) {
                    return;
                }

                if (null == mSwipeRefreshLayout) {
                    return;
                }

                // Anything other than a campaigns result, including null, leaves the list
                // unchanged.
                if (!(result != null && result instanceof GetHotelCampaignsRequest.GetHotelCampaignsResult)) {
                    return;
                }

                List<Campaign> campaigns = ((GetHotelCampaignsRequest.GetHotelCampaignsResult) result).campaigns();

                HotelsLandingAdapter adapter = mHotelsListAdapter;

                HotelLandingWrapper citiesPickerWrapper = mCitiesPicker;
                citiesPickerWrapper.setCampaigns(campaigns);
                adapter.notifyWrapperChanged(citiesPickerWrapper);
            }
        };

        PoiBank.Builder builder1 = new PoiBank.Builder()
                .setContext(mContext)
                .setDomain("https://api.travel.example/")
                .setUrl("api/v2/hotels")
                .setClass(GetHotelCampaignsRequest.GetHotelCampaignsResult.class)
                .setPoiBankQueryCallback(callback1);

        PoiBank sPoiBank = PoiBank.instance();

        sPoiBank.request(builder1);

        PoiBank.PoiBankQueryCallback callback = new PoiBank.PoiBankQueryCallback() {
            @Override
            public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest request) {
                if (null == mContext || mContext.isFinishing() | null == mSwipeRefreshLayout) {
                    return;
                }

                if (result != null && result instanceof GetHotCitiesRequest.GetHotCitiesResult) {
                    // An empty answer replaces the whole list with the error row.
                    if (result.isNoResult()) {
                        showError();
                    } else {
                        List<Data> cities = ((GetHotCitiesRequest.GetHotCitiesResult) result).data();

                        List<HotelLandingWrapper> items = new ArrayList<>();
                        HotelLandingWrapper citiesPickerWrapper = mCitiesPicker;
                        citiesPickerWrapper.setCities(cities);
                        items.add(citiesPickerWrapper);
                        items.add(new HotelLandingWrapper(-1));

                        HotelsLandingAdapter adapter = mHotelsListAdapter;
                        // Passes mLoadingWrappers alongside the picker row and a type -1 row, as
                        // loadHotelsForCities does with mCityHotels for its rows.
                        adapter.update(items, mLoadingWrappers);

                  /*
                  Top mCityHotels.size() cities.
                   */
                        ArrayList<Data> subCities = new ArrayList<>(cities.subList(0, Math.min(mCityHotels.size(), cities.size())));

                        // With four skeletons in mCityHotels, ten cities yield the first four and
                        // two cities yield both; an empty list sends no hotel request.
                        if (!subCities.isEmpty()) {
                            loadHotelsForCities(subCities, mCityHotels);
                        }
                    }
                }
            }

            @Override
            public void onGetError(Context context, String requestUrl) {
                // A network error also shows the error row, the same outcome as an empty result.
                showError();

            }
        };

        PoiBank.Builder builder = new PoiBank.Builder()
                .setContext(mContext).setUrl("v2/cities/hots")
                .setClass(GetHotCitiesRequest.GetHotCitiesResult.class)
                .setPoiBankQueryCallback(callback);

        sPoiBank = PoiBank.instance();

        result = result | sPoiBank.request(builder);

        return result;
    }

    public final void setSearchHotels(TextView searchHotels) {
        mSearchHotels = searchHotels;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;

        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The pull distance needed to trigger a refresh is 56 dp converted to pixels.
            mSwipeRefreshLayout.setDistanceToTriggerSync((int) Util.dpToPx(56f));
        }
    }

    @Override
    public final void onRefresh() {
        // Hides the spinner immediately; progress is shown by the skeleton rows appended below.
        // mSwipeRefreshLayout must already be set.
        mSwipeRefreshLayout.setRefreshing(false);

        List<HotelLandingWrapper> wrappers = new ArrayList<>();

        mOffset = 0;
        mDataNext = true;

        boolean isRequesting;

        // Without a chosen suggestion, a GPS settings check runs first, and its router result
        // calls onLocationResult, which then loads data. With a suggestion, data loads straight
        // away.
        if (null == mAutoCompleteV2) {
            HotelSearchCallbackRouter callback = new HotelSearchCallbackRouter(this, HotelSearchCallbackRouter.HOTELS_SEARCH_UTILV2);
            GpsSettingsUtil gpsSettingsUtil = new GpsSettingsUtil();
            gpsSettingsUtil.setCallback(callback);
            isRequesting = gpsSettingsUtil.checkGpsSettings(mContext, AFR.ACTION_REQUEST_LOCATION_FRAGMENT_HOTEL);
        } else {
            isRequesting = loadHotelData();
        }

        mIsRequesting = isRequesting;

        // The list resets to the top skeletons plus the seven city-hotel rows. This step is
        // skipped until setRecyclerView has built those lists.
        if (null != mLoadingWrappers) {
            wrappers.addAll(mLoadingWrappers);

            wrappers.addAll(mCityHotelsWithDivideLines);

            mHotelsListAdapter.clear();
            mHotelsListAdapter.append(wrappers);
        }
    }

    public final void showError() {
        // Does nothing before setRecyclerView has created the adapter.
        if (null != mHotelsListAdapter) {
            List<HotelLandingWrapper> items = new ArrayList();
            items.add(mError);

            mHotelsListAdapter.clear();
            mHotelsListAdapter.append(items);
        }
    }

    /**
     * Builds one comma-joined request for all cities, so ids 12 and 34 become
     * api/v2/hotels/pois?city_ids=12,34. Cities without a City object are skipped, and if none
     * remain no request is sent.
     */
    public final void loadHotelsForCities(ArrayList<Data> cities, List<HotelLandingWrapper> cityHotels) {
        ArrayList<String> ids = new ArrayList();

        int size = cities.isEmpty() ? 0 : cities.size();

        for (int c = 0; c < size ; c++) {
            City city = cities.get(c).city();

            if (null != city) {
                ids.add(String.valueOf(city.id()));
            }
        }

        if (ids.size() > 0) {
            PoiBank.PoiBankQueryCallback callback = new PoiBank.PoiBankQueryCallback() {
                @Override
                public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest request) {
                    if (null == mContext || mContext.isFinishing()) {
                        return;
                    }

                    if (null == mSwipeRefreshLayout) {
                        return;
                    }

                    // Only an OK, non-empty hotels result changes the list; otherwise the
                    // skeletons stay.
                    if (result != null && result instanceof GetHotsHotelRequest.GetHotsHotelResult && !result.isNoResult() && result.isOK()) {
                        GetHotsHotelRequest.GetHotsHotelResult r = (GetHotsHotelRequest.GetHotsHotelResult) result;

                        List<Data> dataList = r.data();

                        HashMap<String, Data> dataMap = new HashMap<>();

                        // Indexes hotels by id; when an id repeats, the last entry wins.
                        for (Data d : dataList) {
                            dataMap.put(d.id(), d);
                        }

                        List<GetHotsHotelRequest.ExtrasV2LayoutItem> layouts = r.extras().v2().layouts();

                        List<HotelLandingWrapper> items = new ArrayList<>();

                        int layoutsSize = layouts.size();

                        // Each layout becomes one wrapper whose hotels follow the layout's itemIds
                        // order. An id missing from the response adds a null entry.
                        for (int layoutIndex = 0; layoutIndex < layoutsSize; layoutIndex++) {
                            GetHotsHotelRequest.ExtrasV2LayoutItem item = layouts.get(layoutIndex);
                            List<String> ids = item.itemIds();

                            HotelLandingWrapper wrapper = null;

                            List<Data> hotels = new ArrayList<>();

                            for (int i = 0; i < ids.size(); i++) {
                                hotels.add(dataMap.get(ids.get(i)));
                            }

                            wrapper = new HotelLandingWrapper(item, hotels);

                            items.add(wrapper);
                        }

                        HotelsLandingAdapter adapter = mHotelsListAdapter;
                        // Passes cityHotels, the skeleton rows shown while waiting, together with
                        // the new rows.
                        adapter.update(items, cityHotels);
                    }
                }
            };

            String idString = TextUtils.join(",", ids.toArray());

            idString = String.format("api/v2/hotels/pois?city_ids=%1$s", idString);

            PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(mContext)
                    .setDomain("https://api.travel.example/")
                    .setUrl(idString)
                    .setClass(GetHotsHotelRequest.GetHotsHotelResult.class)
                    .setPoiBankQueryCallback(callback);

            PoiBank sPoiBank = PoiBank.instance();
            sPoiBank.request(builder);
        }
    }
}
