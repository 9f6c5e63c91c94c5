/*
 * Shows hotel results for the POIsHotelOpts passed under _DATA, with city, date range and guest
 * count in header texts. onCreate loads those options, coordinates and city into a
 * HotelsSearchUtil and attaches the list last. Tapping the city opens PoiCitySuggestionActivity.
 * Tapping dates or people opens the options' date picker, and mIsShowOptsDialog keeps a second tap
 * from stacking another one. onCityPicked and onOptsPicked update the header, store the change in
 * the util and refresh it. Row, price and like clicks from the util's list also arrive in onClick.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.AskCityHelper;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.rental.hotels.adapter.list.HotelV2Tag;
import com.talraria.app.rental.hotels.adapter.price.HotelPriceTag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.AutoCompleteV2;

public class HotelsResultsActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.durationText)
    TextView mDurationText;

    @BindView(R.id.peopleText)
    TextView mPeopleText;

    @BindView(R.id.cityText)
    TextView mCityText;

    private POIsHotelOpts mOpts;
    private HotelsSearchUtil mHotelsSearchUtil;
    private AskCityHelper mAskCityHelper;
    /**
     * True from the moment the date picker is shown until onOptsPicked runs, which resets it
     * whatever it is given.
     */
    private boolean mIsShowOptsDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_hotels_result);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        makeStatusTransparent(R.color.white, true);

        // mOpts.getLat() and later calls dereference this with no check, so the launching intent
        // must carry the options.
        mOpts = getIntent().getParcelableExtra(_DATA);

        mAskCityHelper = new AskCityHelper(this, getClass().getName());

        HotelsSearchUtil hotelsSearchUtil = new HotelsSearchUtil(this);

        hotelsSearchUtil.setPOIsHotelOpts(mOpts);
        hotelsSearchUtil.setAutoCompleteV2(mOpts == null ? null : mOpts.getAutoCompleteV2());
        hotelsSearchUtil.setLat(mOpts.getLat());
        hotelsSearchUtil.setLng(mOpts.getLng());

        hotelsSearchUtil.setOnClickListener(this);
        hotelsSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        hotelsSearchUtil.setSearchHotels(mCityText);

        mHotelsSearchUtil = hotelsSearchUtil;

        mCityText.setText(mOpts.getAutoCompleteV2().queryText());
        mDurationText.setText(mOpts.formatDateRange());
        mPeopleText.setText(mOpts.formatGuestsText(this));

        // The list is attached only after the options, city and coordinates are in the util, the
        // same order HotelsLegacyActivity uses.
        hotelsSearchUtil.setRecyclerView(mRecyclerView);
    }

    @Override
    @OnClick({R.id.city, R.id.duration, R.id.people})
    public void onClick(View view)
    {
        // Handles the header clicks bound by @OnClick and the row, price and like views clicked
        // inside the util's list, each keyed by view id.
        switch (view.getId())
        {
            case R.id.searchHotelsItem:
            case R.id.experienceV2:
            {
                final HotelV2Tag hotelTag = (HotelV2Tag) view.getTag();
                // Both row types carry a HotelV2Tag, and its adapter position goes along with the
                // item.
                mHotelsSearchUtil.openCellDetail(hotelTag.getEntryItem(), hotelTag.getBindingAdapterPosition());
            }
            break;

            case R.id.hotelPrice:
            {
                CarRental.HotelAgent agent = ((HotelPriceTag) view.getTag()).getHotel();

                // A missing agent or an empty URL leaves the click without effect.
                String url = agent == null ? null : agent.url();

                if (!TextUtils.isEmpty(url))
                {
                    Util.openCustomTab(this, url);
                }
            }
            break;

            case R.id.discoverItemLike:
            {
                SocialUtil.doLike(this, ((CarRentalTag) view.getTag()).getData());
            }
            break;

            case R.id.people:
            case R.id.duration:
            {
                // Ignores taps while a picker is already showing, so fast taps on people and
                // duration open only one dialog.
                if (!mIsShowOptsDialog)
                {
                    final HotelsResultsListener callback = new HotelsResultsListener(this);

                    mHotelsSearchUtil.getPOIsHotelOpts().createDatePicker(callback).show(getSupportFragmentManager(), "");
                    mIsShowOptsDialog = true;
                }
            }
            break;

            case R.id.city:
            {
                final HotelsResultsListener hotelsResultsListener = new HotelsResultsListener(this);

                HotelsResultCallback hotelsResultCallback = new HotelsResultCallback(5, hotelsResultsListener, this);

                // Unlike the legacy screen, no current options are sent here, only the "item"
                // extra.
                Intent intent = new Intent(this, PoiCitySuggestionActivity.class).putExtra("item", 2);

                mAskCityHelper.launch(intent, hotelsResultCallback);
            }
            break;
        }
    }

    @Override
    public final void notifyNetworkStatus(int state, int resId){}

    public static void onCityPicked(HotelsResultsActivity hotelsResultsActivity, AutoCompleteV2 result)
    {
        // The header text is changed before the refresh, so it shows the new city while results
        // load.
        String query = result.queryText();

        hotelsResultsActivity.mCityText.setText(query);

        final HotelsSearchUtil hotelsSearchUtil = hotelsResultsActivity.mHotelsSearchUtil;

        hotelsSearchUtil.setAutoCompleteV2(result);
        hotelsSearchUtil.onRefresh();

        hotelsResultsActivity.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
    }

    public static void onOptsPicked(HotelsResultsActivity hotelsResultsActivity, POIsHotelOpts pOIsHotelOpts)
    {
        // A null result leaves the texts and the search unchanged, but the flag below is still
        // cleared so the picker can open again.
        if (pOIsHotelOpts != null)
        {
            hotelsResultsActivity.mDurationText.setText(pOIsHotelOpts.formatDateRange());
            hotelsResultsActivity.mPeopleText.setText(pOIsHotelOpts.formatGuestsText(hotelsResultsActivity));

            final HotelsSearchUtil hotelsSearchUtil = hotelsResultsActivity.mHotelsSearchUtil;

            hotelsSearchUtil.setPOIsHotelOpts(pOIsHotelOpts);
            hotelsSearchUtil.onRefresh();

            hotelsResultsActivity.ga.logEvent(R.id.Hotel_D_Click_D_HotelSearchClick, null);
        }

        hotelsResultsActivity.mIsShowOptsDialog = false;
    }

    /**
     * Intent extra key read in onCreate and written by callers such as
     * HotelsLegacyActivity.launchResults.
     */
    public static final String _DATA = "_DATA";
}
