/*
 * Runs the hotel search screen. onCreate builds a HotelsSearchUtil, hands it the bound swipe
 * layout, search field and list, and sets this activity as its click listener, so clicks on list
 * rows arrive in onClick next to the search-field click. Tapping the search field opens
 * PoiCitySuggestionActivity through AskCityHelper with the util's current options. onCityPicked
 * stores the chosen city in the util and posts a HotelsPickerRunnable after a delay. A like from a
 * user who is not logged in is kept in mLastLikeRecord and sent in onActivityResult once the login
 * started with request code 194 returns and a member exists.
 */
package com.talraria.app.rental.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.AskCityHelper;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.rental.hotels.adapter.list.HotelTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.google.android.material.appbar.AppBarLayout;

@Deprecated
public class HotelsLegacyActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.bg)
    TalrariaImageView mBg;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.searchHotels)
    TextView mSearchHotels;

    @BindView(R.id.bar)
    View mBar;

    @BindDimen(R.dimen.t16)
    int ELEV;

    /**
     * Shared by onClick, onCityPicked and the permission handler, and null until onCreate assigns
     * it at its end.
     */
    private HotelsSearchUtil mHotelsSearchUtil;
    private AskCityHelper mAskCityHelper;

    /**
     * Set only on the logged-out like path and read only when request 194 comes back.
     */
    private CarRental mLastLikeRecord;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before mBg, mToolBar and the other bound views below are touched.
        setContentView(R.layout.activity_search_hotels);

        mAskCityHelper = new AskCityHelper(this, getClass().getName());

        mBg.setImage("https://assets.hotels-app.example/web/bg_hotel.jpg");

        makeStatusTransparent(true);

        initActionBar(this, mToolBar);

        mAppBarLayout.addOnOffsetChangedListener(new HotelAppBarOffsetListener(this, 1));

        HotelsSearchUtil hotelsSearchUtil = new HotelsSearchUtil(this);

        hotelsSearchUtil.setOnClickListener(this);
        hotelsSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        hotelsSearchUtil.setSearchHotels(mSearchHotels);
        hotelsSearchUtil.setRecyclerView(mRecyclerView);    // Last setter
        mHotelsSearchUtil = hotelsSearchUtil;
    }

    @Override
    @OnClick(R.id.searchHotels)
    public void onClick(View view)
    {
        // One dispatcher handles the search field (bound via @OnClick) and row views clicked
        // inside the util's list, told apart by view id, and each row case casts the view's tag to
        // the type it expects.
        switch (view.getId())
        {
            case R.id.journalLikeStatus:
            {
                startActivity(SocialUtil.likeListIntent(this, ((CarRentalTag) view.getTag()).getData()));
            }
            break;

            case R.id.discoverItemLike:
            {
                // With no member, the record is kept and login is started for a result, because
                // the like can only be sent after onActivityResult sees request 194.
                if (member() == null)
                {
                    mLastLikeRecord = ((CarRentalTag) view.getTag()).getData();

                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 194);
                }
                else
                {
                    SocialUtil.doLike(this, ((CarRentalTag) view.getTag()).getData());
                }
            }
            break;

            case R.id.searchHotels:
            {
                HotelSearchCallbackRouter hotelSearchCallbackRouter = new HotelSearchCallbackRouter(this, 2);

                HotelsResultCallback hotelsResultCallback = new HotelsResultCallback(5, hotelSearchCallbackRouter, this);

                // The current options go along under "_DATA", so the suggestion screen starts from
                // what is already chosen.
                Intent intent = new Intent(this, PoiCitySuggestionActivity.class).putExtra("_DATA", mHotelsSearchUtil.getPOIsHotelOpts()).putExtra("item", 2);

                mAskCityHelper.launch(intent, hotelsResultCallback);
            }
            break;

            case R.id.searchHotelsItem:
            {
                Data data = ((HotelTag) view.getTag()).data();

                // A row whose tag carries no data is ignored, with no event logged.
                if (data != null)
                {
                    ga.logEvent(R.id.Hotel_D_Click_D_HotelItemClick, null);

                    String sid = mHotelsSearchUtil.getCurrentSid();

                    int index = data.sequenceIndex();

                    Intent intent = POIInTripRequest.compoundSpotDetailIntent(this, data);

                    // The sequence extras are added only when both values are usable: an empty sid
                    // or an index equal to DEFAULT_INDEX (0) gives a plain detail intent.
                    if (!TextUtils.isEmpty(sid) && index != DEFAULT_INDEX)
                    {
                        intent.putExtra("_SELECTED_SEQUENCE_SID", sid).putExtra("_SELECTED_SEQUENCE", index);
                    }

                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Stores the city on the util, then sets it on the result of Util.copyViaParcel applied to the
     * util's options and runs a HotelsPickerRunnable with that object 200 ms later on the main
     * thread.
     */
    public static void onCityPicked(HotelsLegacyActivity hotelsSearchActivity, AutoCompleteV2 autoCompleteV2)
    {
        final HotelsSearchUtil hotelsSearchUtil = hotelsSearchActivity.mHotelsSearchUtil;

        hotelsSearchUtil.setAutoCompleteV2(autoCompleteV2);

        final POIsHotelOpts opts = (POIsHotelOpts) Util.copyViaParcel(hotelsSearchUtil.getPOIsHotelOpts());

        opts.setAutoCompleteV2(autoCompleteV2);

        Util.postDelayedOnMainThread(new HotelsPickerRunnable(2, hotelsSearchActivity, opts), 200L);
    }

    /**
     * Sends opts when isSelectedOpts is true, otherwise result, under HotelsResultsActivity._DATA,
     * then logs the search-click event.
     */
    public static void launchResults(HotelsLegacyActivity hotelsSearchActivity, POIsHotelOpts result, POIsHotelOpts opts, boolean isSelectedOpts)
    {
        hotelsSearchActivity.startActivity(new Intent(hotelsSearchActivity, HotelsResultsActivity.class).putExtra(HotelsResultsActivity._DATA, isSelectedOpts ? opts : result));

        hotelsSearchActivity.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
    }

    /**
     * An index of 0 from data.sequenceIndex() counts as no selected sequence in onClick.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Left empty, so changes in network status cause no reaction on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int state, int resId) { }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            // Request ACTION_REQUEST_LOCATION refreshes the search whatever the grant result. The null check covers a
            // result that arrives before onCreate has set the util.
            case AFR.ACTION_REQUEST_LOCATION:
            {
                if (mHotelsSearchUtil != null)
                {
                    mHotelsSearchUtil.onRefresh();
                }
            }
            break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Only the login request matches, and resultCode is not checked: the like is sent
            // whenever a member now exists and a record is waiting.
            case 194:
            {
                if (member() != null && mLastLikeRecord != null)
                {
                    SocialUtil.doLike(this, mLastLikeRecord);
                }
            }
        }
    }
}
