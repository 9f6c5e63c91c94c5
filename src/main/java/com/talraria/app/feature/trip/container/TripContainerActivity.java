package com.talraria.app.feature.trip.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerAdapter;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of one trip container ("_trip_container"): its cover, name and dates, then a row per
 * layout of the container (itineraries, files and notes, collections, year review...). Tapping a
 * row opens the screen of that layout; the date opens the setup of the container and the member
 * icon its travel group.
 */
public class TripContainerActivity extends OffLineActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    // Bound by TripContainerActivity_ViewBinding.
    SocialEventsBtn mSocialBtn;
    TalrariaImageView mCover;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    TextView mDate;
    View mAddFriends1;

    TripContainerRequest.TripContainer mTripContainer;
    TripContainerAdapter mAdapter;

    /**
     * Shows the toolbar title only once the header has collapsed, so the name is not shown twice
     * while the cover is visible.
     */
    public static void bindCollapsingTitle(AppBarLayout appBarLayout)
    {
        final View title = appBarLayout.findViewById(R.id.toolbarTitle);
        if (title == null) return;

        title.setAlpha(0f);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            int range = layout.getTotalScrollRange();
            title.setAlpha(range == 0 ? 1f : Math.min(1f, Math.abs(verticalOffset) / (float) range));
        });
    }

    /** Opens the itinerary tripId of the container, as its owner or as a group member. */
    public static Intent buildPlansEditIntent(Context context, String tripId, TripContainerRequest.TripContainer container)
    {
        Intent intent = new Intent(context, TripPlansEditActivity.class)
                .putExtra(TripPlansEditActivity._TRIP_ID, tripId)
                .putExtra(TripPlansEditActivity._IS_FROM_DISCOVER_PERSONAL_LAYOUT, true);

        if (container != null)
        {
            intent.putExtra(TripPlansEditActivity.SHARE_ENTRY, container.entryPoint())
                    .putExtra("_trip_container", container);
            if (container.owner() != null) intent.putExtra("userId", container.owner().userId());
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container);
        initActionBar(this, (Toolbar) findViewById(R.id.toolBar));
        bindCollapsingTitle((AppBarLayout) findViewById(R.id.appBarLayout));

        mTripContainer = getIntent().getParcelableExtra("_trip_container");
        if (mTripContainer == null)
        {
            finish();
            return;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new TripContainerAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        bindContainer();
    }

    @Override
    public void notifyNetworkStatus(int newStatus, int oldStatus)
    {
        // The rows come from the stored container, so they stay as they are offline; only the
        // member button needs the network.
        if (mAddFriends1 != null) mAddFriends1.setEnabled(isNetworkAvailable());
    }

    /** Fills the header and one row per action button and per layout of mTripContainer. */
    final void bindContainer()
    {
        TripContainerRequest.TripContainer container = mTripContainer;

        ((TextView) findViewById(R.id.title)).setText(container.name());
        ((TextView) findViewById(R.id.toolbarTitle)).setText(container.name());
        mDate.setText(container.during());
        if (container.cover() != null) mCover.setImage(container.cover().photoLink(false));

        ArrayList<TripContainerWrapper> rows = new ArrayList<>();

        List<DiscoverLayoutRequest.DiscoverActionButton> buttons = container.actionButtons();
        if (buttons != null)
        {
            for (DiscoverLayoutRequest.DiscoverActionButton button : buttons)
            {
                rows.add(new TripContainerWrapper(new DiscoverTopWrapper(button)));
            }
        }
        mAdapter.setActionButtons(buttons);

        // Consecutive small layouts share a row (two cells); a large one takes a row alone.
        ArrayList<TripContainerRequest.TripContainerLayout> smallRow = null;
        List<TripContainerRequest.TripContainerLayout> layouts = container.layouts();
        if (layouts != null)
        {
            for (TripContainerRequest.TripContainerLayout layout : layouts)
            {
                if (TripContainerWrapper.StyleSize.L.equals(layout.style()))
                {
                    ArrayList<TripContainerRequest.TripContainerLayout> one = new ArrayList<>();
                    one.add(layout);
                    rows.add(new TripContainerWrapper(one));
                    smallRow = null;
                }
                else if (smallRow == null || smallRow.size() == 2)
                {
                    smallRow = new ArrayList<>();
                    smallRow.add(layout);
                    rows.add(new TripContainerWrapper(smallRow));
                }
                else
                {
                    smallRow.add(layout);
                }
            }
        }

        mAdapter.clearWrappers();
        mAdapter.addWrappers(rows);
    }

    @Override
    public void onRefresh()
    {
        // Reads the container again from the local database, where sync keeps it current.
        TripContainerRequest.TripContainerResult stored = new TripContainerRequest(mTripContainer.id()).query(this, ReqCode.QUERY_MY_TRIP);
        if (stored != null && stored.data() != null)
        {
            mTripContainer = stored.data();
            bindContainer();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();

        if (id == R.id.date || id == R.id.config || id == R.id.title || id == R.id.stuffTitle)
        {
            if (mTripContainer.canEdit())
            {
                startActivity(new Intent(this, TripContainerSetupActivity.class).putExtra("_trip_container", mTripContainer));
            }
            return;
        }

        if (id == R.id.addFriends1 || id == R.id.socialBtn)
        {
            SharedTripMgr mgr = SharedTripMgr.getInstance();
            mgr.setEntryPoint(mTripContainer.entryPoint());
            mgr.clearSendItineraryToMember();
            mgr.prepare();
            TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(mTripContainer.id()));
            startActivity(new Intent(this, BrowseMembersActivity.class));
            return;
        }

        if (!(v.getTag() instanceof TripContainerRequest.TripContainerLayout)) return;

        TripContainerRequest.TripContainerLayout layout = (TripContainerRequest.TripContainerLayout) v.getTag();
        TripContainerRequest.ExtraData extras = layout.extras();
        if (extras != null && Boolean.FALSE.equals(extras.clickable()))
        {
            if (!TextUtils.isEmpty(extras.clickableFalseReason()))
            {
                android.widget.Toast.makeText(this, extras.clickableFalseReason(), android.widget.Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Class<?> screen;
        switch (String.valueOf(layout.type()))
        {
            case TripContainerWrapper.ContainerCellType.ITINERARIES:
                screen = TripContainerItemListActivity.class;
                break;
            case TripContainerWrapper.ContainerCellType.FILES_NOTES:
                screen = TripContainerFilesActivity.class;
                break;
            case TripContainerWrapper.ContainerCellType.COLLECTIONS:
                screen = TripContainerCollectionsActivity.class;
                break;
            case TripContainerWrapper.ContainerCellType.SUMMARY_IMAGE:
                screen = TripContainerYearReviewActivity.class;
                break;
            default:
                screen = null;
                break;
        }

        if (screen != null)
        {
            startActivity(new Intent(this, screen)
                    .putExtra("_trip_container", mTripContainer)
                    .putExtra("_layout", layout));
        }
    }
}
