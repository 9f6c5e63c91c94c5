/*
 * Base screen that puts each layout passed to setContentView(int) inside a frame, together with a
 * mode-switcher bar, and recolours the action bar when the network status changes. registerNetwork
 * subscribes the activity to the NetworkMgr singleton. notifyStatus then rebuilds the bar colour
 * through onlineModeSwitch, applies it, and hands off to the subclass's notifyNetworkStatus. The
 * switcher is only updated once setContentView(int) has created mModeSwitcher; before that, only
 * the colour changes. The static helpers are meant for other screens as well: toolbar and app bar
 * setup, trip cover and description, and a menu check that depends on the offline state.
 */
package com.talraria.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSearchActivity;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Date;

public abstract class OffLineActivity extends CommonActivity implements NetworkMgr.NetworkMgrCallback, ReconnectIntent
{
    /**
     * Matches the currentStatus 0 case in onlineModeSwitch, which is the only case that shows the
     * switcher.
     */
    public static final int STATUS_OFFLINE = 0;
    protected FrameLayout mBigParentPanel;
    /**
     * Holds the last drawable built by notifyStatus, which is also the one applied to the support
     * action bar.
     */
    protected ColorDrawable mActionBarBg;

    /**
     * Stays null until setContentView(int) inflates it; onlineModeSwitch skips switcher updates
     * while it is null.
     */
    private View mModeSwitcher;

    /**
     * Shrinks linearly as offset grows; e.g. offset 0.5, scale 1 and an action bar height of 56 px
     * give 0.85 * 56 = 47.6.
     */
    public static float calculateTripPlanAvatarSize(Context context, float offset, float scale) {
        // Maps offset 0..1 to a factor of 1.0..0.7, so a fully collapsed bar keeps 70% of the
        // size.
        double coverSize = (1.0F - offset) * 0.3 + 0.7F;
        return (float) (coverSize * (scale * Util.getActionBarHeight(context)));
    }

