/*
 * Drives the SIM and WiFi rental landing screen: an options panel built from SimWiFiOptsTag sits
 * above a pull-to-refresh list run by SimWiFiSearchUtil. onCreate builds the panel and the search
 * helper, then requests the filter data. When that data arrives, applyFilterResult fills the
 * panel, keeps a blank snapshot of its options, lays any caller-supplied options over it and
 * refreshes the list. Clicks come back through onClick, which handles likes (sending guests
 * through login first), like lists, opening a product and starting a search.
 */
package com.talraria.app.rental.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.network.adapter.tag.SimWiFiOptsTag;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.rental.network.request.SimWiFiRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Country;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class SimWiFiActivity extends OffLineActivity implements View.OnClickListener {

    public final static String _FROM = "_FROM";
    public final static String _DATA = "_DATA";

    @BindDimen(R.dimen.t16) int ELEV;

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.optional) ViewGroup mOptional;
    @BindView(R.id.bg) TalrariaImageView mBg;
    @BindView(R.id.toolBar) Toolbar mToolBar;
    @BindView(R.id.bar) TextView mBar;

    /**
     * Options snapshot taken after the filters fill the panel but before caller options are
     * applied; null until the filter request succeeds.
     */
    private SimWiFiOptions mEmptyOpts;
    private SimWiFiOptsTag mSimWiFiOptTag;
    private SimWiFiSearchUtil mSimWiFiSearchUtil;

    /**
     * Row a guest tried to like, kept so the like can be sent once login returns.
     */
    private SimWiFiRequest.SimWiFiElement mLastLikeRecord;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_wifi);

        ga.track(R.id.SIM_D_Show_D_SIMLandingLoad, null);

        mBg.setImage("https://assets.travel.example/web/img_sim.jpg");
        makeStatusTransparent(true);

        SimWiFiOptsTag simWiFiOptsTag = mSimWiFiOptTag = new SimWiFiOptsTag(this, mOptional, this);

        mOptional.addView(simWiFiOptsTag.itemView);
        initActionBar(this, mToolBar);

        SimWiFiSearchUtil simWiFiSearchUtil = mSimWiFiSearchUtil = new SimWiFiSearchUtil(this);
        // With no _FROM extra the entry point defaults to LANDING_PAGE.
        simWiFiSearchUtil.setFrom(getIntent().getIntExtra(_FROM, SimWiFiOptions.Entry.LANDING_PAGE));
        simWiFiSearchUtil.setOnClickListener(this);
        simWiFiSearchUtil.setSwipeRefreshLayout(mSwipeRefreshLayout);
        simWiFiSearchUtil.setRecyclerView(mRecyclerView);

        // The response goes to the static applyFilterResult, which checks that the activity is
        // still usable before touching its views.
        SimWiFiSearchUtil.requestFilters(this, (ctx, reqCode, result) -> applyFilterResult(this, simWiFiSearchUtil, result));

        // Line breaks in the string are dropped so the bar shows it on one line.
        mBar.setText(getString(R.string._stay_connected_while_abroad).replace("\n", ""));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    @Override
    public final void notifyNetworkStatus(int connectivityStatus, int orientation)
    {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

      // 194: returning from the login screen started by a like
      if (requestCode == 194 && member() != null)
      {
          // The like is replayed only if login produced a member and a row was waiting.
          if (mLastLikeRecord != null)
          {
              SocialUtil.doLike(this, mLastLikeRecord);
          }
      }
    }

    @Override
    public void onClick(View view)
    {
        // Each row case reads its element from the RentalTag stored as the clicked view's tag.
        switch (view.getId())
        {
            case R.id.discoverItemLike:
                // A guest's like is held in mLastLikeRecord and login is started with request code
                // 194, so onActivityResult can finish the like.
                if (member() == null)
                {
                    mLastLikeRecord = ((RentalTag) view.getTag()).getSimWiFiElement();
                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 194);
                }
                else
                {
                    SocialUtil.doLike(this, ((RentalTag) view.getTag()).getSimWiFiElement());
                }
                return;
            case R.id.journalLikeStatus:
                startActivity(SocialUtil.likeListIntent(this, ((RentalTag) view.getTag()).getSimWiFiElement()));
                return;
            case R.id.simWiFiItem:
            {
                SimWiFiRequest.SimWiFiElement element = ((RentalTag) view.getTag()).getSimWiFiElement();

                // Before the filters arrive, mEmptyOpts is null and is passed on as null.
                // Otherwise it is flagged empty, so applyRangeStart will take its start date from
                // a picker range.
                if (null != mEmptyOpts)
                {
                    mEmptyOpts.markEmpty();
                }

                SocialUtil.productOfSections(this, element, mEmptyOpts);
                return;
            }
            case R.id.simWiFiSearch:
                // The results screen receives the panel's current options under _DATA.
                startActivity(new Intent(this, SimWiFiResultsActivity.class)
                .putExtra(_DATA, mSimWiFiOptTag.readOptions()));
            default:
                return;
        }
    }

    public static void applyFilterResult(SimWiFiActivity simWiFiActivity, SimWiFiSearchUtil simWiFiSearchUtil, Result result)
    {
        // Returns without changes when the activity is finishing, its views are unbound, the panel
        // is missing, or the result is of another type or not OK.
        if (simWiFiActivity.isFinishing() || null == simWiFiActivity.mSwipeRefreshLayout || null == simWiFiActivity.mSimWiFiOptTag || !(result instanceof SimWiFiFilterRequest.SimWiFiFilterResult) || !result.isOK())
        {
            return;
        }

        final SimWiFiFilterRequest.SimWiFiFilterResult filterResult = (SimWiFiFilterRequest.SimWiFiFilterResult) result;
        final List<Country> countries = filterResult.countries();
        final List<SimWiFiFilterRequest.SimWiFiFilterType> types = filterResult.type();
        final DayPickerRange days = filterResult.days();
        final DatePickerRange date = filterResult.date();

        // The panel's options as read before the filters were applied, kept for the case with no
        // caller options below.
        SimWiFiOptions copiedOpts = (SimWiFiOptions) Util.copyViaParcel(simWiFiActivity.mSimWiFiOptTag.readOptions());

        // Options a caller passed in; null when the screen was opened without them.
        SimWiFiOptions perOpts = simWiFiActivity.getIntent().getParcelableExtra(_DATA);

        SimWiFiOptsTag simWiFiOptsTag = simWiFiActivity.mSimWiFiOptTag;

        simWiFiOptsTag.setCountries(countries);
        simWiFiOptsTag.setTypes(types);
        simWiFiOptsTag.setDays(days);
        simWiFiOptsTag.setDurationRange(date, true);
        // Search is allowed only when both the country list and the type list have entries.
        simWiFiOptsTag.setSearchEnabled(!countries.isEmpty() && !types.isEmpty());

        simWiFiActivity.mEmptyOpts = (SimWiFiOptions) Util.copyViaParcel(simWiFiActivity.mSimWiFiOptTag.readOptions());

        // Caller options are laid over the filled panel, which is why mEmptyOpts is captured
        // first.
        simWiFiActivity.mSimWiFiOptTag.applyOptions(perOpts);

        SimWiFiOptions simWiFiOptions = simWiFiActivity.mSimWiFiOptTag.readOptions();

        // Without caller options, the pre-filter snapshot is kept but takes its rental days and
        // start date from the panel. For example, a panel reading 5 days gives the snapshot 5 days
        // while its other fields stay as first read.
        if (null == perOpts)
        {
            copiedOpts.setRentalDays(simWiFiOptions.rentDuration());
            copiedOpts.setYear(simWiFiOptions.getYear());
            copiedOpts.setMonth(simWiFiOptions.getMonth());
            copiedOpts.setDay(simWiFiOptions.getDay());
            simWiFiOptions = copiedOpts;
        }

        // The list is reloaded with the chosen options.
        simWiFiSearchUtil.setOptions(simWiFiOptions);
        simWiFiSearchUtil.onRefresh();
    }
}
