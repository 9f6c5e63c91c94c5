/*
 * Builds and drives a user profile screen: a collapsing header with avatar, cover, name, @id,
 * follow counts and optional camera and settings buttons, above a tabbed ViewPager2 whose pages
 * depend on the member type. onCreate reads the entry mode, user id and avatar from the intent,
 * sizes the header, and starts a profile request, with the refresh spinner shown while
 * mIsRequesting is true. updateProfile then fills the header, builds the section list and tab
 * titles, and installs the adapter and tab mediator. Image picks chain through onActivityResult as
 * pick, crop, then upload. Follow counts stay current through FollowController callbacks
 * registered in updateCounts and removed in onDestroy.
 */
package com.talraria.app.personal;

import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.AppBarOffsetListener;
import com.talraria.app.feature.discover.DiscoverArticleActivity;
import com.talraria.app.feature.discover.DiscoverArticlePoisActivity;
import com.talraria.app.feature.discover.DiscoverArticleVideoActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.invite.enter.service.GetSwitchAccountsList;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.feature.journals.like.LikeItTag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.marketing.MarketingInviteFriendsActivity;
import com.talraria.app.personal.goods.GoodsItemTag;
import com.talraria.app.personal.like.LikedItemTag;
import com.talraria.app.personal.nearby.NearbyItemTag;
import com.talraria.app.personal.overview.OverviewItemMoreListener;
import com.talraria.app.personal.points.PointsSummaryActivity;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.personal.settings.PersonalSettingsModifyActivity;
import com.talraria.app.personal.trip.TripItemTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.PhotoMakeUpCallback;
import com.talraria.app.request.SwitchAccountRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.FollowController;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.UploadRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;

import html.HtmlFormat;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.material.tabs.TabLayoutMediator;

import com.google.common.primitives.Ints;

import androidx.core.content.ContextCompat;

