/*
 * Drives a hotel search screen. onActivityCreated builds a HotelsSearchUtil around the bound swipe
 * layout, list and search box, and makes this fragment that helper's click listener. Taps on the
 * search box and on list rows therefore all arrive in onClick, which dispatches them by view id.
 * selectCity and openResults are static and take the fragment explicitly. A like tapped while
 * signed out waits in mLastLikeRecord until the login activity returns with request code 194.
 */
package com.talraria.app.rental.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.talraria.app.feature.explore.enter.AskCityHelper;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.rental.hotels.adapter.list.HotelV2Tag;
import com.talraria.app.rental.hotels.adapter.price.HotelPriceTag;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.google.android.material.appbar.AppBarLayout;

@Deprecated
public class HotelsFragment extends BaseFragment implements View.OnClickListener {

    @BindDimen(R.dimen.t16) int ELEV;
    @BindView(R.id.searchHotels) TextView mSearchHotels;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.bar) View mBar;
    @BindView(R.id.bg) TalrariaImageView mBg;

    /**
     * Created and configured in onActivityCreated. selectCity and onClick dereference it without a
     * null check, so they must not run before that.
     */
    private HotelsSearchUtil mHotelsSearchUtil;
    private AskCityHelper mAskCityHelper;
    /**
     * Row saved when a like is tapped while signed out; onActivityResult reads it for request code
     * 194.
     */
    private CarRental mLastLikeRecord;

    public static void selectCity(HotelsFragment fragment, AutoCompleteV2 c)
    {
        // The suggestion is set on the object returned by Util.copyViaParcel, and that object is
        // passed on, instead of writing to mHotelsSearchUtil's options directly.
        POIsHotelOpts optsBackup = (POIsHotelOpts) Util.copyViaParcel(fragment.mHotelsSearchUtil.getPOIsHotelOpts());
        optsBackup.setAutoCompleteV2(c);

        // Runs on the main thread 200 ms later rather than inline; HotelsPickerRunnable gets 1,
        // the fragment and the options object.
        Util.postDelayedOnMainThread(new HotelsPickerRunnable(1, fragment, optsBackup), 200L);
    }

    public static void openResults(HotelsFragment fragment, POIsHotelOpts o, POIsHotelOpts optsBackup, boolean backup)
    {
        // backup picks which options become the _DATA extra: true sends optsBackup, false sends o.
        fragment.startActivity(new Intent(fragment.getActivity(), HotelsResultsActivity.class).putExtra("_DATA", backup ? optsBackup : o));
        fragment.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent the layout root's layout_ attributes are ignored, because there is no
        // container to build layout params from; container is unused.
        return inflater.inflate(R.layout.activity_search_hotels, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity f = getActivity();
        mAskCityHelper = new AskCityHelper(f, getClass().getName());

        mBg.setImage("https://assets.tripapp.example/web/bg_hotel.jpg");

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, f, 0));

        HotelsSearchUtil hotelsSearchUtil = new HotelsSearchUtil(f);
        hotelsSearchUtil.setOnClickListener(this);
        hotelsSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        hotelsSearchUtil.setSearchHotels(mSearchHotels);
        hotelsSearchUtil.setRecyclerView(mRecyclerView);
        // Assigned only after every setter has run, so a non-null mHotelsSearchUtil is already
        // fully configured.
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
        // Each case casts v.getTag() to the tag class its view carries, so a view id and its tag
        // class must stay matched or the cast throws.
        switch (v.getId()) {
            case R.id.searchHotels:
                CommonActivity c = (CommonActivity) getActivity();
                HotelSearchCallbackRouter callbackRouter = new HotelSearchCallbackRouter(this, 1);

                HotelsResultCallback callback = new HotelsResultCallback(5,
                        callbackRouter, c);

                Intent intent = new Intent(getActivity(), PoiCitySuggestionActivity.class)
                        .putExtra("_DATA", mHotelsSearchUtil.getPOIsHotelOpts())
                        .putExtra("item", 2)
                        .putExtra("itemType", "city,hotel");

                // The suggestion screen gets the current options, item 2 and itemType
                // "city,hotel"; AskCityHelper.launch receives both this intent and the callback
                // built above.
                mAskCityHelper.launch(intent, callback);
                break;
            case R.id.hotelPrice: {
                CarRental.HotelAgent agent = ((HotelPriceTag) v.getTag()).getHotel();
                // A null agent gives a null url, and TextUtils.isEmpty treats null and "" alike,
                // so neither opens a tab.
                String url = agent == null ? null : agent.url();

                if (!TextUtils.isEmpty(url)) {
                    Util.openCustomTab(getActivity(), url);
                }
                break;
            }
            case R.id.experienceV2:
            case R.id.searchHotelsItem:
                HotelV2Tag tag = (HotelV2Tag) v.getTag();
                mHotelsSearchUtil.openCellDetail(tag.getEntryItem(), tag.getBindingAdapterPosition());
                break;
            case R.id.discoverItemLike:
                // Signed out: keep the row and start login with request code 194, and the like is
                // sent in onActivityResult. Signed in: like at once.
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

        // resultCode is not checked. member() is asked again instead, so a cancelled login that
        // leaves no member sends nothing.
        if (requestCode == 194) {
            if (member() != null && mLastLikeRecord != null) {
                SocialUtil.doLike(getActivity(), mLastLikeRecord);
            }
        }
    }
}
