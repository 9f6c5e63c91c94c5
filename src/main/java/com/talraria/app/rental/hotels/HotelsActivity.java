/*
 * Screen for searching hotels: it builds the layout, hands its views to HotelsSearchUtil, and
 * handles clicks for the search bar, hotel rows and like buttons. Tapping search opens the city
 * suggestion screen through AskCityHelper, a chosen suggestion is applied through
 * applyCitySuggestion, and launchResults opens HotelsResultsActivity. Liking while logged out
 * stores the item and replays the like once the login screen returns with request code 194.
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
public class HotelsActivity extends OffLineActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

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

    private HotelsSearchUtil mHotelsSearchUtil;
    private AskCityHelper mAskCityHelper;

    /**
     * Item the user tried to like while logged out; onActivityResult likes it once a member
     * exists.
     */
    private CarRental mLastLikeRecord;

    @Override
    public void notifyNetworkStatus(int oldState, int newState) {
    }

    @OnClick(R.id.searchHotels)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.searchHotels:
                HotelSearchCallbackRouter router = new HotelSearchCallbackRouter(this, 0);
                HotelsResultCallback hotelsResultCallback = new HotelsResultCallback(5, router, this);

                // The suggestion screen gets the current search options under "_DATA"; its answer
                // is handled by hotelsResultCallback.
                Intent searchIntent = new Intent(this, PoiCitySuggestionActivity.class)
                        .putExtra("_DATA", mHotelsSearchUtil.getPOIsHotelOpts())
                        .putExtra("itemType", "city,hotel");
                mAskCityHelper.launch(searchIntent, hotelsResultCallback);
                break;

            case R.id.searchHotelsItem:
                Data data = ((HotelTag) view.getTag()).data();
                if (data != null) {
                    ga.logEvent(R.id.Hotel_D_Click_D_HotelItemClick, null);

                    String sid = mHotelsSearchUtil.getCurrentSid();
                    int selectedIndex = data.sequenceIndex();

                    Intent intent = POIInTripRequest.compoundSpotDetailIntent(this, data);

                    // Sequence extras are added only when a search id exists and the item's index
                    // is non-zero; otherwise the detail screen opens with just the data.
                    if (!TextUtils.isEmpty(sid) && selectedIndex != 0) {
                        intent.putExtra("_SELECTED_SEQUENCE_SID", sid)
                                .putExtra("_SELECTED_SEQUENCE", selectedIndex);
                    }

                    startActivity(intent);
                }
                break;

            case R.id.discoverItemLike:
                // Without a member the like is deferred: the record is saved and login is started
                // with request 194, the same code onActivityResult checks.
                if (member() == null) {
                    mLastLikeRecord = ((CarRentalTag) view.getTag()).getData();
                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 194);
                } else {
                    SocialUtil.doLike(this, ((CarRentalTag) view.getTag()).getData());
                }
                break;

            case R.id.journalLikeStatus:
                startActivity(SocialUtil.likeListIntent(this, ((CarRentalTag) view.getTag()).getData()));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bound views are used just below, so everything that touches them must stay after
        // this call.
        setContentView(R.layout.activity_search_hotels);

        mAskCityHelper = new AskCityHelper(this, getClass().getName());

        mBg.setImage("https://assets.example/web/bg_hotel.jpg");

        makeStatusTransparent(true);

        initActionBar(this, mToolBar);

        mAppBarLayout.addOnOffsetChangedListener(new HotelAppBarOffsetListener(this, 0));

        // The util is fully configured before being stored in mHotelsSearchUtil, which the click,
        // permission and suggestion paths all read.
        HotelsSearchUtil hotelsSearchUtil = new HotelsSearchUtil(this);
        hotelsSearchUtil.setOnClickListener(this);
        hotelsSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        hotelsSearchUtil.setSearchHotels(mSearchHotels);
        hotelsSearchUtil.setRecyclerView(mRecyclerView);

        mHotelsSearchUtil = hotelsSearchUtil;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Replays the deferred like only when a member now exists; resultCode is not checked.
        if (requestCode == 194
                && member() != null
                && mLastLikeRecord != null) {
            SocialUtil.doLike(this, mLastLikeRecord);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes on any result for request ACTION_REQUEST_LOCATION, whatever grantResults holds.
        if (requestCode == AFR.ACTION_REQUEST_LOCATION) {
            if (mHotelsSearchUtil != null)
                mHotelsSearchUtil .onRefresh();
        }
    }

    /**
     * Static entry point for a chosen suggestion: the util gets it, and the options returned by
     * copyViaParcel get it too before being passed to HotelsPickerRunnable, posted with a 200 ms
     * delay. The activity's mHotelsSearchUtil must already be set, so this must not run before
     * onCreate.
     */
    public static void applyCitySuggestion(HotelsActivity activity, AutoCompleteV2 data) {
        activity.mHotelsSearchUtil.setAutoCompleteV2(data);

        POIsHotelOpts opt = (POIsHotelOpts) Util.copyViaParcel(activity.mHotelsSearchUtil.getPOIsHotelOpts());
        opt.setAutoCompleteV2(data);

        Util.postDelayedOnMainThread(new HotelsPickerRunnable(0, activity, opt), 200L);
    }

    /**
     * When trip is true defOpts are sent instead of opt; the search click is logged after the
     * activity start is requested.
     */
    public static void launchResults(HotelsActivity activity, POIsHotelOpts opt, POIsHotelOpts defOpts, boolean trip) {
        activity.startActivity(new Intent(activity, HotelsResultsActivity.class)
                .putExtra("_DATA", trip ? defOpts : opt));
        activity.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
    }
}
