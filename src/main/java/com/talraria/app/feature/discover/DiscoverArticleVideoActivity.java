/*
 * Shows a discover article whose media is a YouTube video, with its author, social buttons and
 * counts, and a related list of either trip stops grouped by day or collected places. onCreate
 * requests the article detail; bindArticle, given the loaded cell and Common, fills the header,
 * starts the player and, by relation type, starts a second request whose results are handled by
 * handleTripDaysResult or handlePoisResult. mIsRequesting and the swipe-refresh spinner track
 * those requests together, and mDayArray links day tabs to list positions. setFullScreen restyles
 * the screen for full screen, exitFullScreen asks the player to leave it on back, up and pause,
 * and onPause and onResume hold and release a shared background executor.
 */
package com.talraria.app.feature.discover;

import com.google.android.youtube.player.YouTubeBaseActivity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Common;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.feature.explore.enter.adapter.POIsAdapter;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.talraria.app.util.AFR;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import android.widget.Toast;

import app.dispatch.SqliteEventDispatchTask;
import app.parse.MultiplexAdapter;
import executor.PausableExecutor;
import util.TextStyleUtils;

/**
 * The activity is both the click listener for every bound button and list item and the listener
 * for YouTube player initialization.
 */
public class DiscoverArticleVideoActivity extends YouTubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener
{
    /**
     * Intent extra key for the article id string; onCreate requests nothing when it is missing or
     * empty.
     */
    public static final String _ID = "_ID";

    /**
     * Intent extra key for the Parcelable Author whose userId goes into the article request.
     */
    public static final String _AUTHOR = "_AUTHOR";
    /**
     * Article data, null until bindArticle runs with a non-null Common; several handlers check it
     * before use.
     */
    private Common mCommon;
    /**
     * Set when the player initializes; null before that or after a failed initialization, which
     * exitFullScreen and onPause check.
     */
    private YouTubePlayer mYouTubePlayer;

    /**
     * Written only by setFullScreen; exitFullScreen acts only while it is true.
     */
    private boolean mIsFullScreen;
    private ArticleDetailResult.ArticleCell mArticleCell;
    /**
     * Maps a trip day to a list position; handleTripDaysResult clears it and passes it to
     * createWrapperList and setDayGroupHeaders, and a day tab click reads it.
     */
    private SparseIntArray mDayArray;

    /**
     * True while a relation or copy request is pending; it mirrors the spinner and stops a second
     * copy from starting meanwhile.
     */
    private boolean mIsRequesting;

    @BindView(R.id.youtubeView)
    YouTubePlayerView mYoutubeView;

