/*
 * Screen that lists a member's fans or followings, chosen by the _ID extra, and for followings can
 * continue with a header and recommended members once the list runs out. onCreate seeds the
 * adapter with one landing row and requests the first page through loadFollowers.
 * onFollowersLoaded handles each page: it replaces the landing row on the first page, advances
 * mSkip and records whether more pages exist. When none remain, loadRecommendMembers takes over,
 * and onRecommendMembersLoaded appends its pages. mIsRequesting, mDataNext and mIsGetWhoToFollow
 * are shared by the scroll listener and these handlers to decide whether to load and from which
 * source. resetFollowList returns them all to the start.
 */
package com.talraria.app.personal.follow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.collection.FilterDispatcher;
import com.talraria.app.feature.invite.enter.ApiCallbackRouter;
import com.talraria.app.personal.AuthorEvent;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.personal.follow.adapter.FollowAdapter;
import com.talraria.app.personal.follow.adapter.tag.FollowTag;
import com.talraria.app.request.GetFollowRequest;
import com.talraria.app.request.GetRecommendMembersRequest;
import com.talraria.app.view.FollowController;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class PersonalFollowActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * View ids serve as the screen's type values; Fans is the default in onCreate.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int Fans = R.id.fans;
        int Followings = R.id.following;
    }

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)       Drawable _DIVIDE_LINE;

    /**
     * Intent extra keys read in onCreate.
     */
    public static final String _ID = "_id";
    public static final String _USER_ID = "_user_id";
    public static final String _MEMBER_ID = "_member_id";
    public static final String _NICKNAME = "_nickname";

    @BindView(R.id.toolbarTitle)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private FollowAdapter mFollowAdapter;
    /**
     * Set while a page request is marked in flight; the scroll listener starts nothing while it is
     * true.
     */
    private boolean mIsRequesting;
    /**
     * Offset of the next follower page, grown by each page's size.
     */
    private int      mSkip;
    private String   mUserId;
    private String   mMemberId;
    private String   mNickName;
    /**
     * Once true, scroll paging asks for recommendations instead of followers.
     */
    private boolean  mIsGetWhoToFollow;
    /**
     * Whether the current source, followers or recommendations, has more pages.
     */
    private boolean  mDataNext;
    /**
     * Makes sure the recommendation header is added to the list only once.
     */
    private boolean  mIsPutWhoToFollowHeader;
    private PersonalFollowEvent mWhoToFollowHeader = new PersonalFollowEvent(2);
    /**
     * Offset of the next recommendation page.
     */
    private int mWhoToFollowSkip;
    private int mType;
    /**
     * Page size used for both follower and recommendation requests.
     */
    private int mLimit = 30;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        Intent intent = getIntent();

        // Without the extra the screen shows fans.
        mType = intent.getIntExtra(_ID,Type.Fans);
        mUserId = intent.getStringExtra(_USER_ID);
        mMemberId = intent.getStringExtra(_MEMBER_ID);
        mNickName = intent.getStringExtra(_NICKNAME);

        int titleResId = mType == Type.Followings ? R.string._following : R.string._fans;

        mTitle.setText(titleResId);

        mSwipeRefreshLayout.setOnRefreshListener(new PersonalFollowCallback(this));

        final PersonalFollowActivity activity = this;

        DividerItemDecoration decor = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decor.setDrawable(_DIVIDE_LINE);

        mRecyclerView.addItemDecoration(decor);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // True once the last visible index is within four rows of the end, e.g. index 26
                // of 30 rows gives 31 > 30.
                boolean overScrolled = adapter != null && manager != null && manager.findLastVisibleItemPosition() + 5 > adapter.getItemCount();

                // Load the next page once the list reaches, or nearly reaches, its end
                if (!isRequesting(activity) && getDataNext(activity) && (activity.mRecyclerView.canScrollVertically(1) == false || overScrolled)) {
                    SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
                    boolean requesting = false;
                    // Paging continues from whichever source is active.
                    if (isGetWhoToFollow(activity)) {
                        requesting = activity.loadRecommendMembers();
                    } else {
                        requesting = activity.loadFollowers();
                    }
                    // The in-flight flag and the spinner follow whether a request actually
                    // started.
                    setRequesting(activity, requesting);
                    swipeRefreshLayout.setRefreshing(requesting);
                }
            }
        });

        FollowAdapter adapter = new FollowAdapter(activity, activity);

        adapter.setNickName(mNickName);

        // isSelf stays true only when a member is signed in and mMemberId is theirs.
        boolean selfMemberId = true;

        if(member() == null || !member().isSelfMemberId(mMemberId)){
            selfMemberId = false;
        }

        adapter.setIsSelf(selfMemberId);

        ArrayList<PersonalFollowEvent> landingRows = new ArrayList<>();

        // A style 3 landing row fills the list until the first page arrives and clears it.
        landingRows.add(new PersonalFollowEvent().setLandingStyle(3));

        adapter.addAuthors(landingRows);

        mFollowAdapter = adapter;

        mRecyclerView.setAdapter(adapter);

        // Starts the first follower page at offset 0.
        mIsRequesting = loadFollowers();
    }

    /**
     * Returns every paging field to its start, so the next result is treated as a first page and
     * recommendations are fetched afresh. It puts back the landing row and requests followers
     * again. The spinner is switched off even though a request has just started.
     */
    public static void resetFollowList(PersonalFollowActivity activity) {
        activity.mSkip = 0;
        activity.mWhoToFollowSkip = 0;
        activity.mDataNext = false;
        activity.mIsGetWhoToFollow = false;
        activity.mIsPutWhoToFollowHeader = false;

        FollowAdapter adapter = activity.mFollowAdapter;

        if(adapter != null) {

            adapter.clearAuthors();

            ArrayList<PersonalFollowEvent> authorEvents = new ArrayList<>();

            authorEvents.add(new PersonalFollowEvent().setLandingStyle(3));
            adapter.addAuthors(authorEvents);
        }
        activity.mIsRequesting = activity.loadFollowers();
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }

    public static void onFollowersLoaded(PersonalFollowActivity activity, boolean isMyProfile, Result result) {
        // Results of another type, failed results and results arriving while the activity finishes
        // change nothing.
        if (result instanceof GetFollowRequest.GetFollowersResult && result.isOK() && activity.isFinishing() == false) {
            SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

            if (swipeRefreshLayout != null) {
                activity.mIsRequesting = false;
                swipeRefreshLayout.setRefreshing(false);
                GetFollowRequest.GetFollowersResult r = (GetFollowRequest.GetFollowersResult) result;
                List<PersonalFollowEvent> data = r.data();
                // On the first page the landing row, or any earlier rows, are cleared before
                // adding.
                if (activity.mSkip == 0) {
                    activity.mFollowAdapter.clearAuthors();
                }
                // A null page advances nothing, while 30 rows at offset 0 move mSkip to 30.
                activity.mSkip += data != null ? data.size() : 0;
                activity.mDataNext = r.isDataNext();
                activity.mFollowAdapter.addAuthors(data);

                // When no followers came at all, a landing row is added: style 0 when isMyProfile,
                // otherwise style 1.
                if (activity.mFollowAdapter.getAuthors().isEmpty()) {
                    ArrayList<PersonalFollowEvent> datas = new ArrayList<>();
                    datas.add(new PersonalFollowEvent().setLandingStyle(isMyProfile ? 0 : 1));
                    activity.mFollowAdapter.addAuthors(datas);
                }
                // With follower pages used up, recommendations take over. loadRecommendMembers
                // returns true only for followings, so for fans mDataNext stays false and paging
                // ends there.
                if (!activity.mDataNext) {
                    activity.mDataNext = activity.loadRecommendMembers();
                    activity.mIsRequesting = activity.mDataNext;
                    activity.mIsGetWhoToFollow = activity.mDataNext;

                    swipeRefreshLayout.setRefreshing(activity.mDataNext);
                }
            }
        }
    }

    public static boolean isFollowed(PersonalFollowActivity activity, PersonalFollowEvent element) {
        String memberId = element == null ? null : element.id();
        // && binds before ||. The result is true when the element is the viewed member and that
        // member is the signed-in one, or when FollowController reports following its id, so a
        // null element only goes through isFollowing(null).
        return activity.mMemberId.equals(memberId) && activity.member().isSelfMemberId(activity.mMemberId) || FollowController.getInstance().isFollowing(memberId);
    }

    /**
     * Trims a recommendation page before it is shown. The offset grows by the full page size
     * before any removal, so members dropped here still advance the next offset. For example, 30
     * received with 5 already listed adds 30 to mWhoToFollowSkip and leaves 25. When a viewed
     * member and a signed-in member exist, the FilterDispatcher mode 3 matches are dropped too.
     */
    public static void filterRecommendMembers(PersonalFollowActivity activity, Result result) {
        if (result instanceof GetRecommendMembersRequest.GetRecommendMembersResult && result.isOK()) {
            GetRecommendMembersRequest.GetRecommendMembersResult r = (GetRecommendMembersRequest.GetRecommendMembersResult) result;
            List<PersonalFollowEvent> data = r.data();
            if (data != null) {
                activity.mWhoToFollowSkip += data.size();
                activity.mDataNext = r.isDataNext();
                data.removeAll(activity.mFollowAdapter.getAuthors());

                if (TextUtils.isEmpty(activity.mMemberId) == false && activity.member() != null) {
                    data.removeAll(ListFilter.filter(data, new FilterDispatcher(activity, 3)));
                }
            }
        }
    }

    /**
     * Appends a recommendation page, adding the header once first, through the list getAuthors
     * returns rather than through addAuthors.
     */
    public static void onRecommendMembersLoaded(PersonalFollowActivity activity, Result result) {
        if (result instanceof GetRecommendMembersRequest.GetRecommendMembersResult && result.isOK() && activity.isFinishing() == false) {
            SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

            if (swipeRefreshLayout != null) {
                activity.mIsRequesting = false;
                swipeRefreshLayout.setRefreshing(false);
                List authors = activity.mFollowAdapter.getAuthors();
                if (activity.mIsPutWhoToFollowHeader == false) {
                    // List.add returns true, so the header flag is set right after the first
                    // insertion.
                    activity.mIsPutWhoToFollowHeader = authors.add(activity.mWhoToFollowHeader);
                }
                List<PersonalFollowEvent> data = ((GetRecommendMembersRequest.GetRecommendMembersResult) result).data();
                activity.mFollowAdapter.addAuthors(data);
                // A page that brought no rows while more exist triggers the next page at once, so
                // the list does not stall with nothing to scroll.
                if (Tag.list(data).isEmpty() && activity.mDataNext) {
                    activity.mIsRequesting = activity.loadRecommendMembers();
                }
            }

        }
    }

    public static boolean getDataNext(PersonalFollowActivity activity) {
        return activity.mDataNext;
    }

    public static boolean isGetWhoToFollow(PersonalFollowActivity activity) {
        return activity.mIsGetWhoToFollow;
    }

    public static boolean isRequesting(PersonalFollowActivity activity) {
        return activity.mIsRequesting;
    }

    public static void setRequesting(PersonalFollowActivity activity, boolean requesting) {
        activity.mIsRequesting = requesting;
    }

    /**
     * Requests the next page from offset mSkip with mLimit rows: fans for Fans and followings
     * otherwise. It returns whether a request started, which callers store as the in-flight flag.
     */
    public final boolean loadFollowers()
    {
        boolean isMyProfile = mType == Type.Fans;
        ApiCallbackRouter callback = new ApiCallbackRouter(this, isMyProfile, 2);
        final FollowController followController = FollowController.getInstance();

        return isMyProfile ? followController.requestFollowers(this, mUserId, mSkip, mLimit, false, callback)     //追蹤者
                                                                        : followController.requestFollowings(this, mUserId, mSkip, mLimit, false, callback);  //正在追蹤
    }

    /**
     * Only the followings screen asks for recommendations, from offset mWhoToFollowSkip with
     * mLimit rows. It returns true once the request is queued and false without any request
     * otherwise.
     */
    public final boolean loadRecommendMembers()
    {
        boolean requested = false;
        boolean isOthersProfile = mType == Type.Followings;

        if (isOthersProfile)
        {
            CollectionResultRouter callback = new CollectionResultRouter(this, 18);
            PersonalFollowCallback personalFollowCallback = new PersonalFollowCallback(this);
            RequestApi requestApi = new RequestApi(this, GetRecommendMembersRequest.API, GetRecommendMembersRequest.GetRecommendMembersResult.class, callback);
            GetRecommendMembersRequest getRecommendMembersRequest = new GetRecommendMembersRequest();
            requestApi.assignRequestForm(getRecommendMembersRequest.setOffset(mWhoToFollowSkip).setLimit(mLimit));
            requestApi.setMakeUpCallback(personalFollowCallback);
            requestApi.loadForReqCode(ReqCode.GET_RECOMMEND_MEMBERS);

            return true;
        }
        return requested;
    }

    /**
     * Only follow-row clicks are handled. The row comes from the view's tag, which must be a
     * FollowTag, and its author's profile is opened, while a row without data is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            default:break;

            case R.id.itemFollow:
            {
                AuthorEvent authorEvent = ((FollowTag) view.getTag()).getData();

                if (authorEvent == null) return;

                startActivity(SocialUtil.profileIntent(this, authorEvent.author()));
            }
                break;
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {

    }
}