    /**
     * Returns the same RecyclerView so the call can be chained; the divider uses zero insets, and
     * a null detector adds no scroll listener.
     */
    public static RecyclerView compoundRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, ScrollDetector scrollDetector, boolean needDividerItemDecorator)
    {
        recyclerView.setLayoutManager(layoutManager);

        if (needDividerItemDecorator)
        recyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(0, 0, 0, 0));

        if (scrollDetector != null)
        recyclerView.addOnScrollListener(scrollDetector);

        return recyclerView;
    }

    /**
     * Sets up the toolbar first; the app bar is resized and gets the offset listener only when it
     * is non-null.
     */
    public static void initActionBar(AppCompatActivity activity, Toolbar toolbar, AppBarLayout appBarLayout, int[] wh, AppBarLayout.OnOffsetChangedListener callback)
    {
        initActionBar(activity, toolbar);

        if (appBarLayout != null)
        {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Default height is 32% of the screen height, e.g. 1920 px gives 614.
            int defHeight = (int) (metrics.heightPixels * 0.32F);

            // Uses integer maths; e.g. width 1080 with wh {1600, 900} gives 0.32 * 607 = 194, so
            // the 614 default wins; a zero or negative size keeps the layout's own height.
            if (wh != null && wh[0] > 0 && wh[1] > 0)
            appBarLayout.getLayoutParams().height = Math.max((int) (0.32F * (metrics.widthPixels * wh[1] / wh[0])), defHeight);

            appBarLayout.addOnOffsetChangedListener(callback);
        }
    }

    public static void initActionBar(AppCompatActivity activity, Toolbar toolbar)
    {
        activity.setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

        // A toolbar whose action bar comes back null is set but gets no up arrow.
        if (actionBar != null)
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * textViews needs at least two entries: the name goes in [0] and the duration, measured
     * against now, in [1]; a null first view or null day does nothing.
     */
    public static void loadDescription(TripRequest day, TextView[] textViews, boolean hasTextShadow)
    {
        if (textViews[0] != null && day != null)
        {
            textViews[0].setText(day.tripName());

            Util.setCoverDuration(day, textViews[1], new Date());

            if (hasTextShadow)
            {
                Util.fadeInTextShadow(textViews[0]);
                Util.fadeInTextShadow(textViews[1]);
            }
        }
    }

    public static View.OnClickListener modeSwitchOnClickListener(Activity activity, int currentStatus, ReconnectIntent reconnectIntent)
    {
        return new RestartLoginClickListener(activity, currentStatus, reconnectIntent);
    }

    /**
     * Returns the bar colour and sets up the optional switcher. Status 0 shows "switch to online"
     * with the offline colour; status 1 keeps the switcher invisible with the primary colour;
     * other statuses hide it.
     */
    public static final ColorDrawable onlineModeSwitch(AppCompatActivity activity, View modeSwitcher, int currentStatus, int colorResId, ReconnectIntent reconnectIntent)
    {
        boolean toOnline = currentStatus == 0;

        if (modeSwitcher != null)
        {
            int visibility = View.INVISIBLE;

            if (currentStatus == 0 || currentStatus == 1)
            {
                ((TextView) modeSwitcher.findViewById(R.id.online_mode_switcher)).setText(toOnline ? R.string.snack_switch_to_online : R.string.snack_switch_to_offline);
                modeSwitcher.setOnClickListener(modeSwitchOnClickListener(activity, currentStatus, reconnectIntent));

                // For status 1 the text and click listener are still set, so the bar is ready once
                // it is shown.
                visibility = currentStatus == 0 ? View.VISIBLE : View.INVISIBLE;
            }

            modeSwitcher.setVisibility(visibility);
        }

        int colorId = R.color.offline;

        // colorResId is used as it stands, as a colour int, for statuses other than 0, 1 and 3;
        // with defaultActionBarColor's 0 that gives a fully transparent drawable.
        int primaryColor = currentStatus == 0 || currentStatus == 1 ?
        activity.getResources().getColor(toOnline ? colorId : R.color.primary) :
        currentStatus == 3 ?
        activity.getResources().getColor(colorId) :
        colorResId;

        return new ColorDrawable(primaryColor);
    }

    public static void paintCover(TripRequest tripRequest, TalrariaImageView imageView, int radius)
    {
        // The blur radius is set before the image so it is in place when the cover URL loads.
        imageView.setBlurRadius(radius);
        imageView.setImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(tripRequest)));
    }

    public static View.OnClickListener reconnectedOnClickListener(Activity activity, View attachedView, ReconnectIntent reconnectIntent)
    {
        return new OffLineRetryClickListener(activity, attachedView, reconnectIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and drops the "androidx:fragments" entry from the bundle; a
        // null bundle, meaning a fresh start, is skipped.
        if (savedInstanceState != null) savedInstanceState.remove("androidx:fragments");
    }

    public void compatFinish()
    {
        finish();
    }

    public int primaryColor(int colorResId)
    {
        return primaryColor(this, colorResId);
    }

    public void registerNetwork()
    {
        NetworkMgr.getInstance().addCallback(this, this);
    }

    public int primaryColor()
    {
        return primaryColor(R.color.primary);
    }

    /**
     * Gives the requested colour while the network is usable and the offline colour otherwise,
     * whatever colour was passed in.
     */
    public static final int primaryColor(Context context, int colorResId)
    {
        return context.getResources().getColor(NetworkMgr.getInstance().isNetworkUsable() ? colorResId : R.color.offline);
    }

    public static final int primaryColor(Context context)
    {
        return primaryColor(context, R.color.primary);
    }

    public boolean checkMenu(Menu menu, View anchor)
    {
        return checkMenu(anchor, getMenuInflater(), menu);
    }

    /**
     * Fed to onlineModeSwitch as the raw colour for statuses outside 0, 1 and 3; subclasses can
     * override it.
     */
    public int defaultActionBarColor()
    {
        return 0;
    }

    @NetworkMgr.NetworkMgrCallback.Status
    public int networkStatus()
    {
        return NetworkMgr.getInstance().getNetworkStatus();
    }

    /**
     * Final so the order is fixed: rebuild the drawable, paint the action bar, then tell the
     * subclass.
     */
    @Override
    public final void notifyStatus(int currentStatus, int previousStatus, @NetworkMgr.NetworkMgrCallback.Status int currentNetworkStatus, @NetworkMgr.NetworkMgrCallback.Status int previousNetworkStatus)
    {
        mActionBarBg = onlineModeSwitch(this, mModeSwitcher, currentStatus, defaultActionBarColor(), this);
        modifyActionBarColor(mActionBarBg);

        notifyNetworkStatus(currentStatus, currentNetworkStatus);
    }

    public void modifyActionBarColor(ColorDrawable colorDrawable)
    {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Called at the end of each notifyStatus, after the action bar has been recoloured.
     */
    public abstract void notifyNetworkStatus(int currentStatus, int networkStatus);

    public boolean isNetworkAvailable()
    {
        return NetworkMgr.getInstance().isNetworkUsable();
    }

    /** The trip container the screen was opened for (extra "_trip_container"), or null. */
    public com.talraria.app.request.TripContainerRequest.TripContainer tripContainer()
    {
        return getIntent().getParcelableExtra("_trip_container");
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // The outer frame replaces the given layout as the real content; the given layout is added
        // to it at full size.
        mBigParentPanel = (FrameLayout) View.inflate(this, R.layout.pattern_offline_layout, null);
        mBigParentPanel.setId(R.id.activityTopPanel);

        mBigParentPanel.addView(View.inflate(this, layoutResID, null), new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT)
        );

        // The switcher bar is one action bar tall.
        mModeSwitcher = View.inflate(this, R.layout.pattern_online_mode_switcher, null);
        int height = Util.getActionBarHeight(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Subclasses may change the params, but gravity and bottom margin are set afterwards and
        // always override theirs.
        layoutParams = customOfflineHintLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.BOTTOM;
        // A bottom margin equal to its own height lifts the bar one bar height above the bottom
        // edge.
        layoutParams.bottomMargin = height;

        mBigParentPanel.addView(mModeSwitcher, layoutParams);

        // Goes through setContentView(View), which passes straight to super, so the wrapping is
        // not repeated.
        setContentView(mBigParentPanel);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
    }

    /**
     * Does nothing without a member. Otherwise a None entry point is treated as Facebook, the
     * search preferences are cleared, and the login screen is relaunched.
     */
    public void singOut()
    {
        Member member = member();
        if (member != null)
        {
            FBLogInActivity.LoginEntryPoint loginEntryPoint = member.loginEntryPoint();
            if (loginEntryPoint == FBLogInActivity.LoginEntryPoint.None)
                loginEntryPoint = FBLogInActivity.LoginEntryPoint.Facebook;

            SharedPreferences preferences = getSharedPreferences(DiscoverSearchActivity.PREF_KEY, 0);
            preferences.edit().clear().apply();
            com.talraria.app.LogInActivity.relaunchLogIn(this, loginEntryPoint, -1);
        }
    }

    public FrameLayout.LayoutParams customOfflineHintLayoutParams(FrameLayout.LayoutParams layoutParams)
    {
        return layoutParams;
    }

    /**
     * When the toolbar is found, the same network-aware primary colour also goes to the status
     * bar.
     */
    public void renderPrimaryColor()
    {
        Toolbar toolbar = $(R.id.toolBar);
        if (toolbar != null)
        {
            int color = primaryColor();
            toolbar.setBackgroundColor(color);

            Util.setStatusBarColor(getWindow(), color, false);
        }
    }

    public void clearFocus()
    {
        Window window = getWindow();
        View currentFocus = window == null ? null : window.getCurrentFocus();

        if (currentFocus != null)
        currentFocus.clearFocus();
    }

    public static final boolean checkMenu(View anchor, MenuInflater menuInflater, Menu menu)
    {
        return checkMenu(anchor, menuInflater, menu, R.menu.disconnected);
    }

    /**
     * Returns false when the current timing is 3 or offline mode is forced, and true otherwise.
     */
    public static final boolean checkMenu(View anchor, MenuInflater menuInflater, Menu menu, int title)
    {
        return !(3 == NetworkMgr.getInstance().getCurrentTiming() || NetworkMgr.getInstance().isForceOfflineMode());
    }

    /**
     * Returns null unless a subclass overrides it; the activity passes itself as the
     * ReconnectIntent to onlineModeSwitch.
     */
    @Override
    public Intent reconnectIntent(Intent reconnectIntent)
    {
        return null;
    }
}
