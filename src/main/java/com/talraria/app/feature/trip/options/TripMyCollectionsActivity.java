/*
 * A screen titled with the my_collections string, with pull-to-refresh driven by the shared
 * TripConsole. While resumed, it is the console's target: a pull calls notifyObserverOnRefresh,
 * and the spinner is set through notifySwipeRefreshLayout. onPause removes it as the target. It
 * also subscribes for an AnsEvent, on which it finishes.
 */
package com.talraria.app.feature.trip.options;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TripMyCollectionsActivity extends CommonActivity implements TripConsoleTarget
        , SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_attractions_from_collections);

        makeStatusTransparent(R.color.white,true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView)$(R.id.toolbarTitle)).setText(R.string.my_collections);

        // Unregistered when an AnsEvent arrives, which also finishes the activity, or at destroy.
        Events.getInstance().register(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Removing the target on pause keeps console updates from reaching this screen while it is
        // not in the foreground.
        TripConsole.getInstance().removeTarget(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onReceive(Events.AnsEvent event)
    {
        Events.getInstance().unregister(this);

        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Covers the case where the activity is destroyed without an AnsEvent having unregistered
        // it first.
        Events.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onRefresh()
    {
         TripConsole.getInstance().notifyObserverOnRefresh();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        TripConsole.getInstance().setTarget(this);
    }

    @Override
    public final void notifySwipeRefreshLayout(boolean refresh)
    {
        // The TripConsoleTarget hook for the refresh indicator: true shows the spinner and false
        // hides it.
        mSwipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * These target hooks have nothing to update on this screen and do nothing.
     */
    @Override
    public final void notifyBtnReplace(View.OnClickListener listener, String distance, FloatingActionButton... btn)
    {
    }

    @Override
    public final void updateJournalPublishCount()
    {
    }

    @Override
    public final void notifyDraftPublish()
    {
    }

    @Override
    public final void notifyRefreshUserInfo()
    {

    }
}
