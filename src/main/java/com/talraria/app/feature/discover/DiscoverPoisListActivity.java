/*
 * Shows the points of interest for one discover entry passed in the intent under "_ID". onCreate
 * sets the title, a vertical list with equal dividers and a refresh view used only as a loading
 * indicator, then requests the entry's POIs from PoiBank. The callback inserts ads, sets a new
 * POIsAdapter and stops the indicator. Card clicks arrive in onClick, which opens the spot's
 * detail screen with a scene transition and logs an analytics event.
 */
package com.talraria.app.feature.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiTag;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.explore.enter.adapter.POIsAdapter;
import com.talraria.app.util.Util;

import java.util.List;

public class DiscoverPoisListActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.contentPanel)
    public RecyclerView mRecyclerView;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDimen(2131165898)
    public int DIVIDE;

    /**
     * Running total of POIs received; each reply adds its list size, with a null list counting as
     * zero.
     */
    public int loadedCount;

    /**
     * Left empty, so network status changes do not affect this screen.
     */
    @Override
    public void notifyNetworkStatus(int status, int type) {

    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();

        if (vId == R.id.card_view)
        {
            // The card's tag must be a PoiTag, whose data() supplies the spot to open.
            PoiTag poiTag = (PoiTag) v.getTag();

            startActivity(POIInTripRequest.compoundSpotDetailIntent(DiscoverPoisListActivity.this, poiTag.data()).putExtra("IS_FROM_DISCOVER", true), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());

            ga.logEvent(R.id.Discover_D_Click_D_CityDetails, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discover_pois);

        Intent intent = getIntent();
        // The entry must be present in the intent, because its title and id are read below without
        // a null check.
        DiscoverEntryItem entryItem = intent.getParcelableExtra("_ID");

        TripPlansActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mTitle.setText(entryItem.title());

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1F);
        // Disabled so the user cannot pull to refresh; the view only shows the progress of the
        // single request.
        mSwipeRefreshLayout.setEnabled(false);

        int direction = RecyclerView.VERTICAL;

        LinearLayoutManager manager = new LinearLayoutManager(this, direction, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(DIVIDE, DIVIDE, DIVIDE, DIVIDE));

        Member member = member();

        // The indicator starts in the state returned by request(). A signed-in member sends
        // objectId and token joined by an underscore, and no member sends no token. The URL
        // carries the entry id and language code, so id 42 with code en gives
        // api/discover/pois/42?hl=en.
        mSwipeRefreshLayout.setRefreshing(
                PoiBank.instance()
                        .request(
                                new PoiBank.Builder()
                                        .setContext(this)
                                        .setDomain(PoiBank.Domain.DISCOVER)
                                        .setAuthToken((member == null) ? null : member.getObjectId() + "_" + member.getToken())
                                        .setUrl(String.format("api/discover/pois/%1$s?hl=%2$s", entryItem.id(), AppParams.instance.languageCode()))
                                        .setClass(DiscoverPoisResult.class),
                                ReqCode.GET_DISCOVER,
                                (RequestApi.Callback<DiscoverPoisResult>) (context, extra, reply) ->
                                {
                                    // A null refresh view means the view bindings were cleared, so
                                    // the reply is dropped.
                                    if (mSwipeRefreshLayout != null)
                                    {
                                        DiscoverPoisResult result = (DiscoverPoisResult) reply;
                                        if (result != null && result.isOK())
                                        {
                                            List<Data> list = result.data();
                                            loadedCount += (list == null) ? 0 : list.size();

                                            // Ads go into the same list before the adapter is
                                            // built, so they appear as rows; loadedCount was
                                            // updated before this and counts only POIs.
                                            POIsFragment.addAdItem(list);

                                            POIsAdapter adapter = new POIsAdapter(context, list, this, null);
                                            adapter.useDiscoverAdLabel();
                                            mRecyclerView.setAdapter(adapter);
                                        }

                                        // Runs whether or not the reply succeeded, so the
                                        // indicator stops in both cases.
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        )
        );
    }
}
