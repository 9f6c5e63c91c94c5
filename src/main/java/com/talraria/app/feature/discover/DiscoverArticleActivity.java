/*
 * Shows one article. onCreate reads the _ID and _AUTHOR extras, stops with no request if either is
 * missing, and otherwise starts an ArticlePass detail request whose return value drives the
 * refresh spinner. populate stores the Common and article cell, loads the article page into the
 * WebView, fills the author header and social controls, and registers the comment and copy count
 * views. Finishing the page stops the spinner and clears the request flag. Clicks lead to like,
 * copy, share, like list, profile and comments using the stored Common, and onDestroy unregisters
 * the count views.
 */
package com.talraria.app.feature.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Common;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.app.util.AFR;

import java.util.HashMap;

public class DiscoverArticleActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: a string id and a Parcelable Author.
     */
    public static final String _ID = "_ID";
    public static final String _AUTHOR = "_AUTHOR";

    @BindView(R.id.webView)
    WebView mWebView;

    @BindDimen(R.dimen.t20)
    int _RADIUS;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.commentCount)
    TextView mCommentCount;

    @BindView(R.id.copyTripCount)
    TextView mCopyTripCount;

    @BindView(R.id.smtStatusBtn)
    SocialEventsBtn mPopularStatus;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Common mCommon;
    private ArticleDetailResult.ArticleCell mArticleCell;
    private boolean mIsRequesting;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_article);
        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        String id = getIntent().getStringExtra(_ID);
        Author author = getIntent().getParcelableExtra(_AUTHOR);

        if (author == null || TextUtils.isEmpty(id)) return;

        DiscoverListenerAdapter listener = new DiscoverListenerAdapter(this, id);

        ArticlePass pass = new ArticlePass(this, author.userId(), id);


        // The boolean from requestArticleDetail is kept in mIsRequesting and also shown as the
        // spinner state, so false shows no spinner.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = pass.requestArticleDetail(new ArticlePassCallback(0, pass, listener)));
    }

    public static void populate(DiscoverArticleActivity activity, String id, ArticleDetailResult.ArticleCell cell, Common common) {
        // Does nothing when common or cell is null, leaving mCommon unset, so onDestroy then skips
        // unregistering.
        if (common == null) return;
        if (cell == null) return;

        activity.mCommon = common;
        final Author author = activity.mCommon.author();
        activity.mArticleCell = cell;

        // post buttons
        SocialUtil.postArticleCopyBtn(TextView.class.cast(activity.findViewById(R.id.smtCopyTrip)), activity.mCommon);

        activity.mTitle.setText(author.nickname());

        final DiscoverLayoutCellRequest.Article article = cell.article;

        activity.mSwipeRefreshLayout.setOnRefreshListener(new DiscoverRefreshListener(activity));

        // web view
        activity.mWebView.setWebChromeClient(new WebChromeClient());

        // The spinner is hidden and mIsRequesting cleared only once the page finishes loading, not
        // when the detail request returns.
        activity.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                activity.mSwipeRefreshLayout.setRefreshing(false);
                clearRequesting(activity);
            }
        });
        activity.mWebView.getSettings().setJavaScriptEnabled(true);

        // The Common's url goes out as the referer header with the page load; a missing article
        // passes a null url.
        final HashMap<String, String> map = new HashMap<>();
        map.put("referer", activity.mCommon.url());
        activity.mWebView.loadUrl(article == null ? null : article.url(), map);

        // icon
        activity.mIcon.setImageWithListener(author.avatar(), null, R.drawable.ic_shock);


        // social
        SocialEventsCollections collections = SocialEventsCollections.getInstance();
        collections.registerWatchView(activity.mPopularStatus, activity.mCommon);
        collections.updatePublicStatusView(activity.mPopularStatus, TextView.class.cast(activity.findViewById(R.id.smtShareTrip))
                , String.valueOf(activity.mCommon.publicStatus()));

        SocialEventsBtn socialEventsBtn = activity.mPopularStatus;
        socialEventsBtn.setLikeSelected(activity.mCommon.isLike());
        socialEventsBtn.setPageViewCount(activity.mCommon.pageView());
        socialEventsBtn.setLikeCount(activity.mCommon.likeCounts());
        socialEventsBtn.setVisibility(View.VISIBLE);

        activity.mPopularStatus.findViewById(R.id.discoverItemLike).setOnClickListener(activity);

        // 0: comment count, 1: copy count
        SocialCountCollections countCollections = SocialCountCollections.getInstance();
        // Each count view is registered under the id given here, so onDestroy must remove it with
        // the same string, which it takes from mCommon.idAsString().
        countCollections.addView(id, 0, activity.mCommentCount);
        countCollections.setCount(0, activity.mCommon.commentCount(), id);

        countCollections.addView(id, 1, activity.mCopyTripCount);
        countCollections.setCount(1, activity.mCommon.copyCounts(), id);
    }

    public static void clearRequesting(DiscoverArticleActivity activity) {
        activity.mIsRequesting = false;
    }

    @OnClick({R.id.smtComments, R.id.icon, R.id.smtCopyTrip, R.id.smtShareTrip, R.id.smtStatusBtn, R.id.discoverItemLike})
    @Override
    public void onClick(View view) {
        final int id = view.getId();

        switch (id) {
            case R.id.discoverItemLike:

                // The like is sent only when SocialUtil.sigIn returns true for this view id.
                if (SocialUtil.sigIn(this, id)) SocialUtil.doLike(this, mCommon);

                break;
            case R.id.smtCopyTrip:

                if (mArticleCell == null) break;

                final int type = mArticleCell.relation.type();

                final String relationID = mArticleCell.relation.id();

                // Relation type 4 opens the POI copy screen with the whole Common as _ID, type 2
                // opens the trip editor for the related trip, and any other type does nothing.
                switch (type) {
                    case 4:

                        startActivity(new Intent(this, DiscoverArticlePoisActivity.class)
                                .putExtra("_IS_COLLECTIONS_TO_CONFIRM_COPY", true)
                                .putExtra("_SUB_ID", relationID)
                                .putExtra("_ID", mCommon));
                        break;
                    case 2:

                        startActivity(new Intent(this, TripPlansEditActivity.class)
                                .putExtra("_TRIP_ID", relationID)
                                .putExtra("_IS_FROM_PUBLIC_ARTICLE_NAME", mCommon.title())
                                .putExtra("_IS_FROM_PUBLIC_ARTICLE_SOCIAL_TYPE", mCommon.type())
                                .putExtra("_IS_FROM_PUBLIC_ARTICLE", true)
                                .putExtra("_IS_FROM_PUBLIC_ARTICLE_ID", mCommon.idAsString())
                        );
                        break;
                }

                break;
            case R.id.smtStatusBtn:

                startActivity(SocialUtil.likeListIntent(this, this.mCommon));

                break;
            case R.id.smtShareTrip:

                SocialUtil.privacy(this, this.mCommon);

                break;
            case R.id.icon:

                if (mCommon != null) {
                    final Author author = mCommon.author();

                    // Tracked with the clicked view id; the profile opens for a result that
                    // onActivityResult passes on to SocialUtil.
                    Analytics.getInstance().trackPrefixedResourceEvent("Discover_D_click_D_", id);

                    startActivityForResult(
                            SocialUtil.profileIntent(this, author),
                            AFR.ACTION_PERSONAL_SEE);
                }
                break;

            case R.id.smtComments:

                startActivity(SocialUtil.commentsIntent(this, this.mCommon));

                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // If populate never ran, nothing was registered, so there is nothing to remove.
        if (mCommon == null) return;

        final String ID = mCommon.idAsString();

        SocialCountCollections.getInstance().removeView(ID, 0, mCommentCount);
        SocialCountCollections.getInstance().removeView(ID, 1, mCopyTripCount);
    }

    @Override
    public final void notifyNetworkStatus(int what, int status) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // SocialUtil handles results of screens started from here, including the profile request.
        SocialUtil.onActivityResult(this, requestCode, resultCode, intent);
    }
}
