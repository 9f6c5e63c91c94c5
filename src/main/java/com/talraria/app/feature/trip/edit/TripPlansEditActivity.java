package com.talraria.app.feature.trip.edit;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList.BatchedCallback;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import binder.ResourceStringBinder;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.analytics.GAViewItemList;
import com.talraria.app.connection.base.PendingSendItineraryRequest;
import com.talraria.app.connection.request.AcceptItinerary;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.core.collaboration.MemberQueryParameter;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReplacePoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPois;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedDeletePois;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedMyTripImpl;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedOneMoreDay;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReindexDaySequence;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedRemoveDays;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReplacePoi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ExperiencesActivityForTrip;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.alias.TripAliasNameActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.ContentProduct;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader1;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.tag.RecommendationsHotelItemTag;
import com.talraria.app.feature.trip.edit.adapter.tag.RecommendationsHotelMoreTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionData;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.tag.notify.TripNotifyTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.BatchDeletePoiWrappers;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DuplicatePoiWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RePoiSeqIndex;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.ReplacePoi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.editor.TripTextEditorV2Activity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.options.TripAddPlaceOptionsBottomSheet;
import com.talraria.app.feature.trip.options.TripMoreOptionsBottomSheet;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.feature.trip.plans.adapter.wrapper.action.DeleteTripDay;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.PolylinesRequest;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.request.cloud.TripOneMoreDayRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.app.view.PointTimelineView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialRecentLikeRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.cable.Cable;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;
import com.talraria.core.vision.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.parse.MultiplexAdapter;

import tasks.IndexedRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows one trip's itinerary and edits it in place. The Runnable part builds the
 * wrapper list on a background thread; the reindex callback shows progress while POI sequences are
 * renumbered.
 */
public class TripPlansEditActivity extends OffLineActivity implements Runnable, View.OnClickListener, RePoiSeqIndex.PoiReindexCallback
{
    /**
     * isRequesting allows only one add-day or day-reorder request at a time. isRequestingPoi does
     * the same for the POI load in requestPois.
     */
    private boolean
            isRequesting,
            isRequestingPoi;

    /**
     * Cached day count. onActivityResult compares it with the trip's current day count and reloads
     * everything when they differ.
     */
    private int mDayCount;
    private String mTripId;

    @BindView(R.id.editorTools)
    public View mEditorTools;

    @BindView(R.id.tripMainPanel)
    ViewGroup mMainPanel;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    protected TripPlansEditBottomSheetManger mTripPlansEditBottomSheetManger;

