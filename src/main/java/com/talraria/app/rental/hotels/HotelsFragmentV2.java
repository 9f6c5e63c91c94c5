/*
 * Drives the newer hotel landing screen and is wired like HotelsFragment. onActivityCreated builds
 * a HotelsSearchUtilV2 around the bound views and makes this fragment its click listener. onClick
 * then handles the search box and the landing campaign, hotel, more, city and like views by id.
 * Campaign and hotel taps follow the action attached to their data. A city tap builds an
 * AutoCompleteV2 query and passes it to selectCity, which posts a DispatchTask with the options
 * object after 200 ms. A like tapped while signed out waits in mLastLikeRecord for the login
 * result with request code 194.
 */
package com.talraria.app.rental.hotels;

import app.task.DispatchTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.AskCityHelper;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.rental.hotels.adapter.campaign.HotelCampaignTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotLayoutTag;
import com.talraria.app.rental.hotels.adapter.landing.HotelHotTag;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class HotelsFragmentV2 extends BaseFragment implements View.OnClickListener {

    @BindDimen(R.dimen.t16) int ELEV;
    @BindView(R.id.searchHotels) TextView mSearchHotels;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.bar) View mBar;
    @BindView(R.id.bg) TalrariaImageView mBg;

    /**
     * Set up in onActivityCreated. selectCity and the searchHotels click use it without a null
     * check.
     */
    private HotelsSearchUtilV2 mHotelsSearchUtil;
    private AskCityHelper mAskCityHelper;
    /**
     * Row kept across the login round trip for request code 194.
     */
    private CarRental mLastLikeRecord;

    public static void selectCity(HotelsFragmentV2 fragment, FragmentActivity f, AutoCompleteV2 c)
    {
        // The suggestion is set on the object Util.copyViaParcel returns rather than on
        // mHotelsSearchUtil's own options.
        POIsHotelOpts optsBackup = (POIsHotelOpts) Util.copyViaParcel(fragment.mHotelsSearchUtil.getPOIsHotelOpts());
        optsBackup.setAutoCompleteV2(c);

        // DispatchTask gets the fragment, that options object, the activity and 22, and runs on
        // the main thread 200 ms later.
        Util.postDelayedOnMainThread(new DispatchTask(fragment, optsBackup, f, 22), 200L);
    }

    public static void openResults(HotelsFragmentV2 fragment, POIsHotelOpts o, POIsHotelOpts optsBackup, boolean backup)
    {
        // true sends optsBackup as _DATA and false sends o.
        fragment.startActivity(new Intent(fragment.getActivity(), HotelsResultsActivity.class).putExtra("_DATA", backup ? optsBackup : o));
        fragment.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A null parent drops the root's layout_ attributes; container is not used.
        return inflater.inflate(R.layout.frag_search_hotels_v2, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity f = getActivity();
        mAskCityHelper = new AskCityHelper(f, getClass().getName());

        mBg.setImage("https://assets.tripapp.example/web/bg_hotel.jpg");

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, f, 1));

        HotelsSearchUtilV2 hotelsSearchUtil = new HotelsSearchUtilV2(f);
        hotelsSearchUtil.setOnClickListener(this);
        hotelsSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        hotelsSearchUtil.setSearchHotels(mSearchHotels);
        hotelsSearchUtil.setRecyclerView(mRecyclerView);
        // Stored last, so once non-null it is fully configured; the permission callback relies on
        // that.
        mHotelsSearchUtil = hotelsSearchUtil;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code ACTION_REQUEST_LOCATION_FRAGMENT_HOTEL reloads the list whatever grantResults holds. It does nothing if the
        // view setup has not run yet.
        if (requestCode == AFR.ACTION_REQUEST_LOCATION_FRAGMENT_HOTEL)
        {
            if (mHotelsSearchUtil != null)
            {
                mHotelsSearchUtil.onRefresh();
            }
        }
    }

    @Override
    @OnClick(R.id.searchHotels)
    public void onClick(View v) {
        // Views reach here from the binding and from mHotelsSearchUtil. Each case casts v.getTag()
        // to its own tag type, so an id must keep matching its tag class.
        switch (v.getId()) {
            case R.id.landingHotelCampaign:
                HotelCampaignTag hotelCampaignTag = (HotelCampaignTag) v.getTag();

                Campaign campaign = hotelCampaignTag.getCampaign();
                // A null campaign, action or returned intent ends the case without starting
                // anything.
                DiscoverSuggestionsResult.Extra action = campaign == null ? null : campaign.action();
                // intent is scoped to the whole switch, so later cases assign it without
                // redeclaring. Each case assigns it before reading it.
                Intent intent = action == null ? null : action.click(getActivity());

                if (intent != null)
                {
                    startActivity(intent);
                }

                break;

            case R.id.landingHotelItem:
            case R.id.landingHotelMore:

                DiscoverSuggestionsResult.Extra extra = null;

                // Only landingHotelItem sets extra here. landingHotelMore returns from onClick
                // directly and never reaches the shared intent step below.
                switch (v.getId()) {
                    case R.id.landingHotelItem:
                        Data d = ((HotelHotTag) v.getTag()).getData();
                        extra = d == null ? null : d.action();
                        break;
                    case R.id.landingHotelMore:
                        HotelHotLayoutTag tag = (HotelHotLayoutTag) v.getTag();
                        HotelLandingWrapper wrapper = tag.getDat();

                        // A null wrapper opens nothing; otherwise the layout's urlMore goes to a
                        // custom tab.
                        if (wrapper != null) {
                            Util.openCustomTab(getActivity(), wrapper.getLayout().urlMore());
                        }

                        return;
                }

                intent = extra == null ? null : extra.click(getActivity());

                if (intent != null)
                {
                    startActivity(intent);
                }

                break;

            case R.id.landingHotelCity:
                Data data = (Data) v.getTag();
                City city = data.city();
                Country country = data.country();

                // Only ids that are present become pairs. City 12 with no country gives
                // [city_id=12]; with neither, the list is empty.
                List<DiscoverSuggestionsResult.KeyValue> q = new ArrayList<>();

                if (city != null)
                {
                    q.add(new DiscoverSuggestionsResult.KeyValue("city_id", String.valueOf(city.id())));
                }

                if (country != null)
                {
                    q.add(new DiscoverSuggestionsResult.KeyValue("country_id", String.valueOf(country.id())));
                }

                DiscoverSuggestionsResult.Api api = new DiscoverSuggestionsResult.Api().setQuery(q);

                // The suggestion carries only this action: the query wrapped in an Api, then in an
                // Extra. selectCity puts it on the options object.
                AutoCompleteV2 c = new AutoCompleteV2()
                        .setAction(new DiscoverSuggestionsResult.Extra(api));

                HotelsFragmentV2.selectCity(this, getActivity(), c);
                break;

            case R.id.searchHotels:
                CommonActivity commonActivity = (CommonActivity) getActivity();

                FragmentActivity f = getActivity();
                // The inner HotelsResultCallback, built from 2, this fragment and the activity, is
                // wrapped by one built from 7. The CommonActivity cast throws ClassCastException
                // if the host is another activity type.
                HotelsResultCallback callback = new HotelsResultCallback(7,
                        new HotelsResultCallback(2,
                        this, f), commonActivity);

                intent = new Intent(getActivity(), PoiCitySuggestionActivity.class)
                        .putExtra("_DATA", mHotelsSearchUtil.getPOIsHotelOpts())
                        .putExtra("item", 2)
                        .putExtra("itemType", "city,hotel");

                mAskCityHelper.launch(intent, callback);

                break;

            case R.id.discoverItemLike:
                // Signed out: keep the row and ask for login with code 194. Signed in: like
                // immediately.
                if (member() == null) {
                    mLastLikeRecord = ((CarRentalTag) v.getTag()).getData();
                    startActivityForResult(LogInActivity.newBackwardIntent(getActivity(), new Intent()), 194);
                } else {
                    SocialUtil.doLike(getActivity(), ((CarRentalTag) v.getTag()).getData());
                }
                break;

            case R.id.journalLikeStatus: {
                startActivity(SocialUtil.likeListIntent(getActivity(), ((CarRentalTag) v.getTag()).getData()));
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; a fresh member() check decides whether the saved like is sent.
        if (requestCode == 194) {
            if (member() != null && mLastLikeRecord != null) {
                SocialUtil.doLike(getActivity(), mLastLikeRecord);
            }
        }
    }
}
