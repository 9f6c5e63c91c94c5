/*
 * Shows the places in a discover article as a list, with like, comment, copy, share and map
 * actions. onCreate reads the article and a mode flag from the intent and sets up the header and
 * list. When an id is available, it starts one request for the public collection through a
 * DiscoverArticlePoisCallback. onCollectionsLoaded and stopRefreshing are static helpers that take
 * the activity and update it from outside. mIsRequesting blocks a copy while a load or copy is
 * pending, and those two helpers clear it.
 */
package com.talraria.app.feature.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.parse.MultiplexAdapter;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionsOnMapActivity;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.feature.explore.enter.adapter.POIsAdapter;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.List;

public class DiscoverArticlePoisActivity
        extends OffLineActivity implements View.OnClickListener {

    /**
     * _ID carries the article as a Parcelable SocialEvent, not a string. _SUB_ID is the folder id
     * string used only in confirm-copy mode.
     */
    public static final String _ID = "_ID";
    public static final String _SUB_ID = "_SUB_ID";
    public static final String _IS_COLLECTIONS_TO_CONFIRM_COPY = "_IS_COLLECTIONS_TO_CONFIRM_COPY";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.smtStatusBtn)
    SocialEventsBtn mLikeStatusBtn;

    @BindView(R.id.editorTools)
    View mEditorPanel;

    @BindView(R.id.copy)
    View mCopy;

    @BindView(R.id.mapMode)
    View mMapMode;

    @BindView(R.id.copyTripCount)
    TextView mCopyTripCount;

    @BindView(R.id.commentCount)
    TextView mCommentCount;

    /**
     * Pixel size used for all four sides of the list divider.
     */
    @BindDimen(R.dimen.t1)
    int DIVIDE;

    /**
     * The article shown. onCreate dereferences it without a check, so the _ID extra must be
     * present.
     */
    private SocialEvent mCell;
    private POIsAdapter mPoisAdapter;
    /**
     * ArrayList copy of the last successful result's items, without the ad entry; null until the
     * first load, and it feeds map mode.
     */
    private List<Data> mCurrentCollections;
    /**
     * mIsRequesting is true while a load or copy is pending. mIsConfirmCopy selects the copy-only
     * layout.
     */
    private boolean mHasNext, mIsRequesting, mIsConfirmCopy;
    private int mSkip;

    /**
     * Called from onCreate with the intent's article and again after a load with the refreshed
     * title. A null event sets null text, which shows an empty title.
     */
    public void initTitleBar(SocialEvent socialEvent) {
        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        String title = null;

        if (socialEvent != null) {
            title = socialEvent.title();
        }

        mTitle.setText(title);
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void notifyNetworkStatus(int primaryType, int subType) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when the article or either counter view is absent, because removal needs both
        // the post id and the views.
        if (mCell != null && mCommentCount != null && mCopyTripCount != null) {
            String postId = mCell.idAsString();
            com.talraria.app.personal.SocialCountCollections socialCountCollections = com.talraria.app.personal.SocialCountCollections.getInstance();

            // 0: comment count, 1: copy count
            socialCountCollections.removeView(postId, 0, mCommentCount);
            socialCountCollections.removeView(postId, 1, mCopyTripCount);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after super so that shared social flows also see the result.
        SocialUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discover_pois);

        // Defaults to false, which is the normal article mode.
        mIsConfirmCopy = getIntent().getBooleanExtra(_IS_COLLECTIONS_TO_CONFIRM_COPY, false);

        mCell = getIntent().getParcelableExtra(_ID);

        initTitleBar(mCell);

        // Defaults to the article's own id; in confirm-copy mode it is replaced by _SUB_ID.
        String id = mCell.idAsString();

        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);

        // Pull-to-refresh is off, so the layout only serves as a progress spinner through
        // setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(DIVIDE, DIVIDE, DIVIDE, DIVIDE));

        if (mIsConfirmCopy) {
            mEditorPanel.setVisibility(View.GONE);
            mCopy.setVisibility(View.VISIBLE);

            // If _SUB_ID is absent, id is null and no load starts, because hasId becomes false.
            id = getIntent().getStringExtra(_SUB_ID);
        }
        else {
            // The relation is attached only in article mode, before mCell is handed to the copy
            // button and the like watcher below.
            mCell.setRelation(new DiscoverLayoutCellRequest.Relation().setType(4));

            SocialUtil.postArticleCopyBtn((TextView) findViewById(R.id.smtCopyTrip), mCell);

            SocialEventsCollections socialEventsCollections = SocialEventsCollections.getInstance();
            // Links the like button to mCell in the shared singleton.
            socialEventsCollections.registerWatchView(mLikeStatusBtn, mCell);
            socialEventsCollections.updatePublicStatusView(mLikeStatusBtn, (TextView) findViewById(R.id.smtShareTrip), String.valueOf(mCell.publicStatus()));

            SocialEventsBtn likeBtn = mLikeStatusBtn;

            likeBtn.setLikeCount(mCell.likeCounts());
            likeBtn.setLikeSelected(mCell.isLike());
            likeBtn.setPageViewCount(mCell.pageView());
            likeBtn.setVisibility(View.VISIBLE);

            mMapMode.setVisibility(View.VISIBLE);
        }

        // The card_view case in onClick expects item views tagged with an OnPoiTagData.
        mPoisAdapter = new com.talraria.app.feature.explore.enter.adapter.POIsAdapter(this, null, this, null);
        ((com.talraria.app.feature.explore.enter.adapter.POIsAdapter) mPoisAdapter).useDiscoverAdLabel();
        // The loading message stays until onCollectionsLoaded replaces it with "NONE".
        mPoisAdapter.showMsg("SEARCH_LOADING");

        mRecyclerView.setAdapter(mPoisAdapter);

        // TextUtils.isEmpty is true for both null and "", so either one skips the load.
        boolean hasId = !TextUtils.isEmpty(id);

        if (hasId) {
            // mode 1: public collections loaded
            DiscoverArticlePoisCallback callback = new DiscoverArticlePoisCallback(this, 1);

            // The adapter is passed as the request's make-up callback.
            MultiplexAdapter multiplexAdapter = new MultiplexAdapter(8);
            // Fetches the public collection and parses the response as a DiscoverPoisResult.
            RequestApi api = new RequestApi<>(this, CollectionRequest.API_GET_PUBLIC_COLLECTIONS, DiscoverPoisResult.class, callback);
            api.assignRequestForm(new GetCollectionListRequest().setFolderId(id));
            api.setMakeUpCallback(multiplexAdapter);
            api.loadForReqCode(ReqCode.COLLECTIONS_ARTICLE);
        }

        // Set only when a load actually started, so without an id the copy actions stay available.
        mIsRequesting = hasId;
    }

    @OnClick({R.id.discoverItemLike, R.id.smtComments, R.id.smtStatusBtn, R.id.smtShareTrip, R.id.smtCopyTrip, R.id.mapMode, R.id.copy})
    @Override
    public void onClick(View view) {
        // Holds the analytics resource id; 0 means no event is tracked.
        int res = 0;

        switch (view.getId()) {
            case R.id.smtStatusBtn:
                startActivity(SocialUtil.likeListIntent(this, mCell)); res = R.id.Discover_D_Click_D_Discover_POI_LIKE_LIST;
                break;
            case R.id.smtShareTrip:
                SocialUtil.privacy(this, mCell); res = R.id.Discover_D_Click_D_Discover_POI_SHARE;
                break;
            case R.id.smtCopyTrip:
                // Copies only when nothing is pending and sigIn returns true. mIsRequesting takes
                // copyFromArticle's return value, so the spinner shows only if the copy started.
                if (!mIsRequesting && SocialUtil.sigIn(this, view.getId())) {
                    mIsRequesting = SocialUtil.copyFromArticle(this, mCell, new DiscoverArticlePoisCallback(this, 2));
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                    res = R.id.Discover_D_Click_D_Discover_POI_COPY;
                } else {
                    res = 0;
                }
                break;
            case R.id.discoverItemLike:
                if (SocialUtil.sigIn(this, view.getId())) {
                    SocialUtil.doLike(this, mCell); res = R.id.Discover_D_Click_D_Discover_POI_LIKE;
                } else {
                    res = 0;
                }
                break;
            case R.id.card_view:
                OnPoiTagData cell = ((OnPoiTagData) view.getTag());
                // The detail intent is marked as opened from discover.
                startActivity(POIInTripRequest.compoundSpotDetailIntent(this, cell.data()).putExtra("IS_FROM_DISCOVER", true)); res = R.id.Discover_D_Click_D_CityDetails;
                break;
            case R.id.mapMode:
                // Opens only when at least one item has loaded. The cast holds because
                // onCollectionsLoaded always stores an ArrayList.
                if (mCurrentCollections != null && !mCurrentCollections.isEmpty())
                    startActivity(new Intent(this, CollectionsOnMapActivity.class).putExtra("_FOLDER_ID", mCell.idAsString()).putExtra("_PUBLIC_COLLECTIONS", true).putParcelableArrayListExtra("COLLECTIONS", (ArrayList<? extends Parcelable>) mCurrentCollections));
                // Map mode is never tracked.
                res = 0;
                break;
            case R.id.copy:
                // Like smtCopyTrip, this path refuses clicks while a request is pending. Unlike it, it does not check sign-in.
                if (!mIsRequesting) {
                    // The callback mode here is 0, while smtCopyTrip uses 2.
                    mIsRequesting = SocialUtil.copyFromArticle(this, mCell, new DiscoverArticlePoisCallback(this, 0));
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                    res = R.id.Discover_D_Click_D_Discover_POI_COPY;
                }
                break;
            case R.id.smtComments:
                startActivity(SocialUtil.commentsIntent(this, mCell)); res = R.id.Discover_D_Click_D_Discover_POI_COMMENT;
                break;
        }

        if (res != 0) {
            // ga is inherited; it is reached only for actions that set a nonzero resource id.
            ga.trackResourceEvent(res, null);
        }
    }

    /**
     * Ignores the result once the activity is finishing or its views are unbound, which shows as a
     * null mSwipeRefreshLayout. Only an OK DiscoverPoisResult counts as success; every other case
     * leaves itemCount at 0.
     */
    public static void onCollectionsLoaded(DiscoverArticlePoisActivity discoverArticlePoisActivity, Result result) {
        if (discoverArticlePoisActivity.mSwipeRefreshLayout != null && !discoverArticlePoisActivity.isFinishing()) {
            int itemCount = 0;

            if (result instanceof DiscoverPoisResult && result.isOK()) {
                String id = discoverArticlePoisActivity.mCell.idAsString();
                com.talraria.app.personal.SocialCountCollections socialCountCollections = com.talraria.app.personal.SocialCountCollections.getInstance();
                // Index 0 is the comment counter and index 1 the copy counter. Each view is
                // registered before its count is set.
                socialCountCollections.addView(id, 0, discoverArticlePoisActivity.mCommentCount);
                socialCountCollections.setCount(0, ((DiscoverPoisResult) result).commentCount(), id);
                socialCountCollections.addView(id, 1, discoverArticlePoisActivity.mCopyTripCount);
                socialCountCollections.setCount(1, ((DiscoverPoisResult) result).copyCounts(), id);

                List<Data> data = ((DiscoverPoisResult) result).data();

                // Copying keeps the field apart from the result's list. It also keeps the field an
                // ArrayList for the map intent extra.
                discoverArticlePoisActivity.mCurrentCollections = new ArrayList<>(data);

                // Counts the places before the ad entry is added; for example, 5 places give 5
                // here whatever addAdItem appends.
                itemCount = discoverArticlePoisActivity.mCurrentCollections.size();

                POIsAdapter poisAdapter = discoverArticlePoisActivity.mPoisAdapter;
                poisAdapter.showMsg("NONE");

                // A separate list for the adapter keeps the ad entry out of mCurrentCollections
                // and so out of the map intent.
                List<Data> currentTripItem = new ArrayList<>(discoverArticlePoisActivity.mCurrentCollections);
                POIsFragment.addAdItem(currentTripItem);
                poisAdapter.updatePois(currentTripItem, false);

                // The header and the shared event are refreshed only in article mode, where the
                // loaded folder is the article's own.
                if (!discoverArticlePoisActivity.mIsConfirmCopy) {
                    discoverArticlePoisActivity.mCell
                            .setTitle(((DiscoverPoisResult) result).name())
                            .setLikeCounts(((DiscoverPoisResult) result).likeCounts())
                            .setLike(((DiscoverPoisResult) result).isLike())
                            .setPublicStatus(((DiscoverPoisResult) result).publicStatus())
                            .setPageView(((DiscoverPoisResult) result).pageView())
                    ;

                    com.talraria.app.feature.journals.SocialEventsCollections.getInstance().updateEvent(discoverArticlePoisActivity.mCell, false);

                    discoverArticlePoisActivity.initTitleBar(discoverArticlePoisActivity.mCell);
                }
            } else {
                // On failure the loading message is cleared and the list is left unchanged.
                discoverArticlePoisActivity.mPoisAdapter.showMsg("NONE");
            }

            View mMapMode = discoverArticlePoisActivity.mMapMode;
            // Hidden when nothing loaded, including on failure. Otherwise the visibility is left
            // as it was, so this line never reveals the button.
            mMapMode.setVisibility(itemCount == 0 ? View.GONE: mMapMode.getVisibility());

            // Cleared on success and on failure alike, which lets a copy start afterwards.
            discoverArticlePoisActivity.mIsRequesting = false;
        }
    }

    /**
     * Clears the pending flag and stops the spinner, but does nothing once the activity is
     * finishing or unbound.
     */
    public static final void stopRefreshing(DiscoverArticlePoisActivity discoverArticlePoisActivity) {
        if (!discoverArticlePoisActivity.isFinishing() && discoverArticlePoisActivity.mSwipeRefreshLayout != null)
        {
            discoverArticlePoisActivity.mIsRequesting = false;
            discoverArticlePoisActivity.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