    @BindView(R.id.avatar)
    SocialEventsBtn mIcon;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.commentCount)
    TextView mCommentCount;

    @BindView(R.id.copyTripCount)
    TextView mCopyCount;

    @BindView(R.id.headerMsgBoard)
    ViewGroup mHeaderMsg;

    @BindView(R.id.editorTools)
    ViewGroup mToolsMsg;

    @BindView(R.id.daysGroup)
    ViewGroup mDayGroup;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Pixel gap used as a negative offset when jumping to a day header; see the dayGroupItem
     * click.
     */
    @BindDimen(R.dimen.t1)
    int _T1;

    /**
     * Spacing used on all four sides of each item in the place list.
     */
    @BindDimen(R.dimen.t9)
    int DIVIDE;

    @BindDimen(R.dimen.trip_plans_edit_days_group_day_width)
    int _OFFSET;

    /**
     * Passed to layoutIcons for the author avatar.
     */
    @BindDimen(R.dimen.t20)
    int _RADIUS;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_video);
        // ButterKnife fills the @BindView and @BindDimen fields here; bindArticle and every
        // handler rely on them.
        ButterKnife.bind(this);
        // YouTubeBaseActivity extends the platform Activity, so the platform Toolbar and ActionBar
        // are used.
        setActionBar((Toolbar)findViewById(R.id.toolBar));

        ActionBar actionBar = getActionBar();
        if(null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        String id = getIntent().getStringExtra(_ID);
        Author author = getIntent().getParcelableExtra(_AUTHOR);

        // The spinner only shows request progress; the user cannot pull to refresh.
        mSwipeRefreshLayout.setEnabled(false);

        // Without both an author and a non-empty id no request is made and the screen stays
        // unfilled.
        if(null != author && !TextUtils.isEmpty(id))
        {
            DiscoverArticleVideoDetailListener callback = new DiscoverArticleVideoDetailListener(this);

            ArticlePass articlePass = new ArticlePass(this, author.userId(), id);
            articlePass.requestArticleDetail(new ArticlePassCallback(0, articlePass, callback));
        }
    }

    /**
     * Static entry that fills the screen from a loaded article. It returns silently when either
     * the cell or Common is null, leaving every field untouched. It throws if the YouTube
     * developer key resource is empty, by which point the header and social buttons are already
     * bound.
     */
    public static void bindArticle(DiscoverArticleVideoActivity activity, ArticleDetailResult.ArticleCell articleCell, Common common)
    {
        if(null == common || null == articleCell)
        {
            return;
        }

        activity.mCommon = common;
        activity.mArticleCell = articleCell;
        // A fresh map for each bind, so no day positions from an earlier article survive.
        activity.mDayArray = new SparseIntArray();

        activity.mTitle.setText(activity.mCommon.author().nickname());

        List<Author> list = new ArrayList<>();
        list.add(activity.mCommon.author());

        SocialEventsBtn icon = activity.mIcon;
        icon.hideLikePanel();
        icon.hidePageViewPanel();
        // The icon is laid out from a one-author list, and the extra count is set to zero.
        icon.layoutIcons(4, activity._RADIUS, 4, list);
        icon.setMoreCount(0);

        final Common data = activity.mCommon;

        // The header and the tool bar each hold their own row of social buttons, so both are bound
        // to the same data.
        activity.bindSocialButtons(activity.mHeaderMsg, data);
        activity.bindSocialButtons(activity.mToolsMsg, data);

        SocialEventsCollections.getInstance().updateEvent(data, false);

        // Initialize the player view; it binds to the YouTube app's player service.
        YouTubePlayerView youtubeView = activity.mYoutubeView;
        String developerKey = activity.getString(R.string.youtube_developer_key);
        if(TextUtils.isEmpty(developerKey))
        {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }

        // The activity is the OnInitializedListener, so the player reports back through
        // onInitializationSuccess or onInitializationFailure.
        youtubeView.initialize(developerKey, activity);

        DiscoverLayoutCellRequest.Relation relation = activity.mArticleCell.relation;
        // Without a relation no list is requested and the count views are not registered.
        if(null != relation)
        {
            final RecyclerView recyclerView = activity.mRecyclerView;
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            switch (relation.type())
            {
                // Type 2 is a trip; the request is also stored as the manager's current request,
                // which handleTripDaysResult reads back for the day count and start date.
                case 2:
                {
                    String objectId = relation.id();

                    SqliteEventDispatchTask callback = new SqliteEventDispatchTask(activity, relation, activity, 8);
                    TripRequest request = new TripRequest().setObjectId(objectId);
                    TripRequestMgr.getInstance().setCurrentTripRequest(request);

                    GetTripPoiByDay getTripPoiByDay = new GetTripPoiByDay(activity, request);
                    getTripPoiByDay.setPoiCallback(callback);
                    // mIsRequesting takes whatever queryPoiInTrip returns, so the spinner shows
                    // only if that call reports true.
                    activity.mIsRequesting = getTripPoiByDay.queryPoiInTrip(0, 0);
                }
                break;

                // Type 4 is a collection of places shown as a flat list, so the day tabs are
                // hidden.
                case 4:
                {
                    String objectId = relation.id();

                    activity.mDayGroup.setVisibility(View.GONE);

                    int divide = activity.DIVIDE;
                    recyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(divide, divide,divide, divide));

                    // An empty folder id skips the request and leaves mIsRequesting false.
                    boolean requesting = !TextUtils.isEmpty(objectId);
                    if(requesting)
                    {
                        DiscoverSearchResultCallback callback = new DiscoverSearchResultCallback(1, activity);

                        MultiplexAdapter multiplexAdapter = new MultiplexAdapter(9);

                        RequestApi requestApi = new RequestApi(activity, CollectionRequest.API_GET_PUBLIC_COLLECTIONS, DiscoverPoisResult.class, callback);
                        requestApi.assignRequestForm(new GetCollectionListRequest().setFolderId(objectId));
                        requestApi.setMakeUpCallback(multiplexAdapter);
                        requestApi.loadForReqCode(ReqCode.COLLECTIONS_ARTICLE);
                    }
                    activity.mIsRequesting = requesting;
                }

                break;
            }

            // Any other relation type leaves mIsRequesting unchanged and adds no list.
            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);

            // Slot 0 carries the comment count and slot 1 the copy count, both keyed by the
            // article id; onDestroy removes the same view and slot pairs.
            String key = activity.mCommon.idAsString();
            SocialCountCollections INSTANCE = SocialCountCollections.getInstance();
            INSTANCE.addView(key, 0, activity.mCommentCount);
            INSTANCE.setCount(0, activity.mCommon.commentCount(), key);

            INSTANCE.addView(key, 1, activity.mCopyCount);
            INSTANCE.setCount(1, activity.mCommon.copyCounts(), key);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        // Wraps the base context in the app's locale before the activity uses any resources.
        super.attachBaseContext(setLanguage(newBase));
    }

    /** newBase in the app's chosen language (Util.getAppLocale); this screen is no CommonActivity. */
    public static Context setLanguage(Context newBase)
    {
        // Copies the configuration so the incoming context's own one is not changed.
        android.content.res.Configuration config = new android.content.res.Configuration(newBase.getResources().getConfiguration());
        config.setLocale(com.talraria.app.util.Util.getAppLocale());
        return newBase.createConfigurationContext(config);
    }

    /**
     * Binds one row of social buttons inside viewGroup, which must contain every id looked up
     * here. All of its buttons route to onClick, and the copy button is prepared by SocialUtil
     * before its listener is set.
     */
    public final void bindSocialButtons(ViewGroup viewGroup, SocialEvent common)
    {
        SocialEventsBtn commentsBtn = viewGroup.findViewById(R.id.smtStatusBtn);
        commentsBtn.setOnClickListener(this);
        commentsBtn.setVisibility(View.VISIBLE);
        commentsBtn.setLikeSelected(common.isLike());
        commentsBtn.setPageViewCount(common.pageView());
        commentsBtn.setLikeCount(common.likeCounts());

        TextView shareBtn = viewGroup.findViewById(R.id.smtShareTrip);
        shareBtn.setOnClickListener(this);

        viewGroup.findViewById(R.id.discoverItemLike).setOnClickListener(this);
        viewGroup.findViewById(R.id.smtComments).setOnClickListener(this);
        TextView copyBtn = viewGroup.findViewById(R.id.smtCopyTrip);
        SocialUtil.postArticleCopyBtn(copyBtn, common);
        copyBtn.setOnClickListener(this);

        SocialEventsCollections INSTANCE = SocialEventsCollections.getInstance();
        INSTANCE.registerWatchView(commentsBtn, common);
        INSTANCE.updatePublicStatusView(commentsBtn, shareBtn, String.valueOf(common.publicStatus()));
    }

    /**
     * Configures the player, registers the full-screen listener, then cues the video.
     */
    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        // Stored so exitFullScreen and onPause can reach the player.
        mYouTubePlayer = player;

        // System UI is controlled together with full screen, and the added flag makes landscape
        // always full screen.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);

        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        DiscoverArticleVideoDetailListener listener = new DiscoverArticleVideoDetailListener(this);
        player.setOnFullscreenListener(listener);

        Common common = mCommon;
        String url =  null == common ? null :  common.url();

        if(!TextUtils.isEmpty(url))
        {
            // Only the v query parameter is read: a watch URL ending in ?v=abc123 gives abc123,
            // while a URL without it gives null and nothing is cued.
            String videoId = Uri.parse(url).getQueryParameter("v");

            if(!TextUtils.isEmpty(videoId))
            {
                // cueVideo loads the video without starting playback.
                player.cueVideo(videoId);
            }
        }
    }

    /**
     * Without a player the video stays hidden; the rest of the article still loads.
     */
    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result)
    {
        Toast.makeText(this, R.string.snack_oops, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies full-screen state to the activity: it locks landscape, turns the bar black and shows
     * the header message row, while leaving full screen uses SCREEN_ORIENTATION_BEHIND, the
     * primary colour and hides the row. It does not call the player; exitFullScreen does that.
     */
    public static void setFullScreen(DiscoverArticleVideoActivity activity, boolean b)
    {
        AppBarLayout bar = activity.mAppBarLayout;
        activity.mIsFullScreen = b;
        activity.setRequestedOrientation(b ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        bar.setBackgroundResource(b ? R.color.black : R.color.primary);
        activity.mHeaderMsg.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SocialUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed()
    {
        // While full screen, back only leaves full screen.
        if(!exitFullScreen())
        {
            super.onBackPressed();
        }
    }

    /**
     * Asks the player to leave full screen and returns true only if the screen was full and a
     * player exists. It does not clear mIsFullScreen; only setFullScreen changes that flag.
     */
    public final boolean exitFullScreen()
    {
        boolean exiting = mIsFullScreen && null != mYouTubePlayer;
        if(exiting)
        {
            YouTubePlayer player = mYouTubePlayer;
            player.setFullscreen(false);
        }
        return exiting;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        // Up behaves like back: it leaves full screen first and closes the activity otherwise.
        if(!exitFullScreen())
        {
            finish();
        }
        // Home is consumed in both cases.
        return true;
    }

    @Override
    public final void onPause()
    {
        // Full screen is left before the player is paused, so the activity never pauses while
        // locked to landscape.
        exitFullScreen();

        if(null != mYouTubePlayer)
        {
            YouTubePlayer player = mYouTubePlayer;
            player.pause();
        }

        super.onPause();

        // Hold queued background work while the screen is not visible.
        PausableExecutor executor = TextStyleUtils.getInstance().backgroundExecutor;
        // The flag is written under the executor's monitor, the same lock onResume holds while
        // draining.
        synchronized (executor)
        {
            executor.paused = true;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Resume background work and run everything queued while paused.
        PausableExecutor executor = TextStyleUtils.getInstance().backgroundExecutor;
        synchronized (executor)
        {
            executor.paused = false;
            ArrayDeque queue;
            // The lock is held for the whole drain, and each task is popped from the head of the
            // deque and handed to the wrapped ExecutorService.
            while (true)
            {
                queue = (ArrayDeque) executor.queue;
                if(queue.isEmpty())
                {
                    break;
                }
                Runnable runnable = (Runnable) queue.pop();
                ((ExecutorService) executor.executor).execute(runnable);
            }
            queue.clear();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Count views were registered only after bindArticle set mCommon, so there is nothing to
        // remove without it.
        Common common = mCommon;
        if(null != common)
        {
            String key = common.idAsString();
            SocialCountCollections INSTANCE = SocialCountCollections.getInstance();
            INSTANCE.removeView(key, 0, mCommentCount);
            INSTANCE.removeView(key, 1, mCopyCount);
        }
    }

    /**
     * Stops the spinner and clears mIsRequesting; it does nothing once the activity is finishing
     * or has no spinner view.
     */
    public static void finishRefresh(DiscoverArticleVideoActivity activity)
    {
        if(activity.isFinishing()) return;

        final SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        if(null == swipeRefreshLayout) return;
        activity.mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles the trip-stops response: a code other than 200 shows a snackbar, and 200 rebuilds
     * the day tabs and list. Either way the request ends and the spinner stops, unless the
     * activity is finishing.
     */
    public static void handleTripDaysResult(DiscoverArticleVideoActivity activity, DiscoverLayoutCellRequest.Relation relation, DiscoverArticleVideoActivity context, int code, List list)
    {
        if(activity.isFinishing()) return;

        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

        if(null == swipeRefreshLayout)
        {
            return;
        }

        if(200 != code)
        {
            com.google.android.material.snackbar.Snackbar.make(swipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            // The day tabs become fully opaque once the days are known.
            activity.mDayGroup.setAlpha(1.0f);

            // The request bindArticle stored as current supplies the day count, which is also
            // written back to the relation, and the start date for the tabs.
            TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();
            int days = request.days();
            relation.setDayCount(days);

            // Cleared before createWrapperList receives it, so positions from an earlier result do
            // not linger.
            activity.mDayArray.clear();

            SortedList wrappers = MyTripPlansEditItemAdapter.createWrapperList(context, null, days, list, activity.mDayArray,null);

            MyTripPlansEditItemAdapter adapter = new MyTripPlansEditItemAdapter(context,true, activity.mRecyclerView, wrappers, activity,null);
            adapter.createDaysGroup(days, String.valueOf(request.startDate()));
            adapter.refreshDaysGroup(activity.mDayGroup, false);
            adapter.setEditMode(false);
            adapter.setDayGroupHeaders(activity.mDayArray);

            PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(context);
            // The shared manager is reset, marked to reload and given the new wrapper list.
            mgr.reset();
            mgr.setReload(true);
            mgr.setSortedListWrappers(wrappers);
        }
        activity.mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the place list. A DiscoverPoisResult that is OK or has status 204 gets an adapter, and
     * anything else shows a snackbar. The spinner stops in both cases, unless the activity is
     * finishing.
     */
    public static void handlePoisResult(DiscoverArticleVideoActivity activity, Context context, Result result)
    {
        final SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        if(null == swipeRefreshLayout || activity.isFinishing())
        {
            return;
        }
        final RecyclerView recyclerView = activity.mRecyclerView;

        if(result instanceof DiscoverPoisResult && (result.isOK() || 204 == result.status()) )
        {
            List<Data> data = ((DiscoverPoisResult) result).data();
            POIsFragment.addAdItem(data);

            POIsAdapter adapter = new POIsAdapter(context,data, activity, null);
            adapter.useDiscoverAdLabel();
            recyclerView.setAdapter(adapter);
        }
        else
        {
            com.google.android.material.snackbar.Snackbar.make(swipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
        activity.mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    @OnClick({R.id.avatar, R.id.discoverItemLike, R.id.smtStatusBtn, R.id.smtComments, R.id.smtCopyTrip, R.id.smtShareTrip})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.avatar:
            {
                if(null == mCommon)
                {
                    break;
                }

                Analytics.getInstance().trackPrefixedResourceEvent("Discover_D_click_D_", id);
                startActivityForResult(SocialUtil.profileIntent(this, mCommon.author()), AFR.ACTION_PERSONAL_SEE);
            }
            break;

            case R.id.smtCopyTrip:
            {
                // Copy needs no pending request and a successful sigIn check, which receives the
                // clicked id.
                if(!mIsRequesting && SocialUtil.sigIn(this, id))
                {
                    DiscoverSearchResultCallback callback = new DiscoverSearchResultCallback(0, this);

                    // The spinner runs only when copyFromArticle returns true.
                    mIsRequesting = SocialUtil.copyFromArticle(this, mCommon, callback);
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
            break;

            case R.id.smtShareTrip:
            {
                if (null != mCommon) {
                    SocialUtil.privacy(this, mCommon);
                }
            }
            break;

            case R.id.smtStatusBtn: {
                startActivity(SocialUtil.likeListIntent(this, mCommon));
            }
            break;

            case R.id.smtComments:
            {
                startActivity(SocialUtil.commentsIntent(this, mCommon));
            }
            break;

            case R.id.discoverItemLike:
            {
                if(SocialUtil.sigIn(this, id))
                {
                    SocialUtil.doLike(this, mCommon);
                }
            }
            break;

            // The view's tag must be an OnPoiTagData; the entry point is saved before the detail
            // screen opens.
            case R.id.card_view:
            {
                AppParams.getInstance().saveEntryPoint("FROM_MAIN_TAB_ITEM_POI_EXPLORER");

                startActivity(
                        POIInTripRequest.compoundSpotDetailIntent(this, ((OnPoiTagData) view.getTag()).data())
                        .putExtra("IS_FROM_DISCOVER", true)
                );
            }
            break;

            case R.id.planPoiName:
            case R.id.msg_board:
            {
                // The tag must be a Content whose wrapper supplies the request; that wrapper
                // becomes the manager's current one before the detail screen opens.
                Content content = (Content) view.getTag();
                POIInTripRequest request = content.wrapper.getPoiInTripRequest();

                PoiInTripWrapperMgr wrapperMgr = PoiInTripWrapperMgr.getOrCreate(this);
                wrapperMgr.setCurrentWrapper(content.wrapper);

                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_ITEM");

                startActivity(request.compoundSpotDetailIntentFromMyTrip(this));
            }
            break;

            case R.id.dayGroupItem:
            {
                DayItem dayItem = ((DayTag) view.getTag()).getDayItem();

                SparseIntArray dayArray = mDayArray;

                // A null array or day item gives -1 and no scroll; a day not in the map reads as
                // 0, the first position.
                Integer integer = (null == dayArray  || null == dayItem) ? null : dayArray.get(dayItem.getDay());

                integer = null == integer ? -1 : integer;

                final RecyclerView recyclerView = mRecyclerView;
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // The -1 sentinel stops here, as does a layout manager that cannot scroll to a
                // position with an offset.
                if (-1 >= integer || !(layoutManager instanceof LinearLayoutManager))
                {
                    break;
                }

                int position = integer;
                // Position 0 scrolls flush to the top; later headers land with their top _T1
                // pixels above the list's top edge, so position 4 becomes
                // scrollToPositionWithOffset(4, -_T1).
                int offset = position < 1 ? 0 : -_T1;

                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            }
            break;

        }
    }
}