    @BindDimen(R.dimen.trip_plans_edit_days_group_day_width)
    public int _DayGroupHeight;
    @BindDimen(R.dimen.t16) public int _T16;
    @BindDimen(R.dimen.t72) public int _T72;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.smtStatusBtn)
    SocialEventsBtn mTripPrivacyStatus;
    @BindView(R.id.smtShareTrip)
    TextView mShareTrip;
    @BindView(R.id.commentCount)
    TextView mCommentCount;
    @BindView(R.id.copyTripCount)
    TextView mCopyTripCount;
    @BindView(R.id.addFriends)
    View mAddFriends;
    @BindView(R.id.tripCoverDesc)
    TextView mTripCoverDesc;
    @BindView(R.id.tripCoverDescDate)
    TextView mTripCoverDescDate;
    @BindView(R.id.tripNameDescription)
    View mTripNameDesc;
    @BindView(R.id.action_delete)
    ExtendedFloatingActionButton mDelete;

    /**
     * Reset to true by reload(). It is cleared the first time showProgressDialog runs while the
     * activity is alive.
     */
    private boolean mFirstLoading = true;
    private boolean mIsFromProfileTripReadOnly;
    private boolean mIsFromInvitationLink;
    /**
     * Set to the opposite of demo mode in applyWrapperList. Without the overview entry, day-group
     * indexes sent to the server are shifted by one (see the "drag" action).
     */
    private boolean mHasOverview;

    /**
     * The default of 2 must match the fallback used when reading
     * _IS_FROM_PUBLIC_ARTICLE_SOCIAL_TYPE in onCreate.
     */
    @SocialUtil.SocialType
    private int mSocialType = 2;

    private List<Author> mIcons;
    /**
     * The insertion anchor for the next place returned by search or recommendation. onReceive adds
     * or replaces relative to its wrapper.
     */
    private PoiSeqItem mLastAddPoiTag;

    public static final String
            SHARE_ENTRY = "SharedTripMgr.EntryPoint",
            IS_EDIT_MODE = "IS_EDIT_MODE",
            _IS_FROM_PUBLIC = "_IS_FROM_PUBLIC",
            _IS_FROM_PUBLIC_ARTICLE = "_IS_FROM_PUBLIC_ARTICLE",
            _IS_FROM_PUBLIC_ARTICLE_SOCIAL_TYPE = "_IS_FROM_PUBLIC_ARTICLE_SOCIAL_TYPE",
            _IS_FROM_PUBLIC_ARTICLE_ID = "_IS_FROM_PUBLIC_ARTICLE_ID",
            _IS_FROM_PUBLIC_SELF = "_IS_FROM_PUBLIC_SELF",
            _IS_TRIP_INVITED_ACCEPTED = "_IS_TRIP_INVITED_ACCEPTED",
            _IS_SEND_ITINERARY = "_IS_SEND_ITINERARY",
            _IS_MODIFY_ITINERARY = "_IS_MODIFY_ITINERARY",
            _IS_QRCODE = "_IS_QRCODE",
            _IS_FROM_FLIGHT = "_IS_FROM_FLIGHT",
            _IS_FROM_NOTIFICATION = "_IS_FROM_NOTIFICATION",
            _IS_FROM_PUBLIC_ARTICLE_NAME = "_IS_FROM_PUBLIC_ARTICLE_NAME",
            _TRIP_ID = "_TRIP_ID",
            _USER_ID = "_USER_ID",
            _TRIP_ICONS = "_TRIP_ICONS",
            _INVITATION_ID = "_INVITATION_ID",
            _IS_FROM_DISCOVER_PERSONAL_LAYOUT = "_IS_FROM_DISCOVER_PERSONAL_LAYOUT",
            _IS_FROM_INVITATION_LINK = "_IS_FROM_INVITATION_LINK";

    /**
     * Still read in onCreate into mSocialCell. When that cell is present it takes priority over
     * the trip's own sociability everywhere.
     */
    @Deprecated
    public static final String _TRIP_SOCIALITY = "_TRIP_SOCIALITY";

    private boolean
            mIsSelfFromDiscoverItem,
            mIsTripGroup,
            mIsDiscoverItem,
            mIsSendItinerary,
            mIsDiscoverItemArticle,
            mIsAcceptTripInvitation,
            mIsJournalMode,
            mIsScanByQRCode,
            mIsEditMode;

    private MyTripPlansEditItemAdapter myTripPlansEditItemAdapter;
    private TripPlansOnMapUtils mTripPlansOnMapUtils;

    public static TripPlansOnMapUtils getTripPlansOnMapUtils(TripPlansEditActivity activity) {
        return activity.mTripPlansOnMapUtils;
    }

    public static MyTripPlansEditItemAdapter getItemAdapter(TripPlansEditActivity activity) {
        return activity.myTripPlansEditItemAdapter;
    }

    private TripMoreOptionsBottomSheet mTripMoreOptionsBottomSheet;
    protected Content lastEstimatedDurationTag;
    private EdgeHeader1 lastEdgeHeader;
    private String
            mArticleId,
            mTripNameFromArticle,
            mInvitationId;
    /**
     * Set when a custom POI is created. onResume clears it and then shows the share dialog once.
     */
    private boolean mIsTriggerShareDialogAtOnResume;
    /**
     * Non-null only while edit mode is on (turnOnEditMode creates and drops it). Code that touches
     * it must first check edit mode or null.
     */
    private List<PoiInTripWrapper> mRemovePoiInTripWrappers;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mSocialCell;

    private ActivityResultLauncher mAddPoiFromGollectionLauncher;
    private boolean mIsReload;
    private boolean mIsPrivate;
    private Snackbar mSnackBar;
    private CollaborationSocket mSocket;
    private boolean mIsFromFlight;
    private boolean mIsFromNotification;
    private boolean mIsExpand;
    private long mStartDate;

    @BindString(R.string._share_via)
    String SHARE;

    @SharedTripMgr.EntryPoint
    String mShareEntry;

    /**
     * REQUEST_API_EXT_KEY and REQUEST_CODE_INSERT share the value 0 but belong to different
     * namespaces. RESULT_RELOAD_POI equals Activity.RESULT_FIRST_USER (1), so it never collides
     * with RESULT_OK or RESULT_CANCELED.
     */
    public static final int
            REQUEST_API_EXT_KEY = 0,
            REQUEST_CODE_INSERT = 0,
            RESULT_RELOAD_POI = 1,
            RESULT_REMOVED_CURRENT_TRIP = 2;

    /**
     * REORDER_TO_FRONT reuses an existing instance of this screen instead of stacking a new one.
     */
    public static void bringToFront(Activity activity)
    {
        activity.startActivity(new Intent(activity, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }

    /**
     * Drops the current filter and restarts this screen with CLEAR_TOP. Returns true only when an
     * intent was actually started, and false for a null activity.
     */
    public static boolean relaunch(Activity activity)
    {
        FilterMyTripRequest.getInstance().release();

        boolean isFinishing = activity != null;

        if (isFinishing)
        {
            activity.startActivity(new Intent(activity, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        }

        return isFinishing;
    }

    /**
     * Runs on the UI thread after run() has built the list. It tears down the previous adapter,
     * animations and decorations before installing a new adapter, so stale views from the old list
     * are not reused.
     */
    public static void applyWrapperList(TripPlansEditActivity activity, TripPlansEditActivity context, SortedList wrapperList, SparseIntArray dayGroupHeaders, PoiInTripWrapperComparable comparable, TripRequest request, List requests)
    {
        boolean skipPolylines = true;

        RecyclerView.Adapter adapter = activity.mRecyclerView.getAdapter();

        if (adapter != null)
        {
            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
        }

        activity.mRecyclerView.getRecycledViewPool().clear();
        activity.mRecyclerView.clearOnScrollListeners();
        activity.mRecyclerView.clearDisappearingChildren();
        activity.mRecyclerView.clearAnimation();
        activity.mRecyclerView.clearOnChildAttachStateChangeListeners();
        activity.mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The count is read once before the loop, so the loop runs exactly as many times as there
        // were decorations at the start.
        int itemDecorationCount = activity.mRecyclerView.getItemDecorationCount();

        for (int i = 0; i < itemDecorationCount; i++)
        {
            activity.mRecyclerView.removeItemDecorationAt(0);
        }

        View daysGroup = activity.findViewById(R.id.daysGroup);
        Console console = Console.INSTANCE;
        activity.mHasOverview = !console.isDemo();

        MyTripPlansEditItemAdapter itemAdapter = new MyTripPlansEditItemAdapter(context, activity.mIsFromProfileTripReadOnly, activity.mRecyclerView, wrapperList, context, PoiInTripWrapperMgr.with(context));
        itemAdapter.setPrivate(activity.mIsPrivate);
        itemAdapter.setDays(activity.mDayCount, String.valueOf(activity.mStartDate));
        itemAdapter.setListener(context);
        itemAdapter.setSwipeRefreshLayout(activity.mSwipeRefreshLayout);
        itemAdapter.setDaysGroup(daysGroup, activity.mHasOverview);
        itemAdapter.setDayGroupHeaders(dayGroupHeaders);
        // Journal mode is always editable, whatever mIsEditMode says.
        itemAdapter.setEditMode(activity.mIsEditMode || activity.mIsJournalMode);
        itemAdapter.attachItemTouchHelper();
        itemAdapter.initDaysGroup();
        itemAdapter.setFilter(FilterMyTripRequest.current());
        // Must be assigned before turnOnEditMode below, which returns early while this field is
        // null.
        activity.myTripPlansEditItemAdapter = itemAdapter;
        comparable.setAdapter(itemAdapter);

        if (activity.mIsJournalMode)
        {
            activity.turnOnEditMode(true);
        }

        // Copied here for the polyline callback below, then cleared.
        boolean isReload = activity.mIsReload;
        activity.mIsReload = false;

        // Private trips never show the day strip. Otherwise it fades in over 80 ms, and only if it
        // is still fully transparent.
        if (activity.mIsPrivate)
        {
            daysGroup.setVisibility(View.GONE);
        }
        else if (daysGroup.getAlpha() == 0.0F)
        {
            ObjectAnimator.ofFloat(daysGroup, "alpha", 0.0F, 1.0F).setDuration(80L).start();
        }

        activity.focusCurrentDateInDuring();

        CollaborationSocket socket = CollaborationSocket.getLastCollaborationSocket();

        // Collaboration updates are only subscribed once the adapter and the map helper both
        // exist, because each update applies to both.
        if (socket != null && activity.myTripPlansEditItemAdapter != null && activity.mTripPlansOnMapUtils != null)
        {
            socket.syncMyTrip(new CollaboratedMyTripImpl(context, activity.myTripPlansEditItemAdapter, activity.mTripPlansOnMapUtils));
        }

        activity.swipeStatusController(false);

        TripHotelRecommendUtil.getInstance().request(context, request.objectId(), requests, new TripPlansEditListener(activity));

        MyTripPlansEditItemAdapter currentAdapter = activity.myTripPlansEditItemAdapter;
        boolean isPrivate = activity.mIsPrivate;

        // Polylines are fetched only when the trip has POIs and demo mode is off.
        if (!requests.isEmpty() && !console.isDemo())
        {
            skipPolylines = false;
        }

        TripRequest tripRequest = activity.tripRequest();

        if (tripRequest != null)
        {
            TripPlansEditRequestCallback callback = new TripPlansEditRequestCallback(activity, currentAdapter, wrapperList, isPrivate, isReload, tripRequest);

            // With nothing to fetch, the callback is called directly with a null result. The
            // wrapper manager reset and the map update in onPolylinesResult still run.
            if (skipPolylines)
            {
                callback.onRequestApiResult(activity, null, null);
            }
            else
            {
                MultiplexAdapter parser = new MultiplexAdapter(15);
                RequestApi api = new RequestApi(activity, PolylinesRequest.API(tripRequest.objectId()), PolylinesRequest.PolylinesResult.class, callback);
                api.setBody(new PolylinesRequest());
                api.setParser(parser);
                api.setMethod(HttpRequest.Method.GET);
                api.execute(ReqCode.GET_POIS_POLYLINE);
            }
        }
    }

    public static void applyHotelRecommend(TripPlansEditActivity activity, TripHotelRecommendUtil util, TripRecommendHotelRequest.Extras extras, List list)
    {
        util.apply(activity.myTripPlansEditItemAdapter, extras, list);
    }

    /**
     * Raises the day count to the trip's current days plus one, then replays it through the
     * collaboration handler so the list and map grow by one day. Example: a 3-day trip becomes 4,
     * and onDayAdded receives 3 and 4.
     */
    public static void addOneMoreDay(TripPlansEditActivity activity, TripRequest request)
    {
        int days = activity.tripRequest().days();
        request.setDayCount(String.valueOf(days + 1));
        new CollaboratedOneMoreDay(activity, activity.myTripPlansEditItemAdapter, activity.mTripPlansOnMapUtils)
                .onDayAdded(activity, days, null, request.days());
    }

    public static void rearrangePoiSequence(TripPlansEditActivity activity, SortedList oldList, SortedList newList)
    {
        new DiffTripDetailList(oldList, newList)
                .inject(activity, "rearrangePoiSequence", activity.myTripPlansEditItemAdapter, new TripPlansEditActionRunnable(activity, 4));
    }

    /**
     * A null trip request means the trip is gone, so the screen closes instead of rebuilding.
     */
    public static void onPoisReloaded(TripPlansEditActivity activity, TripPlansEditActivity context, List list, List results)
    {
        activity.isRequestingPoi = false;
        activity.swipeStatusController(false);

        if (activity.tripRequest() == null)
        {
            activity.finish();
        }
        else
        {
            Util.postOnNewThread("", new TripPlansEditReloadRunnable(activity, context, list, results));
        }
    }

    /**
     * Ignored once the activity is finishing or its views are unbound. An unsuccessful result
     * leaves the like button unchanged.
     */
    public static void onRecentLikesResult(TripPlansEditActivity activity, TripRequest request, Result result)
    {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null
                && result instanceof SocialRecentLikeRequest.SocialRecentLikeResult && result.isOK())
        {
            SocialEvent socialCell = activity.mSocialCell;
            SocialEvent socialEvent = socialCell == null ? request.sociability() : socialCell;
            activity.mTripPrivacyStatus.setLikeSelected(socialEvent.isLike());
        }
    }

    /**
     * With no editor on the builder, the first recognized place is added to the trip directly.
     * With an editor, all results go to the import screen for the wrapper's day.
     */
    public static void onPlacesRecognized(TripPlansEditActivity activity, Member member, PoiInTripWrapper wrapper, List list, RequestBuilder builder)
    {
        if ((builder == null ? null : builder.editor()) == null)
        {
            if (list != null && !list.isEmpty())
            {
                activity.swipeStatusController(new CreatePoiInTripRequest(member, activity.tripRequest(),
                        ((Data) list.get(0)).toDetailResult(), wrapper).execute(activity, activity.mCreatePoiInTripCallback));
            }
            else
            {
                Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
        else if (activity.mAddPoiFromGollectionLauncher != null)
        {
            TripCollectionsImportActivity.setImports(wrapper.day(), list);
            activity.mAddPoiFromGollectionLauncher.launch(new Intent(activity, TripCollectionsImportActivity.class));
        }
    }

    public static void redrawMap(TripPlansEditActivity activity)
    {
        activity.mTripPlansOnMapUtils.redraw();
    }

    /**
     * Options: 0 opens the note, 1 duplicates the POI, 2 searches for a place to insert after it,
     * 3 deletes it, and 4 opens a POI tool URL.
     */
    public static void onMoreOptionSelected(TripPlansEditActivity activity, Content tag, Member member, TripRequest request, int option, PoiInTripWrapper wrapper, Object extra)
    {
        switch (option)
        {
            case 0:
                activity.ga.trackResourceEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickNote, null);
                activity.openTextNoteEditor(tag);
                break;
            case 1:
                activity.ga.trackResourceEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickCopy, null);

                // Copy and insert need the network, edit rights and a trip request. Otherwise
                // nothing happens and no progress is shown.
                if (activity.checkBtnWithNetworkStatus() && permissionAllowed(activity.mBigParentPanel) && request != null)
                {
                    PoiInTripWrapper target = tag.wrapper;
                    new DuplicatePoiWrapper(target).duplicate(activity, member, request, activity.mCopyPoiCallback);
                    activity.swipeStatusController(true);
                }
                break;
            case 2:
                activity.ga.trackResourceEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickAddAttraction, null);

                if (activity.checkBtnWithNetworkStatus() && permissionAllowed(activity.mBigParentPanel) && request != null)
                {
                    activity.mLastAddPoiTag = tag;
                    Events events = Events.getInstance();
                    // Only this activity should receive the search result event, which onReceive
                    // handles against mLastAddPoiTag.
                    events.unregisterAll();
                    events.register(activity);
                    AppParams.getInstance().setEntrySource("FROM_BETWEEN_THE_POIS");
                    Intent intent = new Intent(activity, TripSearchAttractionsActivity.class);
                    activity.putLastPoiExtra(intent, wrapper);
                    activity.startActivity(intent);
                }
                break;
            case 3:
                if (activity.checkBtnWithNetworkStatus() && permissionAllowed(activity.mBigParentPanel)
                        && (member != null && request != null || Console.INSTANCE.isDemo()))
                {
                    POIInTripRequest poi = wrapper == null ? null : wrapper.request();

                    // A POI that carries a text note asks for confirmation first, because deleting
                    // the POI also discards its note.
                    if (TextUtils.isEmpty(poi == null ? null : poi.getParseTextNoteObjectId()))
                    {
                        activity.showProgressDialog(true);
                        new DeletePoiWrapper(wrapper).delete(activity, member, request, activity.mDeletePoiWrapperCallback);
                    }
                    else
                    {
                        MaterialDialogUtil.confirm(activity,
                                activity.getString(R.string.hint_delete_poi_because_note_exist),
                                new TripMoreOptionsCallback(activity, request, member, wrapper));
                    }
                }
                break;
            case 4:
                POIInTripRequest poi = wrapper == null ? null : wrapper.request();

                if (poi != null && extra instanceof DiscoverLayoutRequest.PoiTool)
                {
                    Util.openCustomTab(activity, ((DiscoverLayoutRequest.PoiTool) extra).url(poi.getObjectId()));
                    activity.ga.trackResourceEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickAddExpense, null);
                }
                break;
        }

        // Cleared for every option, so the overflow click can open a new sheet afterwards.
        activity.mTripMoreOptionsBottomSheet = null;
    }

    public static void onProductPoiDeleted(TripPlansEditActivity activity, Context context, List list)
    {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null)
        {
            activity.mDeletePoiWrapperCallback.onPoiDeleted(context, list);
            activity.swipeStatusController(false);
            Snackbar.make(activity.mBigParentPanel, R.string.snack_success, 1200).show();
        }
    }

    /**
     * Takes every wrapper out of delete selection, empties the pending removal list, and then runs
     * the follow-up on the UI thread.
     */
    public static void resetRemovedPois(TripPlansEditActivity activity, List list)
    {
        for (PoiInTripWrapper wrapper : (List<PoiInTripWrapper>) list)
        {
            wrapper.mIsOptionToDelete = false;
            wrapper.mIsEditMode = false;
        }

        if (activity.mRemovePoiInTripWrappers != null)
        {
            activity.mRemovePoiInTripWrappers.clear();
        }

        Util.postOnMainThread(new TripPlansEditActionRunnable(activity, 3));
    }

    public static void addPois(TripPlansEditActivity activity, List list)
    {
        CollaboratedAddPois addPois = new CollaboratedAddPois(activity, activity.myTripPlansEditItemAdapter, activity.mTripPlansOnMapUtils);
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();

        for (int i = 0; i < list.size(); i++)
        {
            // Every request is registered with the shared request manager before the diff is
            // built, so the diff sees the new POIs.
            mgr.add(-1, (POIInTripRequest) list.get(i));
        }

        addPois.onPoisAdded(activity, ShopHelper.createTripDiff(activity, addPois.buildDiffList(activity, list)), true);
        activity.swipeStatusController(false);
    }

    /**
     * The offset keeps the day header clear of the top bar: one _T16 when read-only, six when
     * editable. If _T16 is 16 px, that is -16 or -96. SparseIntArray.get returns 0 for an unknown
     * day, so a missing header scrolls to the top.
     */
    public static void scrollToDay(TripPlansEditActivity activity, int day)
    {
        SparseIntArray dayGroupHeaders = activity.myTripPlansEditItemAdapter.getDayGroupHeaders();
        Integer position = dayGroupHeaders == null ? null : dayGroupHeaders.get(day);

        activity.scrollTo(position == null ? -1 : position.intValue(),
                -activity._T16 * (activity.mIsFromProfileTripReadOnly ? 1 : 6));
    }

    /**
     * A successful decline returns RESULT_RELOAD_POI so the caller refreshes. A failure keeps the
     * screen open and shows an error.
     */
    public static void onItineraryDeclined(TripPlansEditActivity activity, Result result)
    {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null)
        {
            activity.mSwipeRefreshLayout.setRefreshing(false);

            if (result != null && result.isOK())
            {
                activity.setResult(RESULT_RELOAD_POI);
                activity.finish();
            }
            else
            {
                Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The owner comes first, then the members. The avatar row gets at most 4 icons, while the
     * count covers everyone. Example: an owner plus 6 members gives a count of "7" and 4 icons.
     */
    public static void onMemberGroupsResult(TripPlansEditActivity activity, Member member, TripRequest request, Result result)
    {
        if (result instanceof MemberGroupsRequest && result.isOK() && !activity.isFinishing())
        {
            MemberGroupsRequest groups = ((MemberGroupsRequest) result).results();

            if (groups != null)
            {
                List<MemberGroupsRequest.Membership> members = groups.members();
                MemberGroupsRequest.Membership owner = groups.owner();
                ArrayList memberships = new ArrayList<>();
                String userId = member.userId();
                boolean isOwner = false;

                if (owner != null)
                {
                    memberships.add(owner);
                    // An empty user id never counts as the owner.
                    isOwner = !TextUtils.isEmpty(userId) && userId.equals(owner.userid());
                }

                if (members != null)
                {
                    memberships.addAll(members);
                }

                if (!memberships.isEmpty())
                {
                    ArrayList authors = new ArrayList<>();

                    for (int i = 0; i < memberships.size(); i++)
                    {
                        authors.add(((MemberGroupsRequest.Membership) memberships.get(i)).toJournalAuthor());
                    }

                    String count = String.valueOf(authors.size());
                    ArrayList icons = new ArrayList<>(authors.subList(0, Math.min(authors.size(), 4)));
                    request.setCompanions(icons).setCompanionCount(count);
                    activity.mIcons = icons;
                    activity.showIcons(icons, request);
                    // "myTripGroup" later marks the members screen result as a group change that
                    // closes this screen (request code 10000).
                    activity.mShareEntry = isOwner ? "myTrip" : "myTripGroup";
                }
            }
        }
    }

    /**
     * Ignored once the activity is finishing or has no adapter. A missing or empty polyline
     * mapping still resets the wrapper manager and refreshes the map.
     */
    public static void onPolylinesResult(TripPlansEditActivity activity, MyTripPlansEditItemAdapter adapter, SortedList wrapperList, boolean isPrivate, boolean isReload, TripRequest request, Context context, Result result)
    {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null && adapter != null)
        {
            if (result instanceof PolylinesRequest.PolylinesResult)
            {
                Map<String, PolylinesRequest> mapping = ((PolylinesRequest.PolylinesResult) result).mapping();

                if (mapping != null && !mapping.isEmpty())
                {
                    for (int i = 0; i < wrapperList.size(); i++)
                    {
                        PoiInTripWrapper wrapper = (PoiInTripWrapper) wrapperList.get(i);
                        POIInTripRequest poi = wrapper.hasPoiRequest() ? wrapper.request() : null;
                        String objectId = poi == null ? null : poi.getObjectId();
                        // Polylines are matched by POI object id. Wrappers without a POI or
                        // without an id keep their current polyline.
                        PolylinesRequest polyline = TextUtils.isEmpty(objectId) ? null : mapping.get(objectId);

                        if (polyline != null)
                        {
                            poi.setOverviewPolyline(polyline.polyline());
                        }
                    }
                }
            }

            PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.with(context);

            // Private trips keep the manager untouched, so the previous wrappers are not replaced
            // by this list.
            if (!isPrivate)
            {
                mgr.reset();
                mgr.setReloading(isReload);
                mgr.setWrappers(wrapperList);
            }

            activity.mTripPlansOnMapUtils.update(adapter, request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plans_edit);

        mTripCoverDescDate.setTextSize(0);

        // Starts from an empty Cable for this screen. onDestroy departs and stops it again.
        Cable.instance().clear();

        ga.trackResourceEvent(R.id.Itinerary_D_Show_D_ItineraryShow, null);

        RouteManager.getInstance(this).initWebView(false);
        mTripPlansOnMapUtils = new TripPlansOnMapUtils(this);
        // The bottom sheet manager needs the map helper, so the helper is created first.
        mTripPlansEditBottomSheetManger = new TripPlansEditBottomSheetManger(this, mMainPanel, mTripPlansOnMapUtils);

        // Shared POI and wrapper state from a previous trip is cleared before any load starts.
        PoiInTripRequestMgr.getInstance().clear();

        PoiInTripWrapperMgr.with(this).reset();

        mAddPoiFromGollectionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new TripPlansEditListener(this));

        mIsSendItinerary = getIntent().getBooleanExtra(_IS_SEND_ITINERARY, false);
        mIsDiscoverItem = getIntent().getBooleanExtra(_IS_FROM_PUBLIC, false);
        mIsDiscoverItemArticle = getIntent().getBooleanExtra(_IS_FROM_PUBLIC_ARTICLE, false);
        mSocialType = getIntent().getIntExtra(_IS_FROM_PUBLIC_ARTICLE_SOCIAL_TYPE, 2);
        mArticleId = getIntent().getStringExtra(_IS_FROM_PUBLIC_ARTICLE_ID);
        mIsSelfFromDiscoverItem = getIntent().getBooleanExtra(_IS_FROM_PUBLIC_SELF, false);
        mSocialCell = getIntent().getParcelableExtra(_TRIP_SOCIALITY);
        mIsAcceptTripInvitation = getIntent().getBooleanExtra(_IS_TRIP_INVITED_ACCEPTED, false);
        mIsJournalMode = getIntent().getBooleanExtra(IS_EDIT_MODE, false);
        mIsScanByQRCode = getIntent().getBooleanExtra(_IS_QRCODE, false);
        mIsFromFlight = getIntent().getBooleanExtra(_IS_FROM_FLIGHT, false);
        mIsFromNotification = getIntent().getBooleanExtra(_IS_FROM_NOTIFICATION, false);
        mIsFromInvitationLink = getIntent().getBooleanExtra(_IS_FROM_INVITATION_LINK, false);
        mTripId = getIntent().getStringExtra(_TRIP_ID);
        mTripNameFromArticle = getIntent().getStringExtra(_IS_FROM_PUBLIC_ARTICLE_NAME);
        mIcons = getIntent().getParcelableArrayListExtra(_TRIP_ICONS);
        mInvitationId = getIntent().getStringExtra(_INVITATION_ID);

        // Read-only defaults to the shared manager's flag. Launches from discover, articles,
        // invitations and similar entries override it below.
        mIsFromProfileTripReadOnly = TripRequestMgr.getInstance().isReadOnly();

        mSnackBar = Snackbar
                .make(mBigParentPanel, R.string._loading, Snackbar.LENGTH_INDEFINITE);

        mShareEntry = getIntent().getStringExtra(SHARE_ENTRY);

        if (getIntent().getBooleanExtra(_IS_FROM_DISCOVER_PERSONAL_LAYOUT, false))
        {
            TripRequestMgr.getInstance().setTripRequest(
                    new TripRequest()
                            .setObjectId(mTripId)
                            .setUserId(getIntent().getStringExtra("userId")));
        }
        else if (
                mIsDiscoverItemArticle ||
                        mIsFromNotification ||
                        mIsDiscoverItem ||
                        mIsSendItinerary ||
                        mIsAcceptTripInvitation ||
                        mIsJournalMode ||
                        mIsScanByQRCode ||
                        mIsFromFlight ||
                        mIsFromInvitationLink
        )
        {
            TripRequestMgr mgr = TripRequestMgr.getInstance();
            mgr.setTripRequest(new TripRequest().setObjectId(mTripId));
            // Read-only covers sent itineraries, articles, and discover items that are not the
            // user's own. Invitation links are re-evaluated once the trip loads.
            mIsFromProfileTripReadOnly = mIsSendItinerary || mIsDiscoverItemArticle || (mIsDiscoverItem && !mIsSelfFromDiscoverItem);
            mgr.setReadOnly(mIsFromProfileTripReadOnly);

            if (mIsSendItinerary || mIsDiscoverItemArticle)
            {
                mEditorTools.setVisibility(View.GONE);
            }
        }

        mSwipeRefreshLayout.setEnabled(false);

        registerNetwork();

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolbar));

        TripRequest request = tripRequest();

        // The filter and its request registration are only set up for the user's own editable trip
        // outside demo mode. Sent, accepted and journal trips keep the filter disabled.
        if (!Console.INSTANCE.isDemo() && request != null && !mIsFromProfileTripReadOnly && !mIsDiscoverItem && !mIsDiscoverItemArticle)
        {
            String tripId = request.objectId();
            FilterMyTripRequest filterRequest = FilterMyTripRequest.getInstance();
            filterRequest.init();
            filterRequest.setEnabled(!mIsSendItinerary && !mIsAcceptTripInvitation && !mIsJournalMode);
            filterRequest.setTripId(tripId);
            RequestApiExt.getInstance().put(REQUEST_API_EXT_KEY, filterRequest);
            PoiInTripWrapperMgr.with(this).setFilterRequest(filterRequest);
        }

        makeStatusTransparent(true);

        initNetworkReaction();
        initReadOnly();

        // With no icons passed in the intent, this fetches the member list (see showIcons).
        showIcons(mIcons, request);

        if (request != null)
        {
            // Writes a visible separator into the event record so each trip's entries can be told
            // apart.
            Event.getInstance().appendRecord("\n\n\n\n\n\n\n\n\n<<<<<<<<<<<<<<<<<<" + request.objectId() + ">>>>>>>>>>>>>>>>>>");
        }
    }

    public void initNetworkReaction()
    {
        NetworkMgr.getOrCreate(this);
    }

    public void initReadOnly()
    {

    }

    /**
     * A placeholder wrapper with no content passes on the last real POI before it. If there is no
     * wrapper POI and the trip has no POIs yet, the first user city stands in as the last
     * location.
     */
    public final void putLastPoiExtra(Intent intent, PoiInTripWrapper item)
    {
        TripRequest request = tripRequest();

        if (item != null && item.hasPoiRequest())
        {
            if (item.isContentEmpty())
            {
                item = item.lastPoi();
            }

            intent.putExtra("_LAST_POI", (Parcelable) (item != null ? item.request() : null));
        }
        else
        {
            if (
                    PoiInTripRequestMgr.getInstance().requests().isEmpty() &&
                            request.userCities() != null && !request.userCities().isEmpty()
            )
            {
                City city = request.userCities().get(0);
                Location location = city != null ? city.location() : null;

                // A city without a location adds no extra. The city is serialized with Result.GSON
                // instead.
                if (location == null)
                {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(Result.GSON.toJson(city));
                }
                else
                {
                    intent
                            .putExtra("_LAST_POI", new POIInTripRequest().setName(city.name()).setLocation(location.toGeoPoint()));
                }
            }
        }
    }

    /**
     * Compares the given count with the number of loaded POIs. Callers pass 0 to ask whether the
     * trip is now empty.
     */
    public boolean checkPoiSizeWithOptionsMenu(int itemCount)
    {
        return itemCount == PoiInTripRequestMgr.getInstance().requests().size();
    }

    public void updateCover(TripRequest request)
    {

    }

    @Override
    public FrameLayout.LayoutParams customOfflineHintLayoutParams(FrameLayout.LayoutParams layoutParams)
    {
        // Places the offline hint at the bottom center of the screen.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        return super.customOfflineHintLayoutParams(layoutParams);
    }

    /**
     * This toggles buttons in the layout rather than menu items. There are three modes: article
     * (copy only), sent itinerary (accept and decline), and the normal trip.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (mIsDiscoverItemArticle)
        {
            View copyTripFromArticle = findViewById(R.id.copyTripFromArticle);
            copyTripFromArticle.setVisibility(View.VISIBLE);
            copyTripFromArticle.setOnClickListener(TripPlansEditActivity.this);
        }
        else if (mIsSendItinerary)
        {
            View acceptItinerary = findViewById(R.id.acceptItinerary);
            acceptItinerary.setVisibility(View.VISIBLE);
            acceptItinerary.setOnClickListener(this);
            View declineItinerary = findViewById(R.id.declineItinerary);
            declineItinerary.setVisibility(View.VISIBLE);
            declineItinerary.setOnClickListener(this);
        }
        else
        {
            boolean editMode = mIsEditMode;

            findViewById(R.id.mapView).setVisibility(editMode ? View.GONE : View.VISIBLE);

            if (!editMode)
            {
                boolean networkAvailable = isNetworkAvailable();
                boolean canEdit = TripRequestMgr.getInstance().canEdit();
                // The editor button needs the network, a non-read-only, non-private trip, and edit
                // rights. Without edit rights a read-only badge is shown instead.
                boolean isEditorMode =
                        networkAvailable &&
                                !mIsFromProfileTripReadOnly &&
                                !mIsPrivate &&
                                canEdit;
                findViewById(R.id.planEditor).setVisibility(isEditorMode ? View.VISIBLE : View.GONE);
                findViewById(R.id.readOnly).setVisibility(!canEdit ? View.VISIBLE : View.GONE);

                View disconnectedView = findViewById(R.id.disconnected);
                disconnectedView.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);
                disconnectedView.setOnClickListener(reconnectedOnClickListener(this, mRecyclerView, this));
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        TripPlanOutsideAddDays.getInstance().clear();

        super.onDestroy();

        // Read-only screens never opened a socket or set up a filter (see createRoom and
        // onCreate), so only editable screens tear them down.
        if (!mIsFromProfileTripReadOnly)
        {
            if (mSocket != null)
            {
                mSocket.close();
                mSocket = null;
            }

            FilterMyTripRequest.getInstance().release();
        }

        // Detaches the count views registered in updatePrivacyStatus so the shared collections
        // stop updating them.
        removeSocialCounts();
        Cable.instance().depart(this).stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHomeAsUp = item.getItemId() == android.R.id.home;

        // Home is always reported as handled. The screen only finishes when exit() lets it.
        boolean handled = !isHomeAsUp ? super.onOptionsItemSelected(item) : true;

        if (isHomeAsUp)
        {
            if (exit())
            {
                compatFinish();
            }
        }

        return handled;
    }

    @Override
    public void onBackPressed()
    {
        if (exit())
        {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when the press was consumed to leave edit mode or to bring back a collapsed
     * sheet. Journal mode is not left this way. The sheet goes back to expanded from edit mode and
     * to half-expanded from the map.
     */
    public boolean exit()
    {
        boolean shouldClosed =
                (mIsEditMode && !mIsJournalMode) ||
                        mTripPlansEditBottomSheetManger.getBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED;

        if (shouldClosed)
        {
            turnOnEditMode(false, mIsEditMode ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
        }

        return !shouldClosed;
    }

    @OnClick({2131363659, 2131363661, 2131363658, 2131362576, 2131362817, 2131363367, 2131363660, 2131363881, 2131362049, 2131363357, 2131362618, 2131363130, 2131362983, 2131362074})
    @Override
    public void onClick(View v)
    {
        TripRequest request = tripRequest();
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.with(this);
        boolean isEditorMode = TripRequestMgr.getInstance().canEdit();

        Member member = member();

        // Each tag cast below depends on the view type the adapter bound to that id. A view reused
        // with another tag type would fail the cast.
        switch (v.getId())
        {
            case R.id.acceptItinerary:
                // The accepted copy is created on another screen. Request code 151 finishes this
                // screen when that succeeds.
                if (mIsSendItinerary && request != null)
                {
                    startActivityForResult(new Intent(this, CreateAnNewTripActivity.class)
                            .putExtra("CREATE_AN_NEW_TRIP_ID", request.objectId())
                            .putExtra(_IS_SEND_ITINERARY, mIsSendItinerary)
                            .putExtra("CREATE_AN_NEW_INIVATATION_ID", mInvitationId)
                            .putExtra("CREATE_AN_NEW_TRIP_DAYS", request.dayCount()), 151);
                }
                break;
            case R.id.action_cancel:
                clearAdapterSelection();
                turnOnEditMode(false);
                break;
            case R.id.action_delete:
            case R.id.discard:
            {
                clearAdapterSelection();

                // Confirmation is needed if any selected POI carries a text note. The scan stops
                // at the first one found.
                if (mRemovePoiInTripWrappers != null && !mRemovePoiInTripWrappers.isEmpty() && request != null)
                {
                    boolean hasNote = false;

                    for (PoiInTripWrapper wrapper : mRemovePoiInTripWrappers)
                    {
                        hasNote = wrapper.request() != null && !TextUtils.isEmpty(wrapper.request().getParseTextNoteObjectId());

                        if (hasNote)
                        {
                            break;
                        }
                    }

                    if (hasNote)
                    {
                        MaterialDialogUtil.confirm(this, getString(R.string.hint_delete_poi_because_note_exist),
                                new TripPlansEditCallbacks(this, request, member));
                    }
                    else
                    {
                        batchDeletePois(member, request);
                    }
                }
                break;
            }
            case R.id.addFriends:
            case R.id.addFriends1:
            case R.id.discoverLikeIcons:
            case R.id.iconAddParent:
            {
                // Adding members needs an editable, non-sent trip with a known share entry.
                // Invitation links may add members regardless.
                boolean canAdd =
                        !mIsFromProfileTripReadOnly &&
                                !mIsSendItinerary &&
                                !TextUtils.isEmpty(mShareEntry);

                // Full alpha is used as the enabled state of these views.
                if (v.getAlpha() == 1f &&
                        checkBtnWithNetworkStatus() && (canAdd || mIsFromInvitationLink))
                {
                    mIsTripGroup = "myTripGroup".equals(mShareEntry);

                    ga.trackResourceEvent(R.id.trip_D_Click_D_trip_list_icons, null);
                    TripRequestMgr.getInstance().setTripRequest(request);
                    SharedTripMgr mgr1 = SharedTripMgr.getInstance();
                    mgr1.setEntryPoint(mShareEntry);
                    mgr1.prepare();

                    startActivityForResult(
                            new Intent(this, BrowseMembersActivity.class), 10000,
                            ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                }

                break;
            }
            case R.id.add_place:
            case R.id.planAddPoi:
            case R.id.planTargetIndexOnMap:
                clearAdapterSelection();
                Events.getInstance().unregisterAll();

                if (checkBtnWithNetworkStatus() && permissionAllowed(mBigParentPanel))
                {
                    // The tapped sequence item becomes the insertion anchor for onReceive. An
                    // empty wrapper is replaced rather than added to, so the sheet hides the add
                    // option.
                    PoiInTripWrapper wrapper = (mLastAddPoiTag = (PoiSeqItem) v.getTag()).wrapper;
                    mgr.setCurrent(wrapper);
                    boolean replacePoi = wrapper.isContentEmpty();
                    TripPlansEditAddPlaceCallback callback = new TripPlansEditAddPlaceCallback(this, wrapper, member, mgr, request, 0);
                    TripAddPlaceOptionsBottomSheet sheet = new TripAddPlaceOptionsBottomSheet();
                    sheet.setCallback(callback);
                    sheet.setUnconfirmedItem(!replacePoi);
                    sheet.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.bookingNow:
            {
                DiscoverLayoutRequest.DiscoverActionButton button = ((DiscoverLayoutRequest.BookingElement) v.getTag()).actionButton();
                DiscoverSuggestionsResult.Extra extra = button.action();
                Intent intent = extra == null ? null : extra.setTripRequest(request).click(this);

                if (intent != null)
                {
                    startActivity(intent);
                }

                String gaEvent = button.ga();

                if (!TextUtils.isEmpty(gaEvent))
                {
                    // Event names are split on "_D_". Example: "A_D_B_D_C" becomes ["A", "B",
                    // "C"].
                    ga.track(null, gaEvent.split("_D_"));
                }
                break;
            }
            case R.id.carRental:
            case R.id.tripActionButton:
            {
                DiscoverLayoutRequest.DiscoverActionButton button = ((TripActionData) v.getTag()).getActionButton();
                DiscoverSuggestionsResult.Extra extra = button == null ? null : button.action();
                Intent intent = extra == null ? null : extra.setTripRequest(request).setPOILocation(null).click(this);

                if (intent != null)
                {
                    // Only "trip_orders" waits for a result (187), which carries deleted and added
                    // products back. All other actions start normally.
                    int requestCode = button.id().equals("trip_orders") ? 187 : 0;

                    if (requestCode > 0)
                    {
                        startActivityForResult(intent, requestCode);
                    }
                    else
                    {
                        startActivity(intent);
                    }
                }

                String gaEvent = button == null ? null : button.ga();

                if (!TextUtils.isEmpty(gaEvent))
                {
                    Analytics.getInstance().track(null, gaEvent.split("_D_"));
                }
                break;
            }
            case R.id.copyTripFromArticle:
                if (checkBtnWithNetworkStatus())
                {
                    startActivityForResult(
                            SocialUtil.copyTripIntent(this, mSocialType, request.copyTripValues(mArticleId)),
                            176
                    );
                }
                break;
            case R.id.coupons:
            case R.id.text_note:
            case R.id.text_note_avatar:
                openTextNoteEditor((Content) v.getTag());
                break;
            case R.id.dayGroup:
            case R.id.dayGroupItem:
            {
                DayItem dayItem = ((DayTag) v.getTag()).getDayItem();

                if (dayItem != null)
                {
                    SparseIntArray dayGroupHeaders = myTripPlansEditItemAdapter.getDayGroupHeaders();

                    // The day item's action string decides what a tap does: "none_to_edit" deletes
                    // that day, "drag" commits a reorder, and "none" scrolls to the day.
                    switch (dayItem.getStatus())
                    {
                        case "none_to_edit":
                            if (permissionAllowed(mBigParentPanel) && request != null)
                            {
                                dayItem.resetStatus();

                                // A trip keeps at least one day. Deleting its only day shows a
                                // message instead.
                                if (dayGroupHeaders.size() > 1)
                                {
                                    ArrayList<String> dayNumbers = new ArrayList<>();
                                    dayNumbers.add(String.valueOf(dayItem.getDay()));
                                    swipeStatusController(
                                            new DeleteTripDay(member(), request, dayNumbers)
                                                    .start(TripPlansEditActivity.this, mDeleteTripDayCallback)
                                    );
                                }
                                else
                                {
                                    Snackbar.make(mSwipeRefreshLayout, R.string._the_duration_of_a_trip_must_be_at_least_one_day, Snackbar.LENGTH_SHORT)
                                            .show();
                                }
                            }
                            break;
                        case "drag":
                            if (permissionAllowed(mBigParentPanel))
                            {
                                if (!isRequesting)
                                {
                                    TripHotelRecommendUtil.getInstance().close(null);

                                    // Without the overview entry the day strip indexes start one
                                    // lower than the server's. Example: a drag from 2 to 4 is sent
                                    // as 3 to 5.
                                    int offset = mHasOverview ? 0 : 1;
                                    ReindexDaySequenceRequest reindexDaySequenceRequest = new ReindexDaySequenceRequest(dayItem.getFromPos() + offset, dayItem.getToPos() + offset);

                                    RequestApi reindexRequestApi =
                                            new RequestApi(this, ReindexDaySequenceRequest.API, ReindexDaySequenceRequest.class, mReindexDaySeqCallback);
                                    reindexRequestApi.setBody(reindexDaySequenceRequest);
                                    reindexRequestApi.applyReindexMakeUp(reindexDaySequenceRequest);
                                    reindexRequestApi.execute(ReqCode.REINDEX_DAY_SEQUENCE);

                                    // Cleared by mReindexDaySeqCallback. Until then, further drags
                                    // are ignored.
                                    isRequesting = true;
                                    swipeStatusController(true);
                                }
                            }
                            break;
                        case "none":
                            int dayIndex = dayItem.getDay();
                            Integer scrollTo = dayGroupHeaders != null ? dayGroupHeaders.get(dayIndex) : null;
                            // Day 1 scrolls with no offset; later days leave room for the header,
                            // as in scrollToDay.
                            scrollTo(scrollTo != null ? scrollTo.intValue() : -1, dayIndex > 1 ? -(mIsFromProfileTripReadOnly ? _T16 : _T16 * 6) : 0);
                            mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case R.id.dayGroupOverView:
                scrollTo(0);
                mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.declineItinerary:
                if (!TextUtils.isEmpty(mInvitationId) && request != null)
                {
                    // The decline goes through the accept endpoint with "0" as its last argument.
                    // onItineraryDeclined handles the result.
                    AcceptItinerary acceptItinerary = new AcceptItinerary(member(), mInvitationId, request.getStartDate(), "0");
                    TripPlansEditResultCallback declineCallback = new TripPlansEditResultCallback(this, 0);

                    SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                    RequestApi api = new RequestApi(this, TripRequest.API_ACCEPT_ITINERARY, PendingSendItineraryRequest.class, declineCallback);
                    api.setBody(acceptItinerary);
                    api.execute(ReqCode.API_ACCEPT_ITINERARY);
                    swipeRefreshLayout.setRefreshing(true);
                }
                break;
            case R.id.delFromDayGroupEditMode:
                if (mIsEditMode && permissionAllowed(mBigParentPanel))
                {
                    DayTag tag = (DayTag) v.getTag();

                    if (myTripPlansEditItemAdapter.getDayGroupHeaders().size() > 1)
                    {
                        tag.showRemoveDialog(this);
                    }
                    else
                    {
                        Snackbar.make(mSwipeRefreshLayout, R.string._the_duration_of_a_trip_must_be_at_least_one_day, Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case R.id.discoverItemLike:
                if (request != null && SocialUtil.sigIn(this, R.id.discoverItemLike))
                {
                    SocialEvent socialCell = mSocialCell;
                    SocialUtil.doLike(this, socialCell == null ? request.sociability() : socialCell, null);
                }
                break;
            case R.id.editDone:
                if (mIsJournalMode)
                {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else
                {
                    clearAdapterSelection();
                    turnOnEditMode(false);
                }
                break;
            case R.id.expandOrCollapse:
            {
                ContentProduct tag = (ContentProduct) v.getTag();
                PoiInTripWrapper wrapper = tag.wrapper;
                // Toggles only this wrapper, then scrolls so the item sits below the day strip.
                // Example: with _T16 at 32 and a strip height of 100, the offset is 124.
                wrapper.setExpanded(!wrapper.isExpanded());
                int position = tag.getBindingAdapterPosition();
                myTripPlansEditItemAdapter.notifyItemChanged(position);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                if (layoutManager != null)
                {
                    layoutManager.scrollToPositionWithOffset(position, (int) (_T16 * 0.75F + _DayGroupHeight));
                }
                break;
            }
            case R.id.experiences:
            {
                PoiSeqItem tag = (EdgeFooter1) v.getTag();
                ga.trackResourceEvent(R.id.Experiences_D_Click_D_TripAddExperiencesClick, null);
                Intent intent = null;
                List actionButtons = request.actionButtons();

                if (actionButtons != null && !actionButtons.isEmpty())
                {
                    ArrayList buttons = new ArrayList<>(com.google.common.collect.Collections2.filter(actionButtons, new DiscoverFilterPredicate(9)));
                    DiscoverLayoutRequest.DiscoverActionButton button = buttons.isEmpty() ? null : (DiscoverLayoutRequest.DiscoverActionButton) buttons.get(0);
                    PoiInTripWrapper lastPoi = tag.wrapper == null ? null : tag.wrapper.lastPoi();
                    POIInTripRequest poi = lastPoi == null ? null : lastPoi.request();
                    GeoPoint point = poi == null ? null : poi.location();
                    DiscoverSuggestionsResult.Extra extra = button == null ? null : button.action();

                    if (extra != null)
                    {
                        intent = extra.setTripRequest(request).setPOILocation(point).click(this);
                    }
                }

                // With no matching action button, or one that yields no intent, the built-in
                // experiences list opens for the wrapper's day.
                if (intent == null)
                {
                    // A combined header and footer wrapper takes its day from its paired wrapper.
                    int day = ("MixHeaderFooter".equals(tag.wrapper.type()) ? tag.wrapper.pairedWrapper() : tag.wrapper).day();
                    intent = new Intent(this, ExperiencesActivityForTrip.class).putExtra("dayCount", day);

                    // The search is centered on the previous POI's coordinates when there is one.
                    if (tag.wrapper.hasPrevious())
                    {
                        PoiInTripWrapper previous = tag.wrapper.previous();
                        double latitude = previous.request().latitude();
                        double longitude = previous.request().longitude();
                        intent.putExtra("lat", latitude).putExtra("lng", longitude);
                    }
                }

                if (intent != null)
                {
                    startActivity(intent);
                }
                break;
            }
            case R.id.mapView:
                mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.msg_board:
            {
                // Product entries open their product page (result 184, which may delete the
                // product) and return here.
                if (v.getTag() instanceof ContentProduct)
                {
                    if (!mSwipeRefreshLayout.isRefreshing())
                    {
                        Content tag = (Content) v.getTag();
                        PoiInTripWrapper wrapper = tag.wrapper;

                        if (!wrapper.isPlaceholder())
                        {
                            POIInTripRequest poi = wrapper.request();
                            AddProductPoiRequest product = poi == null ? null : poi.product();
                            Intent intent = product != null ? AddProductPoi.productIntent(this, product, 2, tag.getBindingAdapterPosition()) : null;

                            if (intent != null)
                            {
                                startActivityForResult(intent, 184);
                            }
                        }
                    }
                    break;
                }

                if (!mSwipeRefreshLayout.isRefreshing())
                {
                    PoiInTripWrapper wrapper = ((Content) v.getTag()).wrapper;
                    POIInTripRequest poi = wrapper.request();
                    PoiInTripWrapperMgr.with(this).setCurrent(wrapper);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out);

                    // In edit mode a tap renames the POI. The view's center on screen is passed as
                    // the animation origin, and placeholders are ignored.
                    if (mIsEditMode)
                    {
                        if (!wrapper.isPlaceholder())
                        {
                            PoiInTripWrapperMgr.with(this).setCurrent(wrapper);
                            int[] pos = new int[2];
                            v.getLocationOnScreen(pos);
                            pos[0] = v.getMeasuredWidth() / 2 + pos[0];
                            pos[1] = v.getMeasuredHeight() / 2 + pos[1];
                            startActivityForResult(new Intent(this, TripAliasNameActivity.class).putExtra("pos", pos)
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 123, options.toBundle());
                        }
                    }
                    else if (!wrapper.isPlaceholder())
                    {
                        AppParams.getInstance().setEntrySource("FROM_MY_TRIP_ITEM");
                        clearAdapterSelection();
                        Intent intent = poi.compoundSpotDetailIntentFromMyTrip(this)
                                .putExtra("_Pin_Color", wrapper.pinColor());

                        // Editable trips register for day additions coming from the detail screen
                        // and wait for result 126. Read-only trips just open the detail.
                        if (mIsFromProfileTripReadOnly)
                        {
                            startActivity(intent, options.toBundle());
                        }
                        else
                        {
                            TripRequest tripRequest = tripRequest();
                            TripPlanOutsideAddDays.getInstance().register(this, new TripPlanCallbacks(this, tripRequest));
                            startActivityForResult(intent, 126, options.toBundle());
                        }
                    }
                }
                break;
            }
            case R.id.myLocation:
                mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);

                if (mTripPlansOnMapUtils != null)
                {
                    mTripPlansOnMapUtils.moveToMyLocation();
                }
                break;
            case R.id.overflow:
            {
                Content tag = (Content) v.getTag();
                TripMoreOptionsCallback callback = new TripMoreOptionsCallback(this, tag, member, request);

                // At most one options sheet at a time. The reference is cleared after an option is
                // chosen and in onPause.
                if (mTripMoreOptionsBottomSheet == null)
                {
                    TripMoreOptionsBottomSheet sheet = new TripMoreOptionsBottomSheet();
                    sheet.setContext(this);
                    sheet.setPoiTools(request.poiTools());
                    sheet.setWrapper(tag.wrapper);
                    sheet.setCallback(callback);
                    mTripMoreOptionsBottomSheet = sheet;
                    sheet.show(getSupportFragmentManager(), getLocalClassName());
                }
                break;
            }
            case R.id.planEditItemHeader:
                if (!mIsEditMode)
                {
                    PoiSeqItem tag = (EdgeHeader1) v.getTag();
                    clearAdapterSelection();
                    PoiInTripWrapper wrapper = tag.wrapper;

                    if (wrapper != null)
                    {
                        if (mTripPlansOnMapUtils != null)
                        {
                            mTripPlansOnMapUtils.focus(tripRequest().days(), wrapper, true);
                        }

                        mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                break;
            case R.id.planEditStartTime:
                if (checkBtnWithNetworkStatus() && isEditorMode && !mIsFromProfileTripReadOnly && !mIsSendItinerary
                        && !mIsAcceptTripInvitation && !mIsPrivate)
                {
                    PoiInTripWrapper wrapper = (lastEdgeHeader = (EdgeHeader1) v.getTag()).wrapper;
                    mgr.setCurrent(wrapper);
                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    // The time picker is anchored at 85% of the view's width, with y at the view's
                    // top. Example: a 200 px view at x = 40 anchors at 210.
                    pos[0] = (int) (v.getMeasuredWidth() * 0.85F + pos[0]);
                    TripPlansEditListener listener = new TripPlansEditListener(this);
                    TripTimePicker picker = new TripTimePicker();
                    picker.setTitleRes(R.string.trip_update_start_time_title);
                    picker.setup(wrapper, "UPDATE_START_TIME");
                    picker.setCallback(listener);
                    picker.setPos(pos);
                    picker.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.planEditor:
                clearAdapterSelection();

                if (permissionAllowed(mBigParentPanel))
                {
                    turnOnEditMode(true);
                }
                break;
            case R.id.planEstimatedStayTime:
                // Estimated stay time additionally needs an unrestricted network, besides the
                // start-time conditions.
                if (checkBtnWithNetworkStatus() && isEditorMode && !mIsFromProfileTripReadOnly && !mIsSendItinerary
                        && !mIsAcceptTripInvitation && !mIsPrivate && !NetworkMgr.getInstance().isForceOfflineMode())
                {
                    clearAdapterSelection();
                    PoiInTripWrapper wrapper = (lastEstimatedDurationTag = (Content) v.getTag()).wrapper;
                    mgr.setCurrent(wrapper);

                    if (wrapper != null)
                    {
                        POIInTripRequest poi = wrapper.request();
                        TripPlanCallbacks listener = new TripPlanCallbacks(this, poi);
                        TripPoiStartTimeBottomSheet sheet = new TripPoiStartTimeBottomSheet(this, request.objectId(),
                                poi.getObjectId(), wrapper);
                        sheet.setCallback(listener);
                        sheet.show(getSupportFragmentManager(), "");
                    }
                }
                break;
            case R.id.plusADay:
                if (request != null && checkBtnWithNetworkStatus())
                {
                    if (permissionAllowed(mBigParentPanel))
                    {
                        if (!isRequesting)
                        {
                            // addDayIntoTrip always returns true, so isRequesting stays set until
                            // mAddADayCallback clears it.
                            swipeStatusController(isRequesting = addDayIntoTrip(request));
                        }
                    }
                }
                break;
            case R.id.pointIndex:
                // Selection only happens in edit mode, which is also the only time the removal
                // list exists.
                if (mIsEditMode)
                {
                    Content tag = (Content) v.getTag();
                    PointTimelineView pointView = tag.getPointIndex();
                    tag.wrapper.mIsOptionToDelete = pointView != null && pointView.isIndexSelected();
                    PoiInTripWrapper wrapper = tag.wrapper;

                    // The delete button is updated only when the list actually changed. A remove
                    // of an absent wrapper changes nothing.
                    if (wrapper.mIsOptionToDelete ? mRemovePoiInTripWrappers.add(wrapper)
                            : mRemovePoiInTripWrappers.remove(wrapper))
                    {
                        deleteBottomSheet(mRemovePoiInTripWrappers.size() > 0);
                    }
                }
                break;
            case R.id.recommendHotelClose:
                TripHotelRecommendUtil.getInstance().close(tripRequest().objectId());
                break;
            case R.id.recommendHotelItem:
            {
                AppParams.getInstance().setEntrySource("FROM_TRIP_RECOMMEND_HOTEL");
                RecommendationsHotelItemTag tag = (RecommendationsHotelItemTag) v.getTag();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = tag.getData();
                DiscoverSuggestionsResult.Extra extra = cell == null ? null : cell.action();
                Intent intent = extra == null ? null : extra.click(this);

                if (intent != null)
                {
                    startActivity(intent);
                    Events.getInstance().register(this);
                    PoiInTripWrapper next = tag.wrapper == null ? null : tag.wrapper.next();
                    // A hotel picked from the recommendation is inserted before the wrapper that
                    // follows this item. With no next wrapper, the anchor is cleared.
                    mLastAddPoiTag = next != null ? next.toSeqItem() : null;
                }
                break;
            }
            case R.id.recommendHotelItemMore:
            {
                TripRecommendHotelRequest.Extras extras = ((RecommendationsHotelMoreTag) v.getTag()).getExtras();
                String url = extras != null ? extras.urlMore() : null;

                if (!TextUtils.isEmpty(url))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                }
                break;
            }
            case R.id.routingInfo:
            {
                PoiInTripWrapper wrapper = (lastEstimatedDurationTag = (Content) v.getTag()).wrapper;
                int transportType = wrapper.transportType();

                // Transport type 4 is routed in place. Types 1, 3, 5, 6 and 7 open the route
                // screen, and any other type does nothing.
                if (transportType == 4)
                {
                    if (permissionAllowed(mBigParentPanel))
                    {
                        mgr.handleRouting(wrapper);
                    }
                }
                else if (transportType == 1 || transportType == 3 || transportType == 5 || transportType == 6 || transportType == 7)
                {
                    // The activity's own launch intent is retargeted, so all of its extras are
                    // passed to the route screen.
                    Intent intent = getIntent().setClass(this, TripRouteActivity.class);
                    mgr.setCurrent(wrapper);
                    startActivityForResult(intent, 115, ActivityOptions.makeBasic().toBundle());
                }
                break;
            }
            case R.id.smtComments:
                if (checkBtnWithNetworkStatus() && request != null)
                {
                    startActivity(SocialUtil.commentsIntent(this, request.sociability()));
                }
                break;
            case R.id.smtCopyTrip:
                // A logged-out user is sent to log in first. Result 171 then repeats the action
                // after a delay.
                if (AccountUtil.getInstance().isLogin())
                {
                    if (checkBtnWithNetworkStatus() && request != null)
                    {
                        startActivity(new Intent(this, CreateAnNewTripActivity.class)
                                .putExtra("CREATE_AN_NEW_TRIP_COPY", true)
                                .putExtra("CREATE_AN_NEW_TRIP_COPY_TRIP_ID", request.objectId())
                                .putExtra("CREATE_AN_NEW_TRIP_COPY_USER_ID", request.userId())
                                .putExtra("CREATE_AN_NEW_TRIP_COPY_NAME", request.tripName())
                                .putExtra("CREATE_AN_NEW_TRIP_COPY_DAYS", request.dayCount())
                        );
                    }
                }
                else
                {
                    startActivityForResult(
                            LogInActivity.newBackwardIntent(this, new Intent()),
                            171
                    );
                }
                break;
            case R.id.smtStatusBtn:
                SocialEvent socialEvent = request.sociability();

                // For a public trip the user can edit, the button opens the like list. Otherwise
                // it falls through to the privacy screen below.
                if (socialEvent.publicStatus() != 0 && request.isEditable())
                {
                    startActivityForResult(SocialUtil.likeListIntent(this, socialEvent), 173);
                    break;
                }
            case R.id.smtShareTrip:
                if (checkBtnWithNetworkStatus() && request != null)
                {
                    startActivityForResult(SocialUtil.privacyIntent(this, request.sociability()), 173);
                }
                break;
            case R.id.tripNameDescription:
                ga.trackResourceEvent(R.id.trip_D_Click_D_my_trip_list_edit_profile, null);

                if (checkBtnWithNetworkStatus())
                {
                    if (permissionAllowed(mBigParentPanel))
                    {
                        startActivityForResult(
                                new Intent(this, CreateAnNewTripActivity.class)
                                        .putExtra(_IS_MODIFY_ITINERARY, true),
                                117);
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void clearAdapterSelection()
    {
        if (myTripPlansEditItemAdapter != null)
        {
            myTripPlansEditItemAdapter.clearTouchHelper();
        }
    }

    /**
     * Runs on a background thread after the POIs load. It builds the sorted wrapper list and the
     * day header positions, opens the collaboration socket, and then hands off to the UI thread.
     */
    @Override
    public void run()
    {
        TripRequest request = tripRequest();

        if (request != null)
        {
            sendOutboundGA(request);

            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = request.inAppNotif();

            if (cell != null)
            {
                TripNotifyTag tag = new TripNotifyTag(this, (ViewGroup) findViewById(R.id.coordinatorLayout), mEditorTools);
                tag.setTripId(request.objectId());
                tag.updateView(0, cell);
            }

            List<POIInTripRequest> requests = PoiInTripRequestMgr.getInstance().requests();
            List productRequests = new ArrayList<>(com.google.common.collect.Collections2.filter(requests, new DiscoverFilterPredicate(10)));

            // The product event is sent only when at least one POI is a product. The view-list
            // event is sent for every load.
            boolean hasProduct = !productRequests.isEmpty();
            if (hasProduct)
            {
                ga.trackResourceEvent(R.id.Itinerary_D_Show_D_ItineraryWithProductShow, null);
            }

            GAViewItemList view = new GAViewItemList("ItineraryPoiBookNow");
            view.setData(requests);
            view.send();

            SparseIntArray dayGroupHeaders = new SparseIntArray();
            PoiInTripWrapperComparable comparable = new PoiInTripWrapperComparable();
            // The day count must be current before the wrapper list is built, because the list
            // contains one group per day.
            mDayCount = request.days();
            SortedList wrapperList = MyTripPlansEditItemAdapter.createWrapperList(this, request, mDayCount, requests, dayGroupHeaders, comparable);
            createRoom();
            Util.postOnMainThread(new TripPlansEditDeferredRunnable(this, this, wrapperList, dayGroupHeaders, comparable, request, requests));
        }
    }

    /**
     * Saves the trip first, then refreshes the cover date text. A null request does nothing.
     */
    public void updateTripDuration(TripRequest request)
    {
        if (request == null)
        {
            return;
        }

        request.save();

        mDayCount = request.days();

        TextView[] dates = new TextView[]{(TextView) $(R.id.tripCoverDesc), (TextView) $(R.id.tripCoverDescDate)};

        OffLineActivity.loadDescription(request, dates, false);
    }

    public void scrollTo(int position)
    {
        scrollTo(position, 0);
    }

    /**
     * A negative position, such as an index that was not found, is ignored.
     */
    public void scrollTo(int position, int offset)
    {
        if (position > -1 && mRecyclerView != null)
        {
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            if (lm != null)
            {
                lm.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    public void initAvatarAndDescription()
    {
        updateTripDuration(tripRequest());
    }

    public boolean reload()
    {
        return reload(true);
    }

    /**
     * Drops the filter and all wrappers, shows the loading placeholder, and fetches the POIs
     * again. Returns false without doing anything if the views are already unbound.
     */
    public boolean reload(boolean showSnack)
    {
        FilterMyTripRequest.getInstance().release();

        PoiInTripWrapperMgr wrapperMgr = PoiInTripWrapperMgr.with(this);
        wrapperMgr.reset();

        if (mIsReload = (mRecyclerView != null && mSwipeRefreshLayout != null))
        {
            if (myTripPlansEditItemAdapter != null)
            {
                // The touch helper is detached before the list is emptied, so no drag keeps a
                // reference to a removed wrapper.
                myTripPlansEditItemAdapter.detachItemTouchHelper();

                myTripPlansEditItemAdapter.resetDaysGroup();

                SortedList list = wrapperMgr.wrappers();
                int size = list != null ? list.size() : 0;

                if (size != 0)
                {
                    // Empty the sorted list and notify its callback of the removed range.
                    int count = list.size();

                    if (count != 0)
                    {
                        list.clear();
                    }
                }

                showLoadingAdapter(true);
            }

            requestPois(this, mGetTripPoiByDayCallback);

            mFirstLoading = true;

            if (showSnack)
            {
                // The snack tells the user that someone else is editing. It is shown when the
                // reload comes from collaboration.
                Snackbar.make(mBigParentPanel, R.string.hint_someone_is_editing, Snackbar.LENGTH_LONG).show();
            }
        }

        return mIsReload;
    }

    /**
     * Returns false for a null request and for an empty icon list. Only a null list triggers a
     * fetch, so an empty result never loops back into another request.
     */
    public boolean showIcons(
            List<Author> icons,
            TripRequest request
    )
    {
        boolean handled = request != null;

        if (handled && !mIsPrivate && !isFinishing())
        {
            handled = icons != null && !icons.isEmpty();

            if (handled)
            {
                // The add-friends entry shows only for the trip's own user or for a shared trip.
                boolean isSelf = member() != null && member().isSelf(request.userId());
                boolean isSharedTrip = request.isSharedTrip();
                mAddFriends.setVisibility(isSelf || isSharedTrip ? View.VISIBLE : View.GONE);
                request.setIcons(icons);

                if (myTripPlansEditItemAdapter != null)
                {
                    // Position 0 holds the trip header with the companion icons.
                    myTripPlansEditItemAdapter.notifyItemChanged(0);
                }
            }
            else if (icons == null)
            {
                requestIcons();
            }
        }

        return handled;
    }

    /**
     * Returns false when there is no trip or no logged-in member. Otherwise the result arrives in
     * onMemberGroupsResult.
     */
    public boolean requestIcons()
    {
        TripRequest tripRequest = tripRequest();
        Member member = member();

        boolean handled = tripRequest != null && member != null;

        if (handled)
        {
            MemberGroupsRequest request = new MemberGroupsRequest()
                    .setId(tripRequest.objectId())
                    .setType(1)
                    .setToken(member.getToken())
                    .setParseMemberObjectId(member.getObjectId());

            TripPlansEditMemberRequestCallback callback =
                    new TripPlansEditMemberRequestCallback(this, member, tripRequest);

            RequestApi api = new RequestApi(
                    this,
                    MemberGroupsRequest.API,
                    MemberGroupsRequest.class,
                    callback);
            api.setBody(request);
            api.execute(ReqCode.GET_MEMBER_GROUP);
        }

        return handled;
    }

    public boolean requestRecentLikes(TripRequest tripRequest)
    {
        boolean handled = tripRequest != null;

        if (handled)
        {
            TripRequestApiCallback callback = new TripRequestApiCallback(1, this, tripRequest);
            handled = SocialUtil.recentLikes(this, tripRequest.objectId(), tripRequest.userId(), 2, callback);
        }

        return handled;
    }

    /**
     * The domestic event is sent only when the trip has exactly one country and that country's id
     * is 8402005. Example: [8402005] is domestic, [8402005, another id] is outbound, and an empty
     * list sends nothing.
     */
    public void sendOutboundGA(TripRequest request)
    {
        List<Country> countries = request.countries();
        if (countries != null && !countries.isEmpty())
        {
            boolean isTaiwan = false;
            for(int i = 0; i < countries.size() ; i++){
                if(countries.get(i).id() == 8402005) {isTaiwan = true;}
                else { isTaiwan = false; }

                if(isTaiwan) {break;}
            }

            int trip = (isTaiwan && countries.size() == 1) ? R.id.Itinerary_D_Show_D_ItineraryShowDomesticTW : R.id.Itinerary_D_Show_D_ItineraryShowOutboundTW;
            ga.trackResourceEvent(trip, null);
        }
    }

    /**
     * Puts a single "Loading" entry in a read-only adapter. With scroll false, the adapter is only
     * stored in the field and not attached here.
     */
    public final void showLoadingAdapter(boolean scroll)
    {
        SortedList wrapperList = new SortedList(PoiInTripWrapper.class, new BatchedCallback(new PoiInTripWrapperComparable()));
        PoiInTripWrapper wrapper = new PoiInTripWrapper();
        wrapper.setType("Loading");
        wrapperList.add(wrapper);
        myTripPlansEditItemAdapter = new MyTripPlansEditItemAdapter(this, true, mRecyclerView, wrapperList, null, null);

        if (scroll)
        {
            mRecyclerView.swapAdapter(myTripPlansEditItemAdapter, true);
        }
    }

    /**
     * startDate is in seconds and each day is 86,400,000 ms. Example: 3 days and 2 hours into the
     * trip gives a day number of 4. The first day is never jumped to.
     */
    public void focusCurrentDateInDuring()
    {
        TripRequest request = tripRequest();

        if (request != null && !Console.INSTANCE.isDemo())
        {
            long start = request.startDate() * 1000L;
            long during = request.days() * 86400000L;
            long end = start + during;
            long now = System.currentTimeMillis();
            boolean isDuring = start < now && now < end;

            if (!isFinishing() && isDuring && mRecyclerView != null)
            {
                long elapsed = now - start;
                int dx = (int) (elapsed / 86400000L) + 1;

                if (dx > 1)
                {
                    // Jump to today's day of an ongoing trip.
                    mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                    // The delay lets the sheet expansion settle before the scroll.
                    Util.postDelayedOnMainThread(new IndexedRunnable(dx, 5, this), 550);
                }
            }
        }
    }

    /**
     * Each show creates a new snackbar and replaces the reference, so a hide only dismisses the
     * most recent one.
     */
    public void showProgressDialog(boolean show)
    {
        if (!isFinishing() && mBigParentPanel != null)
        {
            if (show)
            {
                mSnackBar =
                        Snackbar.make(mBigParentPanel, R.string._loading, Snackbar.LENGTH_INDEFINITE);
                mSnackBar.show();
            }
            else
            {
                mSnackBar.dismiss();
            }

            if (mFirstLoading)
            {
                mFirstLoading = false;
            }
        }
    }

    /**
     * The trip's day count is raised before the server answers. mAddADayCallback restores it on
     * failure. Always returns true.
     */
    public boolean addDayIntoTrip(TripRequest request)
    {
        RequestApi api = new RequestApi(
                this,
                TripRequest.API_ONE_MORE_DAY,
                TripOneMoreDayRequest.class,
                mAddADayCallback);
        api.setBody(new TripOneMoreDayRequest(member(), request.setDayCount(String.valueOf(request.getDays() + 1))));
        api.execute(ReqCode.ADD_A_TRIP_DAY);
        return true;
    }

    /**
     * Runs after addDayIntoTrip has already added one day. Example: 3 becomes 4, so onDayAdded
     * gets 3 and 4. On failure the count goes back to 3.
     */
    RequestApi.Callback<Result> mAddADayCallback = new RequestApi.Callback<Result>()
    {
        @Override
        public void onRequestApiResult(Context context, ReqCode reqCode, Result data)
        {
            TripRequest request = tripRequest();

            if (mSwipeRefreshLayout != null && request != null)
            {
                int days = request.getDays();

                int previousDays = days - 1;

                // A loss of connection counts as failure even if the server answered OK.
                boolean ok = data != null && data.isOK() && NetworkMgr.getInstance().isNetworkUsable();

                if (ok)
                {
                    new CollaboratedOneMoreDay(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils).onDayAdded(context, previousDays, null, days);

                    RecyclerView recyclerView = mRecyclerView;

                    // The scroll jumps to the new last entry unless the layout is still being
                    // computed.
                    if (recyclerView != null && !recyclerView.isComputingLayout())
                    {
                        scrollTo(PoiInTripWrapperMgr.with(context).wrappers().size() - 1);
                    }
                }
                else
                {
                    request.setDayCount(String.valueOf(previousDays));
                }

                mSnackBar.dismiss();

                int resId = ok ? R.string.put_into_my_trip_success : R.string.put_into_my_trip_fail;
                Snackbar.make(mBigParentPanel, resId, Snackbar.LENGTH_SHORT).show();
            }

            // Cleared even when the views are gone, so a later add-day is not blocked.
            isRequesting = false;
        }
    };

    @Override
    public Intent reconnectIntent(Intent intent)
    {
        // Always reconnects with this screen's own launch intent and ignores the argument.
        return getIntent();
    }

    /**
     * Read-only trips never collaborate. An existing socket is disconnected before the new one is
     * built, so at most one stays connected. Returns false without a filter token or a trip id.
     */
    public boolean createRoom()
    {
        boolean created = false;

        if (!mIsFromProfileTripReadOnly)
        {
            String token = FilterMyTripRequest.getInstance().getToken();
            String tripId = tripRequest().objectId();

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tripId))
            {
                if (mSocket != null)
                {
                    mSocket.close();
                }

                CollaborationSocket.Builder builder = new CollaborationSocket.Builder(this, tripId);
                MultiplexAdapter adapter = new MultiplexAdapter(16);
                CollaborationSocket socket = builder.build(new MemberQueryParameter(builder, adapter), 0);
                socket.connect();
                mSocket = socket;
                created = true;
            }
        }

        return created;
    }

    public TripPlansEditActivity moveTo(PoiInTripWrapper wrapper)
    {
        // A wrapper that is not in the list gives -1, and moveTo then does nothing.
        return moveTo(myTripPlansEditItemAdapter.getPoiInTripWrapperSortedList().indexOf(wrapper));
    }

    public TripPlansEditActivity moveTo(int position)
    {
        if (position > -1)
        {
            scrollTo(position);
            RecyclerView view = (RecyclerView) findViewById(R.id.pattern_day_group_recyclerView);

            if (view != null)
            {
                // The day strip is scrolled to the same index as the main list.
                view.scrollToPosition(position);
            }
        }

        return this;
    }

    public TripPlansEditActivity expand()
    {
        mTripPlansEditBottomSheetManger.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);

        return this;
    }

    public void deleteBottomSheet(boolean show)
    {
        if (show)
        {
            mDelete.show();
        }
        else
        {
            mDelete.hide();
        }
    }

    public int state()
    {
        return mTripPlansEditBottomSheetManger.getBottomSheetState();
    }

    /**
     * The options menu is rebuilt for the new rights. Edit mode ends at once if editing is no
     * longer allowed.
     */
    public void notifyPermissionChange()
    {
        supportInvalidateOptionsMenu();

        if (mIsEditMode && !TripRequestMgr.getInstance().canEdit())
        {
            turnOnEditMode(false);
        }
    }

    /**
     * The current wrapper is returned even if it is no longer in the list. In that case no row is
     * refreshed.
     */
    public final PoiInTripWrapper notifyCurrentPoiChanged()
    {
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.with(this);

        PoiInTripWrapper wrapper = mgr.current();
        SortedList wrapperList = mgr.wrappers();

        int index = wrapper != null && wrapperList != null ? wrapperList.indexOf(wrapper) : -1;

        if (index > -1 && myTripPlansEditItemAdapter != null)
        {
            myTripPlansEditItemAdapter.notifyItemChanged(index);
        }

        return wrapper;
    }

    public TripRequest tripRequest()
    {
        return TripRequestMgr.getInstance().getTripRequest();
    }

    public void setDataSource(TripRequest request)
    {
        TripRequestMgr.getInstance().setTripRequest(request);
        updateCover(request);
    }

    /** Redraws the trip header (position 0), which shows the trip name and cover. */
    public void setTitle()
    {
        if (myTripPlansEditItemAdapter != null)
        {
            myTripPlansEditItemAdapter.notifyItemChanged(0);
        }
    }

    public void setTopIcons()
    {
        requestIcons();
    }

    /** The offline-map entries depend on the member's permission, so the buttons are re-toggled. */
    public void setOfflineMap()
    {
        supportInvalidateOptionsMenu();
    }

    /** Reloads the itinerary in place; a null view means there is no adapter to reload. */
    public boolean fix(RecyclerView recyclerView)
    {
        return recyclerView != null && reload(false);
    }

    public void doneMsg(boolean success)
    {
        Snackbar.make(
                mBigParentPanel,
                success ? R.string.snack_success : R.string.snack_oops,
                Snackbar.LENGTH_SHORT)
                .show();
    }

    public boolean checkBtnWithNetworkStatus()
    {
        return !NetworkMgr.getInstance().checkOfflineSupported(mBigParentPanel);
    }

    /**
     * Shows the denial message itself, so callers only need the returned boolean.
     */
    public static boolean permissionAllowed(View view)
    {
        boolean can = TripRequestMgr.getInstance().canEdit();

        if (!can)
        {
            Snackbar.make(view, R.string.snack_permission_deny, Snackbar.LENGTH_SHORT)
                    .show();
        }

        return can;
    }

    public void turnOnEditMode(boolean show)
    {
        turnOnEditMode(show, BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Does nothing before the adapter exists or while finishing. The state is the bottom sheet
     * state applied along with the map mode.
     */
    public void turnOnEditMode(boolean show, int state)
    {
        if (isFinishing() || myTripPlansEditItemAdapter == null)
        {
            return;
        }

        mIsEditMode = show;

        myTripPlansEditItemAdapter.setEditMode(show);

        if (myTripPlansEditItemAdapter != null)
        {
            myTripPlansEditItemAdapter.notifyItemRangeChanged(0, myTripPlansEditItemAdapter.getItemCount());
        }

        // Leaving edit mode processes the selection before the list is dropped on the next line.
        // Reversing the two would always process an empty list.
        if (!show)
        {
            deleteRemovedPois();
        }

        mRemovePoiInTripWrappers = show ? new ArrayList<>() : null;

        // In edit mode the title is underlined to show that it can be tapped. Outside edit mode
        // only anti-aliasing is kept.
        mTripCoverDesc.setPaintFlags(show ? Paint.UNDERLINE_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);

        findViewById(R.id.editDone).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.planEditor).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.mapView).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.addFriends).setVisibility(show ? View.GONE : View.VISIBLE);

        deleteBottomSheet(false);

        if (mTripPlansEditBottomSheetManger != null)
        {
            mTripPlansEditBottomSheetManger.applyMapMode(show, state);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        boolean isOk = resultCode == RESULT_OK;

        TripRequest request = tripRequest();

        // A changed day count invalidates every index the results below might use, so the whole
        // trip is reloaded and the request code is ignored.
        if (request != null && request.days() != mDayCount)
        {
            reload(false);
            return;
        }

        switch (requestCode)
        {
            case 115:
                new CountDurationTime().startWithoutCallback(
                        TripPlansEditActivity.this,
                        notifyCurrentPoiChanged());
                break;
            case 117:
                if (isOk)
                {
                    updateTripDuration(request);

                    if (myTripPlansEditItemAdapter != null)
                    {
                        myTripPlansEditItemAdapter.notifyItemRangeChanged(0, myTripPlansEditItemAdapter.getItemCount());
                    }

                    myTripPlansEditItemAdapter.setStartDate(request.getStartDate());
                }
                break;
            case 119:
                if (isOk)
                {
                    // The new note id is stored on the current POI only when the editor returned a
                    // non-empty one.
                    String parseTextNoteObjectId = data.getStringExtra("parseTextNoteObjectId");
                    PoiInTripWrapper wrapper = TextUtils.isEmpty(parseTextNoteObjectId) ? null : PoiInTripWrapperMgr.getInstance().current();
                    POIInTripRequest poiRequest = wrapper != null ? wrapper.request() : null;

                    if (poiRequest != null)
                    {
                        poiRequest.setParseTextNoteObjectId(parseTextNoteObjectId);
                    }

                    notifyCurrentPoiChanged();
                }
                break;
            case 123:
                if (isOk)
                {
                    notifyCurrentPoiChanged();
                }
                break;
            case 126:
                if (resultCode == RESULT_OK)
                {
                    if (myTripPlansEditItemAdapter != null)
                    {
                        mRecyclerView.getRecycledViewPool().clear();
                        myTripPlansEditItemAdapter.notifyDataSetChanged();
                    }
                }
                else if (resultCode == RESULT_RELOAD_POI)
                {
                    mIsReload = reload(false);
                }
                break;
            case 151:
                if (isOk)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // 162, 171 and 172 repeat the action that needed a login. The 450 ms delay leaves time
            // to return from the login screen first.
            case 162:
                if (AccountUtil.getInstance().isLogin())
                {
                    Util.postDelayedOnMainThread(new TripPlansEditActionRunnable(this, 0), 450);
                }
                break;
            case 171:
                if (AccountUtil.getInstance().isLogin())
                {
                    Util.postDelayedOnMainThread(new TripPlansEditActionRunnable(this, 1), 450);
                }
                break;
            case 172:
                if (AccountUtil.getInstance().isLogin())
                {
                    Util.postDelayedOnMainThread(new TripPlansEditActionRunnable(this, 2), 450);
                }
                break;
            case 173:
                // Refreshes the privacy status after the privacy or like screen. Without a trip it
                // is shown as private ("0").
                String privacyValue = request == null ? "0" : String.valueOf(request.sociability().publicStatus());
                updatePrivacyStatus(privacyValue);
                break;
            case 174:
                if (AccountUtil.getInstance().isLogin())
                {
                    requestRecentLikes(request);
                }
                break;
            case 176:
                if (isOk)
                {
                    supportFinishAfterTransition();
                }
                break;
            case 184:
            {
                // The product screen returns the index of the wrapper to delete. A missing or
                // canceled result leaves the list as it is.
                int index = isOk && data != null ? data.getIntExtra("_REVIEW_DATA_INDEX", -1) : -1;

                if (index > -1)
                {
                    TripRequest tripRequest = tripRequest();
                    PoiInTripWrapper wrapper = (PoiInTripWrapper) PoiInTripWrapperMgr.with(this).wrappers().get(index);
                    Member member = member();
                    TripPlansEditListener listener = new TripPlansEditListener(this);
                    swipeStatusController(new DeletePoiWrapper(wrapper).delete(this, member, tripRequest, listener));
                }
                break;
            }
            case 187:
                if (isOk && data != null)
                {
                    ArrayList<String> objectIds = data.getStringArrayListExtra("_REVIEW_DATA_OID");

                    if (objectIds != null)
                    {
                        ResourceStringBinder.deletePois(
                                new CollaboratedDeletePois(this, myTripPlansEditItemAdapter, mTripPlansOnMapUtils),
                                this,
                                objectIds);
                    }

                    ArrayList addProductPoiRequests = data.getParcelableArrayListExtra("_RESULT_PUT_PRODUCT_INTO_TRIP");

                    if (addProductPoiRequests != null)
                    {
                        AddProductPoi.appendProduct(this, addProductPoiRequests, mCheckPoiInTripCallback, mCreatePoiInTripCallback);
                    }
                }
                break;
            case 188:
                if (isOk && data != null)
                {
                    String productId = data.getStringExtra("_REVIEW_DATA_OID");
                    int index = data.getIntExtra("_REVIEW_DATA_INDEX", -1);

                    if (index > -1)
                    {
                        PoiInTripWrapper wrapper = (PoiInTripWrapper) PoiInTripWrapperMgr.with(this).wrappers().get(index);

                        // The new product takes its transport type from the previous POI, or none
                        // if there is no previous POI.
                        String trafficType = wrapper.hasPrevious() ? String.valueOf(wrapper.previous().request().compatFlightTransportType(false)) : null;

                        TripRequest tripRequest = tripRequest();
                        int daySequence = wrapper.day();

                        AddProductPoiRequest addProductPoiRequest =
                                new AddProductPoiRequest()
                                        .setTripId(tripRequest.objectId())
                                        .setId(productId)
                                        .setDaySequence(String.valueOf(daySequence))
                                        .setType(1)
                                        .setTransportationType(trafficType);

                        swipeStatusController(new AddProductPoi(this)
                                .setRequest(addProductPoiRequest)
                                .setCallback(mCheckPoiInTripCallback)
                                .request(mCreatePoiInTripCallback));
                    }
                }
                break;
            case 10000:
                if (isOk)
                {
                    // A change to a group trip ends this screen with RESULT_OK. Otherwise the
                    // icons are recalculated and the members data is passed back to the caller.
                    if (mIsTripGroup)
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        if (request != null && request.calculateIcons(data))
                        {
                            showIcons(mIcons = request.companions(), request);
                        }

                        setResult(RESULT_OK, data);
                    }
                }
                // Reset for every result of this request code, including cancellation.
                mIsTripGroup = false;
                break;
            default:
                break;
        }

        // Trip detail edits also mark this screen's own result as OK, so the caller refreshes.
        if (isOk && requestCode == 117)
        {
            setResult(RESULT_OK);
        }
    }

    public final void deleteRemovedPois()
    {
        // A snapshot of the list is made on the UI thread before it goes to the background task.
        List list = Tag.list(mRemovePoiInTripWrappers);

        Util.postOnNewThread("", new TripPlansEditRunnable(this, list, 1));
    }

    public final void batchDeletePois(Member member, TripRequest request)
    {
        swipeStatusController(
                new BatchDeletePoiWrappers(mRemovePoiInTripWrappers)
                        .start(this, member, request, mBatchDeletePoiWrappersCallback)
        );
    }

    /**
     * Sets the tag and the current wrapper that result 119 uses to attach the note id.
     */
    public final void openTextNoteEditor(Content tag)
    {
        lastEstimatedDurationTag = tag;
        PoiInTripWrapperMgr.getInstance().setCurrent(tag.wrapper);
        startActivityForResult(new Intent(this, TripTextEditorV2Activity.class)
                .putExtra("_TRIP", tripRequest())
                .putExtra("_POI", tag.wrapper.request()),
                119);
    }

    public void removeSocialCounts()
    {
        TripRequest request = tripRequest();
        SocialEvent socialEvent = request == null ? null : request.sociability();
        // An explicit social cell takes priority over the trip's own sociability, the same as in
        // updatePrivacyStatus.
        socialEvent = mSocialCell != null ? mSocialCell : socialEvent;

        if (socialEvent != null)
        {
            String id = socialEvent.idAsString();
            SocialCountCollections scc = SocialCountCollections.getInstance();
            scc.removeView(id, 0, mCommentCount);
            scc.removeView(id, 1, mCopyTripCount);
        }
    }

    public final void updatePrivacyStatus(String pub)
    {
        TripRequest request = tripRequest();

        SocialEvent socialEvent = request == null ? null : request.sociability();
        socialEvent = mSocialCell != null ? mSocialCell : socialEvent;

        int t16 = _T16 / 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTripPrivacyStatus.getLayoutParams();
        lp.leftMargin = t16;

        // "0" means private. A value that is not a number logs the exception and falls back to
        // status 0. Example: "2" gives 2, and "x" gives 0.
        boolean isPrivate = "0".equals(pub);
        int publicStatus = 0;

        try
        {
            publicStatus = Integer.parseInt(pub);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        mTripPrivacyStatus.setPublicStatus(isPrivate ? 0 : publicStatus);

        if (socialEvent != null)
        {
            SocialEventsBtn btn = mTripPrivacyStatus;
            btn.setLikeSelected(socialEvent.isLike());
            btn.setPageViewCount(socialEvent.pageView());
            btn.setLikeCount(socialEvent.likeCounts());
            mTripPrivacyStatus = btn;

            SocialEventsCollections collections = SocialEventsCollections.getInstance();
            // Registered views are updated by the shared collections afterwards.
            // removeSocialCounts detaches the count views again.
            collections.registerWatchView(mTripPrivacyStatus, socialEvent);
            collections.updatePublicStatusView(mTripPrivacyStatus, mShareTrip, pub);

            String id = socialEvent.idAsString();
            SocialCountCollections scc = SocialCountCollections.getInstance();
            scc.addView(id, 0, mCommentCount);
            scc.setCount(0, socialEvent.commentCount(), id);
            scc.addView(id, 1, mCopyTripCount);
            scc.setCount(1, socialEvent.copyCounts(), id);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // A sheet left open would otherwise block the overflow click after returning, because only
        // one sheet is allowed.
        if (mTripMoreOptionsBottomSheet != null)
        {
            mTripMoreOptionsBottomSheet.dismiss();
            mTripMoreOptionsBottomSheet = null;
        }
    }

    @Override
    public void modifyActionBarColor(ColorDrawable colorDrawable)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (mIsTriggerShareDialogAtOnResume)
        {
            // Must be cleared before the call, because showShareDialog only posts while this flag
            // is false.
            mIsTriggerShareDialogAtOnResume = false;
            showShareDialog();
        }
    }

    public void showShareDialog()
    {
        if (!mIsTriggerShareDialogAtOnResume)
        {
            // Posted after 800 ms so the dialog appears once the screen has settled.
            Util.postDelayedOnMainThread(new TripPlansEditActionRunnable(this, 5), 800);
        }
    }

    @Override
    public void notifyNetworkStatus(int networkMgrStatusCode, @NetworkMgr.NetworkMgrCallback.Status int networkStatus)
    {

    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The first start shows the loading placeholder and loads the POIs. Without a trip, the
        // app restarts from the main screen.
        if (myTripPlansEditItemAdapter == null)
        {
            if (tripRequest() == null)
            {
                MainActivity.restartMainActivity(this);
            }
            else
            {
                showLoadingAdapter(false);

                requestPois(this, mGetTripPoiByDayCallback);
            }
        }
        else if (TripRequestMgr.getInstance().isPoiChanged())
        {
            // Later starts reload only when another screen flagged the POIs as changed. The flag
            // is cleared either way.
            List<POIInTripRequest> pois = PoiInTripRequestMgr.getInstance().requests();

            requestPois(this, new TripPlansEditCallbacks(this, pois, this));
        }

        TripRequestMgr.getInstance().setPoiChanged(false);
    }

    @Override
    public void onPoiReindex(Context context, boolean init, RePoiSeqIndex.PoiReindexCallback callback)
    {
        if (isFinishing() || mSwipeRefreshLayout == null)
        {
            return;
        }

        // init starts the reindex: it shows progress, refreshes the map and recomputes the day
        // headers from the current wrappers. Any other call just dismisses the progress.
        if (init)
        {
            mSnackBar =
                    Snackbar.make(mBigParentPanel, R.string._loading, Snackbar.LENGTH_INDEFINITE);
            mSnackBar.show();

            if (mTripPlansOnMapUtils != null)
            {
                mTripPlansOnMapUtils.refreshMapItems();
            }

            SortedList wrapperList = PoiInTripWrapperMgr.with(context).wrappers();

            MyTripPlansEditItemAdapter.fillDayGroupHeaders(wrapperList, myTripPlansEditItemAdapter == null ? null : myTripPlansEditItemAdapter.getDayGroupHeaders());

        }
        else
        {
            mSnackBar.dismiss();
        }
    }

    @Override
    public void onPoiReindexCancelled()
    {
        reload(false);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onReceive(Events.AnsEvent event)
    {
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();

        // With no POIs left, the hotel recommendation is closed before the new place is added.
        if (mgr.getCount() == 0)
        {
            TripHotelRecommendUtil.getInstance().close(null);
        }

        List poiList = event.isAddHotel() ? event.getPois() : null;
        DetailResult result = event.getDetailResult();

        POIInTripRequest TEMP_mPoiInTripRequest = event.getPoiInTriRequest();

        Member member = member();
        swipeStatusController(true);

        PoiInTripWrapper wrapper = mLastAddPoiTag == null ? null : mLastAddPoiTag.wrapper;

        if (wrapper != null)
        {
            // An empty anchor is replaced by the new place. Otherwise the place is added next to
            // it, and hotel events use the POI list branch instead.
            boolean replacePoi = wrapper.isContentEmpty();

            if (result != null)
            {
                if (replacePoi)
                {
                    new ReplacePoi(member, tripRequest(), result, wrapper).replacePoi(this, mReplacePoiInTripCallback);
                }
                else if (!event.isAddHotel())
                {
                    CreatePoiInTripRequest r = new CreatePoiInTripRequest(member, tripRequest(), result, wrapper);
                    r.setAddToMiddle(event.isAddPoiInMiddle());
                    r.execute(this, mCreatePoiInTripCallback);
                }
            }
            else if (TEMP_mPoiInTripRequest != null && event.isCustomCreatePoi())
            {
                // A custom POI already exists, so no request is sent. The share dialog is shown
                // when the screen resumes.
                mIsTriggerShareDialogAtOnResume = true;
                if (replacePoi)
                {
                    mReplacePoiInTripCallback.onPoiReplaced(this, wrapper, TEMP_mPoiInTripRequest);
                }
                else
                {
                    mCreatePoiInTripCallback.onPoiCreated(this, wrapper, TEMP_mPoiInTripRequest);
                }
            }
            else if (poiList != null && !poiList.isEmpty())
            {
                Util.postDelayedOnNewThread("", new TripPlansEditRunnable(this, poiList, 0), 0);
            }
        }
        else
        {
            swipeStatusController(false);
        }

        // Only one event is handled per registration. The next search must register again.
        Events.getInstance().unregisterAll();
    }

    public void swipeStatusController(boolean showOrHide)
    {
        showProgressDialog(showOrHide);
    }

    public final boolean requestPois(
            TripPlansEditActivity activity,
            GetTripPoiByDay.GetTripPoiByDayCallback callback
    )
    {
        // Refuses while a load is running. The request manager is cleared before each load, and
        // the flag reflects whether the load actually started.
        boolean handled = !isRequestingPoi;
        if (handled)
        {
            PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();
            mgr.clear();

            handled = mgr.load(activity, callback);
            isRequestingPoi = handled;
            swipeStatusController(handled);
        }
        return handled;
    }

    GetTripPoiByDay.GetTripPoiByDayCallback mGetTripPoiByDayCallback = new GetTripPoiByDay.GetTripPoiByDayCallback()
    {
        @Override
        public void onPoisLoaded(int from, int mapping, int pickAndPour, List results)
        {
            if (mSwipeRefreshLayout == null)
            {
                return;
            }

            TripRequest tripRequest = TripRequestMgr.getInstance().getTripRequest();

            if (tripRequest != null)
            {
                // For invitation links, read-only is known only now, from the loaded trip.
                mIsFromProfileTripReadOnly = mIsFromInvitationLink ? !tripRequest.isEditable() : mIsFromProfileTripReadOnly;

                if (mIsDiscoverItemArticle && !TextUtils.isEmpty(mTripNameFromArticle))
                {
                    tripRequest.setTripName(mTripNameFromArticle);
                }

                String shareStatus = tripRequest.publicStatus();
                // A trip is treated as private only when its status is "0" and the load reported
                // 607. Private trips skip the cover and the description.
                mIsPrivate = "0".equals(shareStatus) && from == 607;

                updatePrivacyStatus(shareStatus);
                mTripPrivacyStatus.findViewById(R.id.discoverItemLike).setOnClickListener(TripPlansEditActivity.this);

                mStartDate = tripRequest.startDate();
                mDayCount = tripRequest.days();

                if (!mIsPrivate)
                {
                    initAvatarAndDescription();
                    updateCover(tripRequest);
                }
            }

            isRequestingPoi = false;
            swipeStatusController(false);

            // A source of -1 ends here. 204 is reported as a deleted trip and closes the screen
            // with RESULT_REMOVED_CURRENT_TRIP. Any other source builds the list in run(), or
            // offers a retry if there are no results.
            if (from != -1)
            {
                if (from != 204)
                {
                    if (results == null)
                    {
                        Snackbar snackbar = Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.snack_network_fail_retry, new TripPlansEditMapClickListener(TripPlansEditActivity.this, snackbar));
                        snackbar.show();
                    }
                    else
                    {
                        Util.postOnNewThread(TripPlansEditActivity.class.getName(), TripPlansEditActivity.this);
                    }
                }
                else
                {
                    Toast.makeText(TripPlansEditActivity.this, R.string.hint_the_trip_has_been_deleted, Toast.LENGTH_LONG).show();
                    setResult(RESULT_REMOVED_CURRENT_TRIP);
                    compatFinish();
                }
            }
        }
    };

    DuplicatePoiWrapper.CopyPoiWrapperCallback mCopyPoiCallback = new DuplicatePoiWrapper.CopyPoiWrapperCallback()
    {
        @Override
        public void onPoiCopied(Context context, PoiInTripWrapper target)
        {
            View swipeRefreshLayout = mSwipeRefreshLayout;

            if (swipeRefreshLayout != null)
            {
                // Posted so the copied wrapper is handled on the UI thread.
                swipeRefreshLayout.post(new TripPlansEditBackgroundTask(TripPlansEditActivity.this, target, context, 0));
            }
        }
    };

    BatchDeletePoiWrappers.BatchDeletePoiWrappersCallback mBatchDeletePoiWrappersCallback = new BatchDeletePoiWrappers.BatchDeletePoiWrappersCallback()
    {
        @Override
        public void onPoisDeleted(Context context, List wrappers)
        {
            swipeStatusController(false);

            // An empty result means nothing was deleted, so it is reported as a failure.
            if (Tag.list(wrappers).isEmpty())
            {
                doneMsg(false);
            }
            else
            {
                ResourceStringBinder.deletePois(
                        new CollaboratedDeletePois(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils),
                        context,
                        wrappers

                );
            }

            if (checkPoiSizeWithOptionsMenu(0))
            {
                supportInvalidateOptionsMenu();
            }

            // The selection was already handled, so the pending list is processed as well.
            deleteRemovedPois();

            TripRequest request = tripRequest();
            String tripId = request == null ? null : request.objectId();

            if (!TextUtils.isEmpty(tripId))
            {
                TripHotelRecommendUtil.getInstance().refresh(context, tripId, myTripPlansEditItemAdapter);
            }
        }
    };

    DeletePoiWrapper.DeletePoiWrapperCallback mDeletePoiWrapperCallback = new DeletePoiWrapper.DeletePoiWrapperCallback()
    {
        @Override
        public void onPoiDeleted(Context context, List wrapper)
        {
            showProgressDialog(false);

            // Without a connection, a returned list still counts as a failure.
            if (wrapper != null && NetworkMgr.getInstance().isNetworkUsable())
            {
                ResourceStringBinder.deletePois(
                        new CollaboratedDeletePois(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils),
                        context,
                        wrapper
                );
            }
            else
            {
                doneMsg(false);
            }

            if (checkPoiSizeWithOptionsMenu(0))
            {
                supportInvalidateOptionsMenu();
            }

            TripRequest request = tripRequest();
            String tripId = request == null ? null : request.objectId();

            if (!TextUtils.isEmpty(tripId))
            {
                TripHotelRecommendUtil.getInstance().refresh(context, tripId, myTripPlansEditItemAdapter);
            }
        }
    };

    CreatePoiInTripRequest.CreatePoiInTripCallback mCreatePoiInTripCallback = new CreatePoiInTripRequest.CreatePoiInTripCallback()
    {
        @Override
        public void onPoiCreated(Context context, PoiInTripWrapper created, POIInTripRequest request)
        {
            PoiInTripWrapper current = created;

            swipeStatusController(false);

            if (request == null)
            {
                doneMsg(false);
            }
            else
            {
                // A footer wrapper is stepped back to the POI before it, so the distance is
                // measured between real POIs.
                if (current.isType("MixHeaderFooter") || current.isType("EdgeFooter"))
                {
                    current = current.previous();
                }

                if (current != null)
                {
                    PoiInTripWrapper previous = current.previous();

                    // The distance runs from the anchor's POI to the new place's location. Only
                    // when both neighbors have POIs is the add finished in
                    // TripPlansEditAddPlaceCallback; otherwise the POI is added directly.
                    if (previous != null && previous.hasPoiRequest() && current.hasPoiRequest())
                    {
                        GeoPoint point = request.location();
                        POIInTripRequest previousRequest = current.request();
                        GeoPoint previousPoint = previousRequest.location();

                        float[][] floats =
                                new float[][]{
                                        new float[]{previousPoint.getLat(), previousPoint.getLng()},
                                        new float[]{point.getLat(), point.getLng()}
                                };

                        Util.geocodeAsync(
                                context,
                                floats,
                                new TripPlansEditAddPlaceCallback(TripPlansEditActivity.this, previous, previousRequest, context, request, 1)
                        );
                    }
                    else
                    {
                        ResourceStringBinder.addPoi(
                                new CollaboratedAddPoi(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils),
                                context,
                                request
                        );
                        showShareDialog();
                    }
                }
            }
        }
    };

    RequestApi.Callback mReindexDaySeqCallback = new RequestApi.Callback<ReindexDaySequenceRequest>()
    {
        @Override
        public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
        {
            ReindexDaySequenceRequest request = (ReindexDaySequenceRequest) result;

            if (mRecyclerView != null)
            {
                isRequesting = false;
                swipeStatusController(false);

                // On failure the adapter's release call runs after the error message.
                if (request != null && request.isOK())
                {
                    new CollaboratedReindexDaySequence(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils)
                            .onDaySequenceReindexed(context, request.results(), null, false);
                }
                else
                {
                    doneMsg(false);

                    myTripPlansEditItemAdapter.release();
                }
            }
        }
    };

    AddProductPoi.CheckPoiInTripCallback mCheckPoiInTripCallback = new AddProductPoi.CheckPoiInTripCallback()
    {
        // True when a product's day lies beyond the trip. Example: a 3-day trip with a product on
        // day 4 needs a new day.
        @Override
        public boolean isAddADay(POIInTripRequest poi)
        {
            return mDayCount < poi.daySequence();
        }

        @Override
        public void onCreateDay(Context context, POIInTripRequest poiInTripRequest)
        {
            TripRequest tripRequest = tripRequest();

            if (tripRequest != null)
            {
                int oldDays = tripRequest.getDays();

                int newDays = oldDays + 1;

                tripRequest.setDayCount(String.valueOf(newDays));

                new CollaboratedOneMoreDay(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils).onDayAdded(context, oldDays, null, newDays);
            }
        }

        @Override
        public void onProductAlreadyAdded()
        {
            Snackbar.make(mBigParentPanel, R.string.prod_product_already_added, Snackbar.LENGTH_SHORT).show();
        }
    };

    ReplacePoi.ReplacePoiInTripCallback mReplacePoiInTripCallback = new ReplacePoi.ReplacePoiInTripCallback()
    {
        @Override
        public void onPoiReplaced(Context context, PoiInTripWrapper target, POIInTripRequest request)
        {
            swipeStatusController(false);

            if (target == null)
            {
                doneMsg(false);
            }
            else
            {
                EmitReplacePoi.applyReplacedPoi(context, target, request);

                PoiInTripWrapper nextPoi = target.next();

                // With a POI after the replaced one, the distance from the replaced location to
                // that POI is requested before the replacement is applied.
                if (nextPoi != null && nextPoi.hasPoiRequest())
                {
                    GeoPoint currentLoc = nextPoi.request().location();

                    POIInTripRequest replacedRequest = target.request();

                    GeoPoint replacedLoc = replacedRequest.location();

                    float[][] locationPairs =
                            new float[][]{
                                    new float[]{replacedLoc.getLat(), replacedLoc.getLng()},
                                    new float[]{currentLoc.getLat(), currentLoc.getLng()},
                            };

                    Util.geocodeAsync(
                            context,
                            locationPairs,
                            new TripPlansEditAddPlaceCallback(TripPlansEditActivity.this, nextPoi, replacedRequest, context, target, 2)
                    );
                }
                else
                {
                    new CollaboratedReplacePoi(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils).onPoiReplaced(context, target, true);
                }
            }
        }
    };


    DeleteTripDay.DeleteTripDayCallback mDeleteTripDayCallback = new DeleteTripDay.DeleteTripDayCallback()
    {
        @Override
        public void onDaysDeleted(Context context, ReindexDaySequenceRequest reindexDaySequenceRequest, ArrayList dayNumbers)
        {
            swipeStatusController(false);

            // Demo mode has no server, so the day mapping is built locally. The normal path takes
            // it from the server response.
            if (Console.INSTANCE.isDemo() && !dayNumbers.isEmpty())
            {
                int days = tripRequest().days();
                TripRequest tripRequest = tripRequest();
                int cnt = tripRequest.days();
                tripRequest.setDayCount(cnt - dayNumbers.size());
                int i;

                ArrayList<Integer> dxs = new ArrayList<>();

                for (i = 1; i <= cnt; i++)
                {
                    dxs.add(i);
                }

                // POIs on removed days are collected so they are deleted along with their days.
                List requests = PoiInTripRequestMgr.getInstance().requests();

                ArrayList<String> poiObjectIds = new ArrayList<>();

                for (i = 0; i < requests.size(); i++)
                {
                    POIInTripRequest request = (POIInTripRequest) requests.get(i);

                    if (dayNumbers.contains(request.daySequence()))
                    {
                        poiObjectIds.add(request.getObjectId());
                    }
                }

                int n;

                // Shift every day after a removed day one position forward.
                for (n = 0; n < dayNumbers.size(); n++)
                {
                    int dayNumber = (Integer) dayNumbers.get(n);

                    for (i = 0; i < dxs.size(); i++)
                    {
                        int dx = dxs.get(i);

                        // Every day from each removed day onward moves back by one. Example: 5
                        // days with day 2 removed gives [1, 1, 2, 3, 4].
                        if (i + 1 >= dayNumber)
                        {
                            dxs.set(i, dx - 1);
                        }
                    }
                }

                HashMap<String, String> dayMapping = new HashMap<>();

                for (i = 0; i < dxs.size(); i++)
                {
                    dayMapping.put(String.valueOf(i + 1), String.valueOf(dxs.get(i)));
                }

                // Removed days leave the mapping. Example: with day 2 removed, {1:1, 3:2, 4:3,
                // 5:4} is left. With days 2 and 4 removed, {1:1, 3:2, 5:3}.
                for (n = 0; n < dayNumbers.size(); n++)
                {
                    dayMapping.remove(String.valueOf(dayNumbers.get(n)));
                }

                reindexDaySequenceRequest = new ReindexDaySequenceRequest(dayMapping, poiObjectIds);

                tripRequest().setDayCount(days - dayNumbers.size());

                DiffTripDetailList diffList = ShopHelper.createTripDiff(context, ShopHelper.reindexDays(new Collaborated(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils), context, days, reindexDaySequenceRequest));

                if (diffList != null)
                {
                    diffList.inject(context, "removeDays", myTripPlansEditItemAdapter, new TripEditRunnable(TripPlansEditActivity.this, 0));
                }
            }
            else if (reindexDaySequenceRequest == null)
            {
                doneMsg(false);
            }
            else
            {
                new CollaboratedRemoveDays(context, myTripPlansEditItemAdapter, mTripPlansOnMapUtils).onDaysRemoved(context, null, reindexDaySequenceRequest);
            }
        }
    };
}