public class PersonalActivity extends OffLineActivity implements View.OnClickListener
        , PersonalOverviewTag.OverviewListener
        , FollowController.Callback
{
    /**
     * Set on each camera click: true for R.id.camera (avatar path), false for R.id.camera1 (cover
     * path); clickCameraView reads it to replay the same button.
     */
    private boolean isCamera;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.collapsingToolBarLayout)
    CollapsingToolbarLayout mCollapsingToolBarLayout;

    @BindView(R.id.descriptionName)
    TextView mUserName;

    @BindView(R.id.at)
    TextView mAt;

    @BindView(R.id.settings)
    View mSettings;

    @BindView(R.id.camera)
    CardView mCamera;

    @BindView(R.id.camera1)
    CardView mCamera1;

    @BindView(R.id.shareLink)
    View mShareLink;

    @BindView(R.id.toolBar)
    View mToolBar;

    @BindView(R.id.socialPanel)
    View mSocialPanel;

    @BindView(R.id.cornerBg)
    View mCornerBg;

    @BindView(R.id.pin)
    View mPin;

    @BindView(R.id.pinTouchPanel)
    View mPinTouchPanel;

    @BindView(R.id.iconPanel)
    View mIconPanel;

    @BindView(R.id.activityPanel)
    View mActivityPanel;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.changeUserId)
    TextView mChangeUserId;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    /**
     * The section pager, despite the field name; updateProfile sets its adapter and binds
     * mTabLayout to it, and back navigation returns it to page 0.
     */
    @BindView(R.id.viewPager)
    ViewPager2 mRecyclerView;

    @BindView(R.id.tabGroup)
    TabLayout mTabLayout;

    @BindView(R.id.hintPoint)
    CardView mPointView;

    @BindView(R.id.talrariaActivities)
    TextView mTalrariaActivities;

    @BindView(R.id.divideLine)
    View mDivideLine;

    /**
     * Badge on the settings button; it fades out once settings are opened.
     */
    private HintPoint mHintPoint;
    /**
     * Temporary file prepared for cropping; it is handed to the upload and deleted after a
     * successful avatar or cover commit.
     */
    private File mLastFile;
    /**
     * Element whose journal or liked item was last opened, so a liked-journal result can remove it
     * from its list.
     */
    private JournalElement mLastSocialElement;
    /**
     * Trip item last opened; on ACTION_ENTER_TRIP_PLAN its list adapter is refreshed.
     */
    private TripItemTag mTripItemTag;
    /**
     * Null until updateProfile installs the pager adapter, so callers check it first.
     */
    private PersonalAdapter mContentAdapter;
    /**
     * System-wide display metrics; widthPixels is used to center header views and density to turn
     * dp into pixels.
     */
    private DisplayMetrics mDm;
    private float mDensity;
    /**
     * Section ids in tab order, as built in updateProfile; refreshTabItem maps a section id to its
     * page index through indexOf.
     */
    private List<Integer> mContent;

    /**
     * Entry mode from the intent, replaced by PersonalEntry.NONE when missing or empty, so it is
     * never null after onCreate.
     */
    private String mEntry;
    /**
     * Starts as the intent's user id; showUserInfo overwrites it with the id the server returns.
     */
    private String mUserId;
    /**
     * Object id of the shown member; it is only assigned in updateProfile, so earlier uses see
     * null.
     */
    private String mMemberId;
    private String mTargetAvatar;
    /**
     * True while a switch-account request is running; while set, showSwitchAccountSheet does not
     * open the sheet.
     */
    private boolean mIsRequestSwitchAccount;
    /**
     * True while a profile or account-list request is running; onOverviewRequested returns early
     * while it is set.
     */
    private boolean mIsRequesting;
    private boolean mIsSelf;

    /**
     * Header heights in dp, converted to pixels in onCreate; applyScrollAnimation uses their
     * difference, 534 - 265 = 269 dp, to place the avatar.
     */
    private int mCollapseLayoutHeight = 534;
    /**
     * Raised by 24 in onCreate after the layout heights are already set, so the increase only
     * changes later applyScrollAnimation math (269 becomes 245 dp).
     */
    private int mCornerBgHeight = 265;

    /**
     * A linear interpolator returns its input unchanged, so every getInterpolation call below is
     * the identity.
     */
    private LinearInterpolator mBounceInterpolator = new LinearInterpolator();

    public static final int REQUEST_SIZE = 20;

    /**
     * Intent extra keys for the user id, the entry mode (a PersonalEntry value) and the avatar URL
     * shown before the profile loads.
     */
    public static final String _USER_ID = "userId";
    public static final String _ENTRY = "entry";
    public static final String _ICON = "icon";

    public static final String FORMAT_USER_ID = "@%1$s";

    /**
     * Fade timings in milliseconds: each header fade waits 450 ms, then runs for 550 ms.
     */
    public static final long DURATION = 550L;
    public static final long START_DELAY = 450L;

    /**
     * Tab titles for the default layout; their order matches the five sections 3, 0, 1, 5, 2 that
     * updateProfile builds for it.
     */
    int[] contentTitle = new int[]{R.string.frag_overview, R.string._trip_journals, R.string._trips, R.string._collections,R.string.profile_summary_like};
    /**
     * Titles for member types 2 and 3, matching sections 3, 4, 1, 5, 0; the next array, for type
     * 4, has six entries matching 3, 4, 6, 1, 5, 0.
     */
    int[] contentTitleBusiness = new int[]{R.string.frag_overview, R.string.frag_photos, R.string.frag_recommend_trip, R.string.frag_nearby,R.string.profile_summary_journal};
    int[] contentTitleBNB = new int[]{R.string.frag_overview, R.string.frag_photos, R.string._members, R.string.frag_recommend_trip, R.string.frag_nearby,R.string.profile_summary_journal};
    /**
     * Goods tab title, which updateProfile inserts for merchant members together with section 7.
     */
    int goods = R.string.goods;
    /**
     * Launches the storage permission request from the camera buttons; its result goes to a
     * SwitchAccountListener.
     */
    private ActivityResultLauncher<String[]> mAskPermissionLauncher;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        SwitchAccountListener switchAccountListener = new SwitchAccountListener(this);
        // AndroidX requires the launcher to be registered before the activity is started, which is
        // why this happens in onCreate and not in a click handler.
        mAskPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), switchAccountListener);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        makeStatusTransparent(true);

        // Density is cached here because applyScrollAnimation needs it on every offset change.
        mDm = Resources.getSystem().getDisplayMetrics();
        mDensity = mDm.density;

        // Pixel heights from dp; the cover fills the header minus the corner background plus 12
        // dp, e.g. 534 - 265 + 12 = 281 dp.
        mCollapsingToolBarLayout.getLayoutParams().height = (int) Util.dpToPx(mCollapseLayoutHeight);
        mCornerBg.getLayoutParams().height = (int) Util.dpToPx(mCornerBgHeight);
        mCover.getLayoutParams().height = (int) (mCollapsingToolBarLayout.getLayoutParams().height - mCornerBg.getLayoutParams().height + Util.dpToPx(12));


        mEntry = getIntent().getStringExtra(_ENTRY);
        // An empty or missing extra falls back to NONE so later string switches and equals calls
        // see a value.
        mEntry = TextUtils.isEmpty(mEntry) ? PersonalEntry.NONE : mEntry;
        mIsSelf = PersonalEntry.SELF.equals(mEntry);
        mUserId = getIntent().getStringExtra(_USER_ID);

        // Follow data is preloaded only when the shown user id is the signed-in member's own.
        if (member() != null && member().isSelf(mUserId))
        {
            FollowController.getInstance().loadInitialData(this);
        }

        // Shows the caller's avatar at once, before the profile request returns, and remembers the
        // URL in mTargetAvatar.
        loadAvatar(mTargetAvatar = getIntent().getStringExtra(_ICON));

        mHintPoint = new HintPoint(
                this,
                mPointView,
                Color.BLACK,
                getClass().getName());


        // The follow button stays disabled and invisible until updateProfile enables it and fades
        // it in for other users' profiles.
        mFollow.setEnabled(false);
        mFollow.setAlpha(0);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.3f);
        // Pull-to-refresh is disabled, so the spinner appears only when the code sets it to show a
        // running request.
        mSwipeRefreshLayout.setEnabled(false);

        final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        String userId = mUserId;
        boolean reqUserProfileConnect = !TextUtils.isEmpty(userId);
        final Member account = member();

        if (reqUserProfileConnect)
        {
            // requestPersonalProfile returns whether a request started; that value becomes both
            // the busy flag and the spinner state.
            reqUserProfileConnect = new GetUserInfo(this, new UserInfoDispatcher(this, account, 0)).requestPersonalProfile(userId);
        }

        mIsRequesting = reqUserProfileConnect;
        swipeRefreshLayout.setRefreshing(reqUserProfileConnect);

        boolean isSelf = member() != null && member().isSelf(mUserId);

        // For the signed-in member's own profile, the lottery panel follows an app setting, and a
        // "profile_friend" marketing value, when present, is shown as text.
        if (isSelf)
        {
            boolean isDisplayLottery = AppParams.instance().isDisplayLottery();
            mActivityPanel.setVisibility(isDisplayLottery ? View.VISIBLE : View.GONE);

            Marketing marketing = AppParams.instance().getMarketing("profile_friend");

            if (marketing != null && isSelf)
            {
                mTalrariaActivities.setVisibility(View.VISIBLE);
                mTalrariaActivities.setText(marketing.getValue());
                mCornerBgHeight += 24;
            }
        }

        // The app bar reports its collapse offset to this listener; the second argument is passed
        // through as given.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, 2));

        // Starts all counters at zero and, with withAttached true, registers follow callbacks
        // before any profile data arrives.
        updateCounts(mMemberId, 0, 0, 0, 0, true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        FollowController followController = FollowController.getInstance();

        // Refreshes counters on every resume from FollowController and the stored member;
        // referrals and points are 0 when no one is signed in.
        updateCounts(
                mMemberId,
                followController.getFanCount(mMemberId),
                followController.getFollowCount(mMemberId),
                member() == null ? 0 : member().referralCount(),
                member() == null ? 0 : member().funPoint(),
                false);
    }

    @Override
    public final void onDestroy() {
        FollowController followController = FollowController.getInstance();

        // Removes both follow callbacks registered in updateCounts before the activity is torn
        // down.
        followController.removeFollowingCallback(mMemberId, this);
        followController.removeFanCallback(mMemberId, this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.camera1
            , R.id.camera
            , R.id.changeUserId
            , R.id.settings
            , R.id.iconPanel
            , R.id.pin
            , R.id.at
            , R.id.descriptionName
            , R.id.pinTouchPanel
            , R.id.fans
            , R.id.following
            , R.id.activityPanel
            , R.id.shareLink
            , R.id.funPoints})
    public void onClick(View v) {
        // The annotation binds only the header ids; the other cases run only when other views
        // route their clicks here, and each reads its model object from the view's tag.
        final int id = v.getId();

        switch (id)
        {
            case R.id.pin:
            case R.id.at:
            case R.id.descriptionName:
            case R.id.pinTouchPanel:
                // Tapping the name, handle or pin asks for the switchable accounts; the spinner
                // reflects whether that request started.
                mIsRequesting = new GetSwitchAccountsList(this, new SwitchAccountListener(this)).requestAccounts();
                mSwipeRefreshLayout.setRefreshing(mIsRequesting);

                break;
            case R.id.funPoints:
                startActivity(new Intent(this, PointsSummaryActivity.class));
                break;
            case R.id.activityPanel:
                startActivity(new Intent(this, MarketingInviteFriendsActivity.class));
                break;
            case R.id.journalMore:
            case R.id.groupMore:
            case R.id.tripMore:
            case R.id.nearByMore:
            case R.id.likeMore:
            case R.id.photoMore:
            case R.id.goodsMore:
                {
                    // The tag tells which tab holds the full list for this overview row, and that
                    // tab is selected.
                    TabLayout.Tab tab = mTabLayout.getTabAt(((OverviewItemMoreListener) v.getTag()).getItemPosition());

                    if (tab != null)
                    {
                        tab.select();
                    }
                    break;
                }
            case R.id.askRetryJournal:
                // Arguments are section ids, not page indexes; e.g. askRetryGroup passes 6, which
                // in the type-4 order 3, 4, 6, 1, 5, 0 is page 2.
                refreshTabItem(0);
                break;
            case R.id.askRetryGroup:
                refreshTabItem(6);
                break;
            case R.id.askRetryTrip:
                refreshTabItem(1);
                break;
            case R.id.askRetryNearby:
                refreshTabItem(5);
                break;
            case R.id.askRetryGoods:
                refreshTabItem(7);
                break;
            case R.id.askRetryLike:
                refreshTabItem(2);
                break;
            case R.id.biography:
                // The clicked view id is passed as the "_entry" extra so the edit screen knows
                // which field was tapped.
                startActivityForResult(new Intent(this, PersonalSettingsModifyActivity.class).putExtra("_entry",  id), AFR.ACTION_PERSONAL_MODIFY);
                break;
            case R.id.changeUserId:
                PersonalSettingsActivity.openSettingEntry(this, R.id.userId);
                break;
            case R.id.iconPanel:
                mAppBarLayout.setExpanded(false);
                break;
            case R.id.discoverItemLike:
                ((JournalElement) v.getTag()).toggleLike(this);
                break;
            case R.id.journalLikeStatus:
                ((JournalElement) v.getTag()).showLikeStatus(this);
                break;
            case R.id.userProfile:
                {
                    AuthorEvent authorEvent = ((JournalElement) v.getTag()).getSocialEvent();
                    if (authorEvent != null && authorEvent.author() != null)
                    {
                        startActivityForResult(SocialUtil.profileIntent(this, authorEvent.author()), AFR.ACTION_PERSONAL_SEE);
                    }
                    break;
                }
            case R.id.galleryImage:
                {
                    // The tag is read as a ViewHolder; the gallery opens only when that holder can
                    // supply image extras.
                    RecyclerView.ViewHolder viewHolder = (Tag) v.getTag();

                    if (viewHolder instanceof PhotoMakeUpCallback)
                    {
                        GalleryClark clark = GalleryClark.getInstance();
                        clark.reset();
                        clark.setType(3);
                        clark.setExts(((PhotoMakeUpCallback) viewHolder).imageExts());
                        // The gallery gets this profile's user id and the clicked photo's adapter
                        // position as the starting index.
                        startActivity(new Intent(this, PoiDetailGalleryActivity.class)
                                .putExtra("PHOTOS_USER_ID", mUserId).putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", viewHolder.getBindingAdapterPosition()));
                    }
                    break;
                }
            case R.id.personalJournal:
                // The element is remembered before opening so onActivityResult can act on it when
                // the journal screen returns.
                SocialEvent socialEvent = (mLastSocialElement = (JournalElement) v.getTag()).getSocialEvent();

                if (socialEvent != null)
                {
                    socialEvent.goToPublicJournal(this, mUserId, AFR.ACTION_JOURNAL_FROM_PROFILE_JOURNAL);
                }

                break;
            case R.id.personalTrip:
                // Remembers the trip item so its list can be refreshed when the trip screen
                // returns.
                TripRequest tripRequest = (mTripItemTag = ((TripItemTag) v.getTag())).getTripRequest();
                if (tripRequest != null)
                {
                    tripRequest.sociability().goToPublicTrip(this, tripRequest);
                }

                break;
            case R.id.personalGroup:
                AuthorEvent groupAuthor = ((JournalElement) v.getTag()).getSocialEvent();

                if (groupAuthor != null && groupAuthor.author() != null)
                {
                    startActivityForResult(SocialUtil.profileIntent(this, groupAuthor.author()), AFR.ACTION_PERSONAL_SEE);
                }

                break;
            case R.id.personalGoods:
                {
                    SocialEvent goodsEvent = ((GoodsItemTag) v.getTag()).getSocialEvent();

                    if (goodsEvent != null)
                    {
                        goodsEvent.goToProduct(this);
                    }
                    break;
                }
            case R.id.personalNearby:
                {
                    DiscoverLayoutCellRequest.DiscoverLayoutCell cell = ((NearbyItemTag) v.getTag()).getData();

                    if (cell != null)
                    {
                        startActivity(new Intent(this, DiscoverArticlePoisActivity.class).putExtra("_ID", cell));
                    }
                    break;
                }
            case R.id.personLiked:
                {
                    Object tag = v.getTag();
                    // The tag is always cast to JournalElement here, while cell-based types
                    // additionally need it to be a LikedItemTag; nothing opens without an author.
                    SocialEvent likedEvent = (mLastSocialElement = (JournalElement) tag).getSocialEvent();
                    DiscoverLayoutCellRequest.Article article = null;
                    Author author = likedEvent == null ? null : likedEvent.author();

                    if (author != null)
                    {
                        switch (likedEvent.type())
                        {
                            case 1:
                                likedEvent.goToPublicJournal(this, mUserId, AFR.ACTION_JOURNAL_FROM_LIKED);
                                break;
                            case 2:
                                {
                                    // A liked trip has only an id, so a TripRequest is built with
                                    // that id and the author's avatar, nickname and user id before
                                    // opening.
                                    TripRequest request = new TripRequest().setId(likedEvent.idAsString());
                                    request.sociability().author().setAvatar(author.avatar()).setNickname(author.nickname())
                                            .setUserId(author.userId());
                                    request.sociability().goToPublicTrip(this, request);
                                    break;
                                }
                            case 4:
                                if (tag instanceof LikedItemTag)
                                {
                                    DiscoverLayoutCellRequest.DiscoverLayoutCell cell = ((LikedItemTag) tag).getJournalCell();

                                    if (cell != null)
                                    {
                                        startActivity(new Intent(this, DiscoverArticlePoisActivity.class).putExtra("_ID", cell));
                                    }
                                }
                                break;
                            case 5:
                                if (tag instanceof LikedItemTag)
                                {
                                    DiscoverLayoutCellRequest.DiscoverLayoutCell cell = ((LikedItemTag) tag).getJournalCell();

                                    if (cell == null)
                                    {
                                        break;
                                    }

                                    DiscoverSuggestionsResult.Extra extra = cell.extras();

                                    if (extra != null)
                                    {
                                        article = extra.article();
                                    }

                                    // With no article the type defaults to "1", which opens
                                    // DiscoverArticleActivity; only "2" opens the video screen.
                                    String articleType = article == null ? "1" : article.type();
                                    startActivity(new Intent(this,
                                            "2".equals(articleType) ? DiscoverArticleVideoActivity.class : DiscoverArticleActivity.class)
                                            .putExtra("_ID", String.valueOf(cell.id()))
                                            .putExtra("_AUTHOR", cell.author()));
                                }
                                break;
                            case 8:
                            case 9:
                            case 15:
                            case 16:
                                // These four liked types all open a product page.
                                likedEvent.goToProduct(this);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            case R.id.following:
            case R.id.fans:
                // Opens the fans or following list, passing the clicked id to tell which, plus the
                // shown name.
                startActivity(SocialUtil.followIntent(this, id, mUserId, mMemberId, mUserName.getText().toString()));
                break;
            case R.id.settings:
                startActivityForResult(new Intent(this, PersonalSettingsActivity.class), AFR.ACTION_PERSONAL_SETTINGS_MODIFY);
                mHintPoint.fadeOut();
                break;
            case R.id.shareLink:
                // Builds a share text from this profile's user id and offers it through the system
                // chooser, with the same text as subject and chooser title.
                final String url = "https://www.tripapp.example/" + mUserId;
                final String title = getString(R.string.format_simple_text_trip_share_url_title) + " " + mUserId + "@tripapp.example";

                Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, title)
                        .putExtra(Intent.EXTRA_TEXT, url)
                    , title);
                startActivity(intent);
                break;
            case R.id.camera:
            case R.id.camera1:
                isCamera = id == R.id.camera;

                // Ignored while this button's upload spinner runs or while the collapsing header
                // has faded it below full opacity.
                if (((RouteLoadingView) v.findViewById(R.id.iconLoading)).isLoading() || v.getAlpha() != 1f)
                {
                    break;
                }

                // Without storage permission the launcher asks for it instead; clickCameraView can
                // replay the click later using isCamera.
                if (Shot.hasMissingStoragePermission(this))
                {
                    mAskPermissionLauncher.launch(Shot.getStoragePermissions());
                    break;
                }

                // The request code carries the choice forward: the avatar button leads to
                // ACTION_PROFILE_ICON_CHANGE, the cover button to ACTION_PROFILE_BG_CHANGE.
                startActivityForResult(
                        Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                                , getString(R.string.hint_choose_from_photo_library)), isCamera ? AFR.ACTION_PROFILE_ICON_CHANGE : AFR.ACTION_PROFILE_BG_CHANGE);

                break;
            default:
                break;
        }
    }

    /**
     * Redraws the page for a section id; it does nothing before updateProfile has set mContent or
     * when this layout lacks that section.
     */
    public final void refreshTabItem(int secondaryPositionJournal) {
        int index = mContent == null ? -1 : mContent.indexOf(secondaryPositionJournal);

        if (index > -1)
        {
            mContentAdapter.notifyItemChanged(index);
        }
    }

    public final void updateCounts(String id, int followerCount, int followingCount, int referralCount, int funPoint, boolean withAttached)
    {
        // Points are shown only when the id is the signed-in member's own object id.
        findViewById(R.id.funPoints).setVisibility(member() != null && member().isSelfMemberId(id) ? View.VISIBLE : View.GONE);
        TextView textView = $(R.id.funPoints);

        if (textView != null)
        {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_talraria_points);

            if (drawable != null)
            {
                // The points icon is drawn square at 1.15 times its minimum width, e.g. 40 px
                // becomes 46 px.
                int size = (int) (drawable.getMinimumWidth() * 1.15f);
                drawable.setBounds(0, 0, size, size);
            }

            // Negative points are shown as 0; the number is locale-formatted, bold, pink and
            // large, followed by a line break.
            CharSequence HTMLDescription = HtmlFormat.fromHtml(GoodsTag.bold(GoodsTag.tagged(
                    NumberFormat.getNumberInstance().format(Math.max(0, funPoint)), "#ee3c77", "big")) + "<br/>");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(HTMLDescription);

            if (drawable != null)
            {
                // A one-character placeholder is appended and covered by an ImageSpan, so the icon
                // shows on the line below the number.
                stringBuilder.append("-");
                stringBuilder.setSpan(new ImageSpan(drawable), HTMLDescription.length(), HTMLDescription.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(stringBuilder);
        }

        setCountView(R.id.fans, followerCount, getString(R.string._fans));
        setCountView(R.id.following, followingCount, getString(R.string._following));
        setCountView(R.id.friendsInvited, referralCount, getString(R.string._invited_friends));

        // Registers this activity for fan and following changes of the given id, seeded with the
        // counts just shown.
        if (withAttached)
        {
            FollowController controller = FollowController.getInstance();

            controller.addFanCallback(id, followerCount, this);
            controller.addFollowingCallback(id, followingCount, this);
        }
    }

    public final void setCountView(int viewId, int count, String value)
    {
        TextView textView = $(viewId);

        if (textView != null)
        {
            // Negative counts show as 0; the number is locale-grouped (12345 shows as 12,345 in
            // English) above a small grey label.
            count = Math.max(0, count);
            String countHtml = GoodsTag.bold(GoodsTag.tagged(NumberFormat.getNumberInstance().format(count), "#ee3c77", "big")) + "<br/>";
            textView.setText(HtmlFormat.fromHtml(countHtml + GoodsTag.tagged(value, "#666666", "small")));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case AFR.ACTION_PROFILE_ICON_CHANGE:
            case AFR.ACTION_PROFILE_BG_CHANGE:
                // A cancelled pick or one without an image URI ends the chain here.
                if (resultCode != Activity.RESULT_OK || data == null || (data.getData()) == null)
                {
                    break;
                }

                boolean fromCamera = requestCode == AFR.ACTION_PROFILE_ICON_CHANGE;
                // The avatar pick is cropped at up to 1920 and the cover at up to 1080;
                // requestCode is reused to mark the crop step that follows.
                int maxSize = fromCamera ? 1920 : 1080;
                requestCode = fromCamera ? AFR.ACTION_PROFILE_EDIT_ICON_PHOTO : AFR.ACTION_PROFILE_EDIT_BG_PHOTO;

                Intent intent = new Intent();
                // prepareCropImage fills in the crop intent and returns the target file, kept in
                // mLastFile for the upload step.
                mLastFile = UploadCoverOrAvatar.prepareCropImage(this, data.getData(), intent, maxSize);

                startActivityForResult(Intent.createChooser(intent, getString(R.string.edit_photos)), requestCode);
                break;
            case AFR.ACTION_PROFILE_EDIT_ICON_PHOTO:
            case AFR.ACTION_PROFILE_EDIT_BG_PHOTO:
                if (data != null)
                {
                    Uri uri = data.getData();

                    boolean imageUploadCover;

                    // A crop result without a URI shows the error snackbar and skips the upload.
                    if (uri == null)
                    {
                        showErrorSnackBar();
                        break;
                    }
                    else
                    {
                        imageUploadCover = requestCode == AFR.ACTION_PROFILE_EDIT_BG_PHOTO;
                    }

                    new UploadCoverOrAvatar().upload(
                            PersonalActivity.this
                            , imageUploadCover
                            , mLastFile
                            , new UploadCoverOrAvatar.UploadCoverOrAvatarCallback()
                            {
                                // Shows or hides the button's loading ring and hides the camera
                                // glyph while loading, which also blocks new clicks on it.
                                @Override
                                public final void onUploadStarted(boolean isCameraView, boolean isLoading) {
                                    View view = isCameraView ? mCamera1 : mCamera;
                                    ((RouteLoadingView) view.findViewById(R.id.iconLoading)).setLoading(isLoading);
                                    view.findViewById(R.id.iconCamera).setAlpha(isLoading ? 0f : 1f);
                                }

                                @Override
                                public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
                                    // Results that arrive after the activity is finishing are
                                    // dropped.
                                    if (isFinishing() || mSwipeRefreshLayout == null)
                                    {
                                        return;
                                    }
                                    else if (result instanceof UploadRequest.CommitResult && result.isOK())
                                    {
                                        Member account = member();

                                        if (account == null)
                                        {
                                            return;
                                        }

                                        // On a commit, the new avatar or cover is saved to the
                                        // stored member first, then shown from that member.
                                        switch (reqCode)
                                        {
                                            case COMMIT_AVATAR:
                                                account.setImageUrl(((UploadRequest.CommitResult) result).avatar()).save();
                                                mIcon.setImage(account.imageUrl());
                                                break;
                                            case COMMIT_COVER:
                                                account.setCover(((UploadRequest.CommitResult) result).getCover()).save();
                                                mCover.setImage(account.cover().photoLink());
                                                break;
                                            default:
                                                break;
                                        }

                                        // The temporary edited image is no longer needed
                                        if (getLastFile(PersonalActivity.this) != null)
                                        {
                                            getLastFile(PersonalActivity.this).delete();
                                        }
                                    }
                                    else
                                    {
                                        showErrorSnackBar();
                                    }
                                }
                            });
                    }
                break;
            case AFR.ACTION_PERSONAL_MODIFY:
            case AFR.ACTION_PERSONAL_SETTINGS_MODIFY:
                // After profile edits the header is refreshed from the stored member, the caller
                // gets RESULT_OK with BEHAVIOR "PERSONAL", and the overview page is redrawn.
                if (resultCode == Activity.RESULT_OK)
                {
                    Member me = member();

                    if (me != null)
                    {
                        showUserInfo(me.userId(), me.nickName());
                        updateChangeUserIdVisibility(me);

                        setResult(Activity.RESULT_OK, new Intent().putExtra("BEHAVIOR", "PERSONAL"));

                        if (mContentAdapter != null)
                        {
                            mContentAdapter.notifyItemChanged(0);
                        }
                    }
                }
                break;
            case AFR.ACTION_ENTER_TRIP_PLAN:
                if (mTripItemTag != null)
                {
                    RecyclerView.Adapter adapter = mTripItemTag.getPersonalTripListAdapter();

                    if (adapter != null)
                    {
                        // The whole trip list is rebound because the trip screen gives no detail
                        // about what changed.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case AFR.ACTION_JOURNAL_FROM_LIKED:
                if (resultCode == Activity.RESULT_OK && data != null && mLastSocialElement != null)
                {
                    String behavior = data.getStringExtra("BEHAVIOR");

                    if (!TextUtils.isEmpty(behavior) && behavior.equals("LIKE"))
                    {
                        // A missing LIKE extra defaults to 0 and keeps the item; only -1 removes
                        // the element from its list.
                        int position = data.getIntExtra("LIKE", 0);
                        if (position == -1)
                        {
                            mLastSocialElement.removeFromAdapter();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onOverviewRequested() {

        // Only one profile request runs at a time; a second call while one is running is ignored.
        if (mIsRequesting)
        {
            return;
        }

        // The name, handle and pin are hidden so showUserInfo can fade them back in when the
        // reload finishes.
        mUserName.setAlpha(0);
        mAt.setAlpha(0);
        mPin.setAlpha(0);

        final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        String userId = mUserId;
        boolean reqUserProfileConnect = !TextUtils.isEmpty(userId);
        final Member account = member();

        if (reqUserProfileConnect)
        {
            reqUserProfileConnect = new GetUserInfo(this, new UserInfoDispatcher(this, account, 0)).requestPersonalProfile(userId);
        }

        mIsRequesting = reqUserProfileConnect;
        swipeRefreshLayout.setRefreshing(reqUserProfileConnect);
    }

    @Override
    public final void onBackPressed() {
        final int index = mTabLayout.getSelectedTabPosition();

        // Back first returns to the first tab and only leaves the screen from there.
        if (index > 0)
        {
            mRecyclerView.setCurrentItem(0);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        // Up works like back, but leaves through supportFinishAfterTransition so a shared-element
        // exit transition can play.
        if (mTabLayout.getSelectedTabPosition() <= 0)
        {
            supportFinishAfterTransition();
        }
        else
        {
            mRecyclerView.setCurrentItem(0);
        }

        return true;
    }

    public final void loadAvatar(String netIcon) {

        // An empty URL leaves the current avatar as it is.
        if (!TextUtils.isEmpty(netIcon))
        {
            float density = Resources.getSystem().getDisplayMetrics().density;

            // The corner value is 50 dp in pixels, and twice it goes to setResizeDp, e.g. 150 and
            // 300 at density 3; the image is also rounded as a circle.
            float corners = density * 50.0f;

            RoundingParams roundingParams = new RoundingParams();
            float[] cornerRadii = new float[8];
            Arrays.fill(cornerRadii, corners);
            roundingParams.setCornersRadii(cornerRadii);
            roundingParams.setRoundAsCircle(true);

            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            builder.setRoundingParams(roundingParams);
            GenericDraweeHierarchy draweeHierarchy = builder.build();

            mIcon.setHierarchy(draweeHierarchy);

            mIcon.setResizeDp((int) (corners * 2));
            // Falls back to the default avatar drawable.
            mIcon.setImageWithListener(netIcon, null, R.drawable.ic_avatar_default);
        }
    }

    @Override
    public final void onFollowChanged(boolean fan, boolean following, String memberId, int count) {
        // Updates the visible count, then mirrors it into the stored member only when the change
        // concerns the signed-in member.
        setCountView(fan ? R.id.fans : R.id.following, count, getString(fan ? R.string._fans : R.string._following));

        final Member member = member();

        String selfId = member == null ? null : member.getObjectId();

        if (TextUtils.isEmpty(selfId) || selfId.equals(memberId) == false)
        {
            return;
        }

        if (fan)
        {
            member.setFollowerCount(count);
        }

        if (following)
        {
            member.setFollowingCount(count);
        }
    }

    public final void showUserInfo(String netUserId, String nickname) {
        mAt.setAlpha(0);
        // A non-empty id also replaces mUserId, so later shares, gallery and follow intents use
        // the server's id.
        mAt.setText(TextUtils.isEmpty(netUserId) ? null : String.format(FORMAT_USER_ID, (mUserId = netUserId)));
        mAt.animate().alphaBy(0f).alpha(1f).setStartDelay(START_DELAY).setDuration(DURATION).start();

        if (!TextUtils.isEmpty(nickname))
        {
            // Nicknames over 28 characters are cut to 28 plus "...", so a 30-character name shows
            // as 31 characters.
            nickname = nickname.length() > 28 ? nickname.substring(0, 28) + "..." : nickname;
        }

        mUserName.setAlpha(0);
        mUserName.setText(nickname);
        mUserName.animate().alphaBy(0f).alpha(1f).setStartDelay(START_DELAY).setDuration(DURATION).start();

        // The pin is faded only if updateProfile has made it visible.
        if (this.mPin.getVisibility() == View.VISIBLE)
        {
            mPin.setAlpha(0);
            mPin.animate().alphaBy(0f).alpha(1f).setStartDelay(START_DELAY).setDuration(DURATION).start();
        }
    }

    /**
     * Static, so it works only through the activity passed in; it clears the busy state first, and
     * a null info stops after the spinner is hidden.
     */
    public static void updateProfile(PersonalActivity context, Member member, Member info) {
        SwipeRefreshLayout swipeRefreshLayout = context.mSwipeRefreshLayout;

        if (swipeRefreshLayout != null)
        {
            context.mIsRequesting = false;
            swipeRefreshLayout.setRefreshing(false);

            if (info == null)
            {
                return;
            }

            // For the signed-in, non-guest member the stored account is updated in place from the
            // server data, and the header then uses that account.
            if (!info.isGuest() && info.isMe() && member != null)
            {
                List<LikeIt.IconOfAccount> ownList = info.owns();
                member = member
                        .setNickname(info.nickName())
                        .setEmail(info.getEmail())
                        .setUserId(info.userId())
                        .setDescription(info.description())
                        .setJournalCount(info.journalCount())
                        .setTripCount(info.tripCount())
                        .setLikedCount(info.likedCount())
                        .setMe(info.isMe())
                        .setType(info.type())
                        .setGuest(info.isGuest())
                        .setMe(info.isMe())
                        .setOwns(ownList)
                        .setPhotos(info.photos())
                        .setCover(info.cover())
                        .setMerchant(info.isMerchant())
                        .setContact(info.contact())
                        .setPoi(info.poi())
                        .checkIfUpdateLoginType(info.getLoginType())
                        .setUserUdModified(info.isUseridModified())
                        .setFollowerCount(info.followerCount())
                        .setFollowingCount(info.followingCount())
                        .setReferralUrl(info.referralUrl())
                        .setReferralCode(info.referralCode())
                        .setReferralCount(info.referralCount())
                ;

                // The pin appears when the account owns other accounts or a master account is
                // kept, meaning switching is possible.
                if ((ownList != null && ownList.isEmpty() == false) || AccountUtil.getInstance().getMasterAccount() != null)
                {
                    context.mPin.setVisibility(View.VISIBLE);

                    context.mPin.animate().alphaBy(0.0f).alpha(1.0f).setDuration(550L).setStartDelay(450L).start();
                }
            }
            else
            {
                // On other profiles the switch-account touch targets stop responding, and the
                // server data itself becomes the member shown.
                context.mPin.setClickable(Boolean.FALSE);
                context.mAt.setClickable(Boolean.FALSE);
                context.mUserName.setClickable(Boolean.FALSE);
                context.mPinTouchPanel.setClickable(Boolean.FALSE);
                member = info;
            }

            final PersonalFollowEvent followEvent = new PersonalFollowEvent();

            followEvent
                    .setId(member.getObjectId())
                    .setUserId(context.mUserId);

            // The follow button is enabled and faded in only on profiles that are not the member's
            // own.
            if (!member.isMe())
            {
                context.mFollow.bindEvent(followEvent);
                context.mFollow.setEnabled(Boolean.TRUE);
                context.mFollow.fadeIn();
            }

            // Binds the follow button to this member id, which is stored as mMemberId here for the
            // first time.
            FollowController
                    .getInstance()
                    .bindButton(context.mMemberId = member.getObjectId(), context.mFollow);

            context.showUserInfo(info.userId(), info.nickName());

            String coverLink = null;
            Photo cover = member.cover();

            if (cover != null)
            {
                coverLink = cover.photoLink();
            }

            if (!TextUtils.isEmpty(coverLink))
            {
                context.mCover.setImage(coverLink);
            }

            context.loadAvatar(member.imageUrl());

            String entry = context.mEntry;
            int type = member.type();

            ArrayList<Integer> section = new ArrayList<>();

            // Section 3 is always first; the member type picks the rest and the matching title
            // array.
            section.add(3);

            int[] title = context.contentTitle;

            switch (type)
            {
                case 2:
                case 3:
                    section.add(4);
                    section.add(1);
                    section.add(5);
                    section.add(0);

                    title = context.contentTitleBusiness;

                    break;
                case 4:

                    section.add(4);
                    section.add(6);
                    section.add(1);
                    section.add(5);
                    section.add(0);

                    title = context.contentTitleBNB;

                    break;
                default:

                    section.add(0);
                    section.add(1);
                    section.add(5);
                    section.add(2);
                    break;

            }

            // mEntry is never null after onCreate, as the string switch requires; only SELF
            // reveals the settings button, which applyScrollAnimation in turn uses to show the
            // camera buttons.
            switch (entry)
            {
                case  PersonalEntry.OTHERS:
                case  PersonalEntry.NONE:
                    break;
                case PersonalEntry.SELF:
                    context.mSettings.setVisibility(View.VISIBLE);
                    break;
            }

            context.mContent = section;

            if (member.isMerchant())
            {
                // Goods tab goes right after the overview and photos tabs
                final int keyBusiness = context.goods;
                // The goods tab goes after overview and photos when they exist; e.g. the business
                // titles contain both, so i = 2, while the default titles lack photos, so i = 1.
                int i = Ints.indexOf(title, R.string.frag_overview) > -1 ? 1 : 0;
                i += Ints.indexOf(title, R.string.frag_photos) > -1 ? 1 : 0;

                int[] newTabs = new int[title.length + 1];
                newTabs[i] = keyBusiness;
                // Copies the titles before i, then shifts the rest one slot right, leaving
                // newTabs[i] for goods.
                System.arraycopy(title, 0, newTabs, 0, i);
                System.arraycopy(title, i, newTabs, i + 1, title.length - i);

                // Section id 7 goes in at the same index so mContent stays aligned with the
                // titles.
                section.add(i, 7);
                title = newTabs;
            }

            // The pager is forced left-to-right whatever the locale.
            context.mRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            PersonalAdapter adapter = new PersonalAdapter(context, section, context, context.mIsSelf);
            adapter.setType(type);
            adapter.mUserId = context.mUserId;
            adapter.setTitles(title);
            adapter.setOverviewListener(context);
            adapter.setMember(member);

            context.mContentAdapter = adapter;
            context.mRecyclerView.setAdapter(adapter);

            TabLayoutMediator mediator = new TabLayoutMediator(
                    context.mTabLayout
                    , context.mRecyclerView
                    , new MultiCallback(title, 2)
            );
            mediator.attach();

            // Shows the member's counters and registers follow callbacks under the now-known
            // member id.
            context.updateCounts(context.mMemberId,
                    member.followerCount(),
                    member.followingCount(),
                    member.referralCount(), member.funPoint(),
                    true);

            context.updateChangeUserIdVisibility(member);
        }
    }

    public final void updateChangeUserIdVisibility(Member me) {
        // The change-id link is shown only on the member's own profile while the user id is still
        // unmodified; the follow button is shown exactly when the link is hidden.
        mChangeUserId.setVisibility((me.isMe() && !me.isUseridModified()) ? View.VISIBLE : View.GONE);

        if (mChangeUserId.getVisibility() != View.VISIBLE)
        {
            mFollow.setVisibility(View.VISIBLE);
        }
        else
        {
            mFollow.setVisibility(View.GONE);

            mChangeUserId.animate()
                    .alphaBy(0)
                    .alpha(1)
                    .setStartDelay(START_DELAY)
                    .setDuration(DURATION)
                    .start();
        }
    }

    /**
     * Replays the last camera button click once storage permission is present; without it this
     * does nothing.
     */
    public static void clickCameraView(PersonalActivity context) {

        if (!Shot.hasMissingStoragePermission(context))
        {
            context.findViewById(context.isCamera ? R.id.camera : R.id.camera1).performClick();
        }
    }

    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {

    }

    /**
     * Allowed entry modes; with SOURCE retention the annotation is dropped at compile time and
     * only the string constants are used.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface PersonalEntry {
        String SELF = "self";
        String OTHERS = "others";
        String NONE = "none";
    }

    public final void showErrorSnackBar() {
        Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static getter used by the upload callback to reach the file kept by the activity.
     */
    public static File getLastFile(PersonalActivity context) {
        return context.mLastFile;
    }

    public static void onSwitchAccountResult(PersonalActivity context, AccountUtil mgr, Member account, Result result) {
        // Results after finishing, or once the refresh view is gone, are dropped.
        if (context.isFinishing() || context.mSwipeRefreshLayout == null)
        {
            return;
        }

        if (result instanceof SwitchAccountRequest.SwitchAccountResult && result.isOK())
        {
            SwipeRefreshLayout swipeRefreshLayout = context.mSwipeRefreshLayout;

            context.mIsRequestSwitchAccount = false;
            swipeRefreshLayout.setRefreshing(false);

            GetUserInfoRequest.GetUserInfoResult userInfo = ((SwitchAccountRequest.SwitchAccountResult) result).results();

            if (userInfo != null)
            {
                // Keep a copy of the original account before switching
                if (mgr.getMasterAccount() == null)
                {
                    mgr.setMasterAccount((Member) Util.copyViaParcel(account));
                }

                // The stored account is overwritten with the switched-to account's name, avatar,
                // token, validity, user id and object id.
                account.setOwns(userInfo.owns())
                        .setNickname(userInfo.nickname())
                        .setFirstName(userInfo.nickname())
                        .setLastName("")
                        .setImageUrl(userInfo.imageUrl())
                        .setValidDate(userInfo.expiredAt())
                        .setToken(userInfo.token())
                        .setUserId(userInfo.userId())
                        .setObjectId(userInfo._id());

                // Reopens the profile for the new account with CLEAR_TOP, then sets a
                // "switchAccount" flag in a private preferences file named after the package.
                context.startActivityForResult(SocialUtil.profileIntent(context, new Author(account, account.nickName())).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), AFR.ACTION_PERSONAL_SEE);

                Context appContext = AppParams.instance();

                appContext.getSharedPreferences(appContext.getPackageName() + ":" + "switchAccount", MODE_PRIVATE)
                        .edit()
                        .putBoolean("switchAccount", true)
                        .apply();
            }
        }
        else
        {
            context.showErrorSnackBar();
        }
    }

    public static void switchAccount(PersonalActivity context, View view, boolean cancel) {
        // Does nothing when cancel is true or there is no view. The refresh state is left untouched.
        if (cancel || view == null) {
            return;
        }

        SwipeRefreshLayout swipeRefreshLayout = context.mSwipeRefreshLayout;

        // The tapped sheet row carries the account to switch to in its tag.
        final LikeIt.IconOfAccount icon = ((LikeItTag) view.getTag()).getData();
        final Member master = context.member();

        boolean started = false;

        if (icon != null && master != null)
        {
            started = true;
        }

        if (started)
        {
            AccountUtil mgr = AccountUtil.getInstance();

            ApiResultCallback callback = new ApiResultCallback(context, mgr, master, 8);
            Member account = mgr.getMasterAccount();

            // The parent is the kept master account if one exists, else the current member, so
            // requests always name the original account as parent.
            final String parentObjectId = account == null ? master.getObjectId() : account.getObjectId();

            SwitchAccountRequest request = new SwitchAccountRequest()
                    .setParentId(parentObjectId)
                    .setToId(icon.idAsString())
            ;

            RequestApi api = new RequestApi(
                    context
                    , SwitchAccountRequest.API
                    , SwitchAccountRequest.SwitchAccountResult.class
                    , callback);

            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.SWITCH_ACCOUNT);
        }

        // The flag and spinner follow whether a request was sent; without an icon or a signed-in
        // member both are cleared.
        context.mIsRequestSwitchAccount = started;
        swipeRefreshLayout.setRefreshing(started);
    }

    public static void showSwitchAccountSheet(PersonalActivity context, List result) {
        SwipeRefreshLayout swipeRefreshLayout = context.mSwipeRefreshLayout;

        // The account-list request is over, so its busy flag and spinner are cleared first.
        context.mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);

        // The sheet opens when there are accounts to switch to or a master account to return to,
        // and not while a switch is already running.
        if (!(result == null || result.isEmpty()) || AccountUtil.getInstance().getMasterAccount() != null)
        {
            if (!context.mIsRequestSwitchAccount)
            {
                SwitchAccountListener listener = new SwitchAccountListener(context);
                SwitchAccountOptBottomSheet sheet = new SwitchAccountOptBottomSheet();

                sheet.setCallback(listener);
                sheet.setOwns(result);
                sheet.show(context.getSupportFragmentManager(), "");
            }
        }
    }

    // Lays out the header views for the current collapse offset of the app bar
    public static void applyScrollAnimation(final PersonalActivity activity, AppBarLayout appBarLayout, int i) {
        // i is the app bar offset, 0 when expanded and down to -totalRange when collapsed; e.g.
        // range 800, offset -200 gives collapsed 0.25 and height 0.75.
        int totalRange = appBarLayout.getTotalScrollRange();
        float collapsed = (float) -i / totalRange;
        float height = 1.0f - collapsed;
        float percentage = Math.max(0f, Math.min(collapsed, 1f));

        activity.mCover.setAlpha(height);

        // Avatar center Y runs from 269 dp (header minus corner) when expanded down to 56 dp when
        // collapsed; at density 2 and height 0.75 that is 0.75 × (538 - 112) + 112 = 431.5 px.
        float collapseLayoutToCornerBgHeight = activity.mCollapseLayoutHeight - activity.mCornerBgHeight;
        float density = activity.mDensity;
        int correctOffset = (int) (density * 56.0f);
        float gravity = activity.mBounceInterpolator.getInterpolation(height)
                * ((int) (collapseLayoutToCornerBgHeight * density) - correctOffset) + correctOffset;

        // Raising to the 32nd power drops this elevation almost at once: at height 0.9 it is about
        // 16 × 0.034 ≈ 0.55 dp.
        float elevation = activity.mDensity * 16.0f * (float) Math.pow(height, 32.0);
        activity.mTabLayout.setElevation(elevation);
        activity.mCornerBg.setElevation(elevation);
        activity.mDivideLine.setElevation(elevation);

        elevation = activity.mDensity * 8.0f * height;
        activity.mToolBar.setElevation(elevation);
        activity.mShareLink.setElevation(elevation);

        boolean settingsVisible = activity.mSettings.getVisibility() == View.VISIBLE;

        // With settings shown, the share link slides left by the settings button's width as the
        // header collapses.
        if (settingsVisible)
        {
            float otherLinkMargin = activity.mDensity * 8.0f;
            int shareLinkX = (int) ((int) (activity.mAppBarLayout.getMeasuredWidth() - activity.mShareLink.getMeasuredWidth() - otherLinkMargin)
                    - activity.mSettings.getMeasuredWidth() * percentage);
            activity.mShareLink.setX(shareLinkX);
        }

        float interpolation = activity.mBounceInterpolator.getInterpolation(height);
        // Avatar size shrinks from 100 dp expanded to 24 dp collapsed, e.g. 81 dp at height 0.75.
        int iconSize = (int) ((76.0f * interpolation + 24.0f) * activity.mDensity);

        ViewGroup.LayoutParams layoutParams = activity.mIconPanel.getLayoutParams();
        activity.mIconPanel.getLayoutParams().width = iconSize;
        layoutParams.height = iconSize;

        float iconNameOffset = activity.mDensity * 4.0f;

        CharSequence name = activity.mUserName.getText();
        float nameWidth = activity.mUserName.getPaint().measureText(TextUtils.isEmpty(name) ? "" : String.valueOf(name));

        CharSequence atSymbol = activity.mAt.getText();
        float atX = activity.mAt.getPaint().measureText(!TextUtils.isEmpty(atSymbol) ? String.valueOf(activity.mAt.getText()) : "");

        float nameX = nameWidth / 2.0f;
        // When collapsed, the avatar moves left of center by half the name width plus 4 dp so it
        // sits beside the name.
        float iconWidthByPercentage = activity.mBounceInterpolator.getInterpolation(percentage) * (nameX + iconNameOffset);
        float panelX = activity.mDm.widthPixels / 2.0f - iconWidthByPercentage;
        float halfIconSize = iconSize / 2.0f;
        activity.mIconPanel.setX(panelX - halfIconSize);
        activity.mIconPanel.setY(gravity - halfIconSize);

        int padding = (int) (activity.mDensity * 2.0f * interpolation);
        ((CardView) activity.mIconPanel).setContentPadding(padding, padding, padding, padding);

        CardView cardView = (CardView) activity.mIconPanel;
        float cardElevation = appBarLayout.getElevation();
        cardView.setCardElevation(Math.max(1.0f, height * 8.0f * activity.mDensity + cardElevation));
        ((CardView) activity.mIconPanel).setRadius(halfIconSize);

        float centeredX = activity.mDm.widthPixels / 2.0f;
        float nameIconX = (activity.mDensity * 24.0f / 2.0f + iconNameOffset) * percentage + centeredX;

        float iconPanelY = activity.mIconPanel.getY();
        float density1 = activity.mDensity;
        // Expanded, the name center sits 118 dp below the avatar top; it eases toward the 56 dp
        // line as the header collapses.
        int nameY = (int) (activity.mUserName.getHeight() / 2.0f + (density1 * 18.0f + (100.0f * density1 + iconPanelY)));

        activity.mUserName.setX(nameIconX - nameX);
        activity.mUserName.setY((nameY - correctOffset) * height + (float) correctOffset - activity.mUserName.getHeight() / 2.0f);
        activity.mUserName.setElevation(appBarLayout.getElevation());

        // The pin follows the end of the name and is centered on its height; the handle is
        // centered under the name.
        activity.mPin.setX(activity.mUserName.getX() + nameWidth);
        activity.mPin.setY((activity.mUserName.getHeight() - activity.mPin.getHeight()) / 2.0f + activity.mUserName.getY());
        activity.mPin.setElevation(appBarLayout.getElevation());

        activity.mAt.setX((nameWidth - atX) / 2.0f + activity.mUserName.getX());
        activity.mAt.setY(activity.mUserName.getY() + activity.mUserName.getHeight());
        activity.mAt.setElevation(appBarLayout.getElevation());

        int socialPanelX = (appBarLayout.getMeasuredWidth() - activity.mSocialPanel.getMeasuredWidth()) / 2;
        float atBottom = activity.mAt.getY() + activity.mAt.getMeasuredHeight();
        int socialPanelY = (int) (activity.mDensity * 8.0f + atBottom);
        activity.mSocialPanel.setX(socialPanelX);
        activity.mSocialPanel.setY(socialPanelY);
        // The social panel fades with the square of height, e.g. 0.56 alpha at height 0.75.
        activity.mSocialPanel.setAlpha((float) Math.pow(height, 2.0));
        activity.mSocialPanel.setElevation(activity.mDensity * 4.0f * height);

        if (settingsVisible)
        {
            float settingsTop = Util.dpToPx(8.0f) + activity.findViewById(R.id.header).getY();
            float rangeToCorner = totalRange - activity.mCornerBg.getMeasuredHeight();
            // The settings button travels with the header from its expanded spot down to 8 dp
            // below the header's top.
            float settingToCorner = Util.dpToPx(56.0f) + rangeToCorner + activity.mSettings.getMeasuredHeight();

            activity.mSettings.setY(settingToCorner * height + settingsTop);
            activity.mSettings.setElevation(Util.dpToPx(1.0f) + activity.mCornerBg.getElevation());

            int panelWidth = activity.mIconPanel.getMeasuredWidth();
            int panelHeight = activity.mIconPanel.getMeasuredHeight();

            float cameraX = (panelWidth - activity.mCamera.getMeasuredWidth()) / 2.0f + activity.mIconPanel.getX();
            float cameraY = (panelHeight - activity.mCamera.getMeasuredHeight()) / 2.0f + activity.mIconPanel.getY();

            double powAndEase = Math.pow(height, 48.0);
            // The avatar camera orbits the avatar at half its width: 45° (lower right) when
            // expanded, turning toward 180° and fading as height^48 falls, e.g. 0.085 at height
            // 0.95.
            double angleShift = 135.0 * powAndEase;

            double radian = Math.toRadians(180.0 - angleShift);
            double adjustXY = panelWidth / 2.0f;

            activity.mCamera.setX((float) (Math.cos(radian) * adjustXY + cameraX));
            activity.mCamera.setY((float) (Math.sin(radian) * adjustXY + cameraY));
            activity.mCamera.setAlpha((float) powAndEase);
            activity.mCamera.setCardElevation(((CardView) activity.mIconPanel).getCardElevation() + 1.0f);

            float camera1X = (activity.mSettings.getMeasuredWidth() - activity.mCamera1.getMeasuredWidth()) / 2.0f + activity.mSettings.getX();
            float camera1Y = (activity.mSettings.getMeasuredHeight() - activity.mCamera1.getMeasuredHeight()) / 2.0f + activity.mSettings.getY();

            // The cover camera orbits the settings button at 16 dp plus its own width, starting at
            // -90°, directly above it.
            double radian1 = Math.toRadians(45.0 - angleShift);
            float distance = activity.mDensity * 16.0f + activity.mCamera1.getMeasuredWidth();

            activity.mCamera1.setX((float) (Math.cos(radian1) * distance + camera1X));
            activity.mCamera1.setY((float) (Math.sin(radian1) * distance + camera1Y));
            activity.mCamera1.setCardElevation((float) (((CardView) activity.mIconPanel).getCardElevation() * powAndEase));
            activity.mCamera1.setAlpha((float) powAndEase);
        }

        activity.mCamera.setVisibility(settingsVisible ? View.VISIBLE : View.GONE);
        activity.mCamera1.setVisibility(activity.mCamera.getVisibility());

        float someValue3 = (float) Math.pow(percentage, 3.0);
        // The handle's text shrinks with the cube of the collapse, e.g. 14 × (1 - 0.125) = 12.25
        // at half collapse.
        activity.mAt.setTextSize((1f - someValue3) * 14f);

        // The tap area covering name and handle is 1.2 times the wider of the two, scaled to zero
        // width when collapsed.
        int pinTouchW = (int) (Math.max(nameWidth, atX) * 1.2f);
        ViewGroup.LayoutParams pinTouchParams = activity.mPinTouchPanel.getLayoutParams();
        pinTouchParams.width = (int) (pinTouchW * height);
        pinTouchParams.height = (int) (activity.mUserName.getHeight() + activity.mAt.getHeight() + 8 * 2.0f * activity.mDensity );
        float pinTouchX = (activity.mDm.widthPixels - pinTouchParams.width) / 2f;
        activity.mPinTouchPanel.setX(pinTouchX);
        activity.mPinTouchPanel.setY(activity.mUserName.getY() - activity.mDensity * 8.0f);
        activity.mPinTouchPanel.setElevation(appBarLayout.getElevation());

        // The status bar is made transparent only once the header is more than three quarters
        // collapsed.
        activity.makeStatusTransparent(percentage > 0.75f);
    }
}
