/*
 * Shows one collections folder under a collapsing header and switches it between a browsing mode
 * and an edit mode, in which items can be checked and then moved, copied or removed. On start it
 * reads the folder id, name, data and the root, group and editor flags from the launching intent.
 * It also requests the folder's member groups to draw member avatars and ties the app bar offset
 * to a collapsing helper. Edit mode changes go through postEditMode, which clears selections when
 * leaving, animates the header buttons and action panels, and keeps the item adapter in step. The
 * selection list and the action button listener arrive through the collections listener callbacks,
 * while refresh and list state travel through the trip console, which targets this screen only
 * between onResume and onPause.
 */
package com.talraria.app.feature.collection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsFolderNameEditorOptBottomSheet;
import com.talraria.app.feature.collection.request.CollectionsFolderRenameRequest;
import com.talraria.app.feature.collection.request.CollectionsRenameRequest;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.edit.CollapsingHelper;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleTarget;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.personal.SocialCopyRequest;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class CollectionsFolderActivity extends CommonActivity implements TripConsoleTarget, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, CollectionsAdapterListener, CompoundButton.OnCheckedChangeListener, CollectionsOperatedListener
{
    /**
     * Result code set when folder contents or the copy state may have changed, so the launching
     * screen can reload; it is also set just before finishing after a successful member browse.
     */
    public static final int RESULT_UPDATED_COLLECTIONS_DATA = 2;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.folderName)
    TextView mFolderName;
    @BindView(R.id.folderDescription)
    TextView mFolderDescription;
    @BindView(R.id.smtShareTrip)
    TextView mShareTrip;

    /**
     * Avatar radius in pixels taken from a dimension resource and passed to the member icon
     * layout.
     */
    @BindDimen(R.dimen.t18)
    int _RADIUS;
    @BindView(R.id.collectionsMemberIcons)
    SocialEventsBtn mMemberIcons;
    @BindView(R.id.smtStatusBtn)
    SocialEventsBtn mSocialStatusBtn;
    @BindView(R.id.tripCover)
    TalrariaImageView mCover;
    @BindView(R.id.mapMode)
    View mMapMode;
    @BindView(R.id.editMode)
    View mEditMode;
    @BindView(R.id.editDone)
    View mEditDone;
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.iconsOfAction)
    View mEditorPanel;
    @BindView(R.id.editorTools)
    View mSocialPanel;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingToolBarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.copy)
    RouteLoadingView mCopy;
    @BindView(R.id.remove)
    RouteLoadingView mRemove;
    @BindView(R.id.move)
    RouteLoadingView mMove;
    /**
     * Holds the very list handed in by deliverCollectionsSelected, not a copy, so adding, removing
     * or clearing here changes the caller's list too; it stays null until that call, and checkbox
     * changes are ignored before then.
     */
    private List<CollectionRequest> mSelected;

    private String mFolderId;
    private CollectionRequest mData;
    /**
     * mIsEditor tracks the current mode; mIsRoot keeps the screen locked in edit mode with a short
     * header; mIsFromSharedGroup changes member browsing and author defaulting; mIsRequesting
     * guards the copy action.
     */
    private boolean mIsEditor, mIsFromSharedGroup, mIsRoot, mIsRequesting;
    /**
     * Paint flags saved in onCreate before any underline is applied, so leaving edit mode can
     * restore the text's original styling.
     */
    private int mFolderNamePaintFlags, mFolderDescriptionPaintFlags;
    private CollectionOwnerItemsAdapter mCollectionsOwnerAdapter;
    private CollapsingHelper mCollapsingHelper;

    /**
     * The move, copy and remove buttons are enabled only when at least one item is checked; a null
     * or empty selection disables all three.
     */
    private void checkBySelected()
    {
        boolean hasData = mSelected != null && !mSelected.isEmpty();

        mRemove.setEnabled(hasData);
        mCopy.setEnabled(hasData);
        mMove.setEnabled(hasData);
    }

    /**
     * Unchecks every selected item model before emptying the list, so rows redrawn later do not
     * show stale checks.
     */
    private void clearSelected()
    {
        if (mSelected != null)
        {
            for (int i = 0; i < mSelected.size(); i++)
            {
                mSelected.get(i).setChecked(false);
            }
            mSelected.clear();
        }
    }


    @Override
    public void notifyDraftPublish()
    {}

    @Override
    public void updateJournalPublishCount()
    {}

    @Override
    public void notifyRefreshUserInfo()
    {}

    /**
     * Lets the trip console drive the pull-to-refresh spinner from the result of its own loading.
     */
    @Override
    public void notifySwipeRefreshLayout(final boolean isVisibility)
    {
        mSwipeRefreshLayout.setRefreshing(isVisibility);
    }

    public void notifySwipeRefreshLayoutEnabled(final boolean enable)
    {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Completion callback for the copy request: stops the spinner, drops the requesting flag and
     * marks the result so the caller reloads.
     */
    void resetRequestingState(Context context, ReqCode reqCode, Result result)
    {
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
        setResult(RESULT_UPDATED_COLLECTIONS_DATA);
    }

    @Override
    public void notifyBtnReplace(View.OnClickListener onClickListener, String resourceStr, FloatingActionButton... btns)
    {}

    /**
     * Convenience overload that forwards with no resource string.
     */
    public void notifyBtnReplace(View.OnClickListener onClickListener, FloatingActionButton... btns)
    {
        notifyBtnReplace(onClickListener, null, btns);
    }

    /**
     * Only modes 0 and 1 are handled, with 1 meaning edit mode; any other value is ignored and
     * leaves the mode unchanged.
     */
    @Override
    public void onCollectionsModeChanged(@Mode int mode)
    {
        switch (mode)
        {
            case 0:
            case 1:
                postEditMode(mIsEditor = mode == 1);
                break;
        }
    }

    /**
     * Returns this so the caller can chain the other listener calls, such as registering the
     * shared click listener.
     */
    @Override
    public CollectionsOperatedListener deliverCollectionsSelected(List<CollectionRequest> collectionRequests)
    {
        mSelected = collectionRequests;
        return this;
    }

    /**
     * One listener serves all three action buttons; it is expected to tell them apart by view.
     */
    @Override
    public CollectionsOperatedListener deliverCollectionsOnClickListener(View.OnClickListener onClickListener)
    {
        mMove.setOnClickListener(onClickListener);
        mCopy.setOnClickListener(onClickListener);
        mRemove.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Called after the item side empties the selection, so the action buttons are disabled again.
     */
    @Override
    public CollectionsOperatedListener onCollectionsSelectedClear()
    {
        checkBySelected();
        return this;
    }

    /**
     * Empty names are ignored so a failed or partial update cannot blank the title.
     */
    @Override
    public CollectionsOperatedListener notifyFolderName(String name)
    {
        if (!TextUtils.isEmpty(name) && mFolderName != null)
        {
            mFolderName.setText(name);
        }
        return this;
    }

    public void notifySwitchFragment(int position)
    {}

    /**
     * The adapter starts in edit mode only for a root folder, matching onCreate forcing edit mode
     * on in that case; checkbox changes come back to onCheckedChanged.
     */
    @Override
    public void bindAdapter(CollectionOwnerItemsAdapter adapter)
    {
        mCollectionsOwnerAdapter = adapter;
        if (adapter != null)
        {
            mCollectionsOwnerAdapter.setEditMode(mIsRoot).setOnCheckedChangeListener(this);
        }
    }

    /**
     * Converts the app bar offset to a collapse fraction; an offset of -60 with a total range of
     * 120 gives 0.5. With a zero range and zero offset the division yields NaN, which is treated
     * like a half-collapsed header.
     */
    void updateAppBarOffset(final AppBarLayout appBarLayout, final int verticalOffset)
    {
        float percent = -verticalOffset / (float)appBarLayout.getTotalScrollRange();
        // Status bar and toolbar shadow are only updated when the helper reports that the expand
        // colors changed.
        if (mCollapsingHelper.applyExpandColor(percent))
        {
            boolean isCollapsing = percent >= 0.5f || Double.isNaN(percent);
            makeStatusTransparent(isCollapsing);
            // toolbar 陰影
            findViewById(R.id.toolBar).setElevation(isCollapsing ? 0 : Util.dpToPx(1));
        }
    }

    /**
     * Response handler for a rename; it returns early if the screen is finishing or its views are
     * gone, since it may arrive after the activity has been torn down.
     */
    private void applyRenameResult(CollectionRequest request, String newName, Context context, ReqCode reqCode, Result result)
    {
        if (isFinishing() || mSwipeRefreshLayout == null)
            return;

        // On success both the folder model and the header title take the new name; on failure or a
        // null result only a short error snackbar appears and the old name stays.
        if (result != null && result.isOK())
        {

            request.setFolderName(newName);

            mFolderName.setText(newName);

        } else
        {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }

        // Stops the spinner in both branches, undoing the setRefreshing(true) done when the
        // request was sent.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only action index 0 from the name editor sends a rename; any other index does nothing and no
     * spinner is shown.
     */
    private void requestFolderRename(CollectionRequest request, Member member, int actIndex, String newName)
    {
        switch (actIndex)
        {
            case 0:
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                // The lambda captures the target folder and the new name so the response handler
                // can apply them once the server answers.
                RequestApi<CollectionsRenameRequest.CollectionsRenameResult> api =
                        new RequestApi<>(this, CollectionsFolderRenameRequest.API, CollectionsRenameRequest.CollectionsRenameResult.class,
                                (context, reqCode, result) -> applyRenameResult(request, newName, context, reqCode, result));
                api.assignRequestForm(new CollectionsFolderRenameRequest(member, request.getObjectId(), newName));
                api.loadForReqCode(ReqCode.EDIT_ALIAS_NAME_OF_COLLECTION);
                // Spinner starts after the request is queued and is turned off in
                // applyRenameResult.
                swipeRefreshLayout.setRefreshing(true);
                break;
        }
    }

    /**
     * Handles the member group response; results of any other type, failed results or a finishing
     * screen leave the avatars untouched.
     */
    private void bindMemberIcons(Member member, Context context, ReqCode reqCode, Result result)
    {
        if (result instanceof MemberGroupsRequest)
        {
            if (result.isOK() && !isFinishing())
            {
                MemberGroupsRequest results = ((MemberGroupsRequest) result).results();

                if (results != null)
                {
                    List<MemberGroupsRequest.Membership> memberships = results.members();

                    MemberGroupsRequest.Membership owner = results.owner();

                    // The owner is put first, followed by the members, so the owner's avatar is
                    // always the first one drawn.
                    List<MemberGroupsRequest.Membership> allList = new ArrayList<>();

                    String meId = member.userId();

                    boolean meIsInGroup = false;

                    if (null != owner)
                    {
                        allList.add(owner);

                        meIsInGroup = !TextUtils.isEmpty(meId) && meId.equals(owner.userid())
                                ;
                    }

                    if (null != memberships)
                    {
                        allList.addAll(memberships);
                    }

                    if (!allList.isEmpty())
                    {
                        List<Author> journalAuthors = new ArrayList<>();
                        for (int i = 0 ; i<allList.size() ; i++)
                        {
                            Author source = allList.get(i).toJournalAuthor();
                            journalAuthors.add(source);
                        }

                        final int ALL_SIZE = journalAuthors.size();
                        // At most four avatars are drawn; with an owner and six members, seven
                        // authors become four shown and the rest go to the more count.
                        journalAuthors = new ArrayList<>(journalAuthors.subList(0, Math.min(ALL_SIZE, 4)));

                        boolean show = !allList.isEmpty() ;

                        if (show)
                        {
                            mMemberIcons.setAddedBtnEnabled(true);

                            mMemberIcons.layoutIcons(4,
                                    _RADIUS,
                                    4,
                                    journalAuthors);

                            // The overflow count is the total minus those shown, so seven authors
                            // give 3; it cannot drop below zero.
                            mMemberIcons.setMoreCount(Math.max(0, ALL_SIZE - journalAuthors.size()));
                            mMemberIcons.setVisibility(View.VISIBLE);
                        }

                        mMemberIcons.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Scales the view with the animation fraction; showing grows it from 0 to 1 and hiding shrinks
     * it, so a fraction of 0.25 while hiding gives a scale of 0.75.
     */
    static void animateBtnScale(boolean isShow, View view, ValueAnimator valueAnimator)
    {

        float animatedValue = valueAnimator.getAnimatedFraction();


        float scale = isShow ? animatedValue : (1.0f - animatedValue);

        view.setScaleX(scale);

        view.setScaleY(scale);


        // The final visibility is set only at the last frame, so a hidden button stays laid out
        // and invisible rather than gone.
        if (animatedValue == 1)
        {
            view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // 編輯狀態
    private void postEditMode(boolean isEditor)
    {
        // Leaving edit mode unchecks and empties the selection before the action buttons are
        // re-evaluated, so they end disabled.
        if (!isEditor)
        {
            clearSelected();
        }

        checkBySelected();
        showBtn(mMapMode, !isEditor); //地圖模式
        showBtn(mEditMode, !isEditor);
        showBtn(mEditDone, isEditor);
        showIconsOfAction(isEditor);
        if (isEditor)
        {
            // Setting the underline flag replaces every other paint flag, which is why the flags
            // saved in onCreate are restored in the else branch.
            mFolderName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mFolderDescription.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else
        {
            mFolderName.setPaintFlags(mFolderNamePaintFlags);
            mFolderDescription.setPaintFlags(mFolderDescriptionPaintFlags);
        }

        // The adapter may not be bound yet when this runs from onCreate; bindAdapter then sets its
        // edit mode on its own.
        if (mCollectionsOwnerAdapter != null)
        {
            mCollectionsOwnerAdapter.setEditMode(isEditor);
        }
    }

    /**
     * Opens the name editor prefilled with the current folder name; the chosen action and name are
     * forwarded to requestFolderRename.
     */
    private void renameOfFolder(CollectionRequest request, Member member)
    {
        new CollectionsFolderNameEditorOptBottomSheet()
                .setOriginFolderName(request.folderName())
                .setCallback((actIndex, newName) -> requestFolderRename(request, member, actIndex, newName))
                .show(getSupportFragmentManager(), null);
    }

    @OnClick({2131362817, 2131363661, 2131363660, 2131363658, 2131363659, 2131362408, 2131362979, 2131362619,
            2131362618, 2131362708, 2131362707})
    @Override
    public void onClick(View view)
    {
        // Dispatches by view id; each case covers one header or social button, and ids not listed
        // fall through with no effect.
        switch (view.getId())
        {
            case R.id.collectionsMemberIcons:
            case R.id.iconAddParent:
                // Member browsing needs the folder data; the analytics event is still recorded
                // when it is missing.
                if (mData != null) toBrowseMembersActivity(mData, mIsFromSharedGroup);

                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMembersClick, null);
                break;

            case R.id.editDone:
            case R.id.editMode:
                // Both the edit and done buttons flip the mode, so pressing either toggles between
                // browsing and editing.
                postEditMode(mIsEditor = !mIsEditor);
                if (view.getId() == R.id.editMode)
                {
                    Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionEditModeClick, null);
                }
                break;

            case R.id.folderName:
                // The folder name opens the rename sheet only while in edit mode and only when
                // folder data was passed in.
                if (mIsEditor && mData != null) renameOfFolder(mData, member());
                break;
            case R.id.mapMode:
                // The map screen gets the folder id and the adapter's current items, or a null
                // list when no adapter is bound.
                startActivity(new Intent(this, CollectionsOnMapActivity.class)
                                .putExtra("_FOLDER_ID", mFolderId)
                                .putParcelableArrayListExtra("COLLECTIONS", mCollectionsOwnerAdapter == null ? null : (ArrayList) mCollectionsOwnerAdapter.data())
                );

                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMapModeClick, null);
                break;

            case R.id.smtComments:
                startActivity(SocialUtil.commentsIntent(this, mData));
                break;

            case R.id.smtCopyTrip:
                // Skipped while a copy is in progress; the folder is sent with type 4 and the
                // author's user id, or null when there is no author.
                if (mIsRequesting == false)
                {
                    Author author = mData.author();

                    SocialCopyRequest copyRequest = new SocialCopyRequest()
                            .setId(mData.idAsString())
                            .setName(mData.folderName())
                            .setType(4)
                            .setUserId(author == null ? null : author.userId());

                    // The value returned by the copy helper decides whether the spinner shows;
                    // resetRequestingState turns it off when the request ends.
                    mSwipeRefreshLayout.setRefreshing(SocialUtil.copy(this, copyRequest,
                            (context, reqCode, result) -> resetRequestingState(context, reqCode, result)));
                }
                break;

            case R.id.smtShareTrip:
                // Opens privacy settings for request code 10002, which onActivityResult handles by
                // refreshing the share label.
                SocialUtil.privacy(this, mData, 10002);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionShareClick, null);
                break;
        }
    }

    /**
     * With isOut true, entering edit mode, the social panel fades out and ends gone while the
     * editor panel fades in and ends visible; false reverses this. Both panels are made visible at
     * the start so the fade can be seen, and both animations run for 300 ms.
     */
    private void showIconsOfAction(boolean isOut) {
        mSocialPanel.animate()
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (mSocialPanel != null) mSocialPanel.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (mSocialPanel != null)
                                    mSocialPanel.setVisibility(isOut ? View.GONE : View.VISIBLE);
                            }
                        }
                )
                .alphaBy(isOut ? 1 : 0)
                .alpha(isOut ? 0 : 1)
                .setDuration(300)
                .start()
        ;

        mEditorPanel.animate()
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (mEditorPanel != null) mEditorPanel.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (mEditorPanel != null)
                                    mEditorPanel.setVisibility(isOut ? View.VISIBLE : View.GONE);
                            }
                        }
                )
                .alphaBy(isOut ? 0 : 1)
                .alpha(isOut ? 1 : 0)
                .setDuration(300)
                .start()
        ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any bound view is used below.
        setContentView(R.layout.activity_collections_folder);

        makeStatusTransparent(R.color.transparent, false);

        OffLineActivity.initActionBar(this, mToolBar);

        // Only screens opened with this flag listen for the answer event, which closes the screen
        // in onReceive; onDestroy unregisters on the same flag.
        if(getIntent().getBooleanExtra("_IS_DISABLED_EDITOR", false))
        {
            Events.getInstance().register(this);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The folder id is stored and the member avatar request sent before the rest of the intent
        // is read; an empty id or no signed-in member skips the request.
        requestIcons(mFolderId = getIntent().getStringExtra("_FOLDER_ID"));

        SocialUtil.postArticleCopyBtn((TextView) $(R.id.smtCopyTrip), null, 4);

        mFolderName.setText(getIntent().getStringExtra("_FOLDER_NAME"));

        mIsFromSharedGroup = getIntent().getBooleanExtra("_IS_FROM_GROUP", false);
        mIsRoot = getIntent().getBooleanExtra("_IS_ROOT", false);
        mData = getIntent().getParcelableExtra("_FOLDER_DATA");

        // Flags are captured before postEditMode can run further down, since the underline in edit
        // mode overwrites them.
        mFolderNamePaintFlags = mFolderName.getPaint().getFlags();
        mFolderDescriptionPaintFlags = mFolderDescription.getPaint().getFlags();

        String coverNo = mData == null ? null : mData.coverNumber();
        // Cover image URL is resolved from the folder's cover number, which is null when no folder
        // data was given.
        mCover.setImage(String.valueOf(MyTripsCoverAdapter.resolveCoverUrl(null, coverNo)));

        // The done button starts hidden; showBtn animates it away unless it is already invisible.
        showBtn(mEditDone, false);

        mMemberIcons.hidePageViewPanel();
        mMemberIcons.hideLikePanel();
        checkBySelected();

        // A personal folder without an author gets the current member as author, so the copy
        // request can send a user id.
        if (!mIsFromSharedGroup && mData != null && mData.author() == null )
        {
            mData.setAuthor(new Author(member()));
        }

        // Root folders get a fixed short header, a visible mask, a header that cannot collapse,
        // and start in edit mode.
        if (mIsRoot)
        {
            mMask.setVisibility(View.VISIBLE);

            float densityDpi = getResources().getDisplayMetrics().density;
            // Header height is 84 dp in pixels; at a density of 3.0 this is 252 pixels.
            int h = (int)(84 * densityDpi);

            mCollapsingToolbarLayout.getLayoutParams().height = h;
            mCollapsingToolbarLayout.setEnabled(false);
            mAppBarLayout.setEnabled(false);

            postEditMode(mIsEditor = true);
        }

        // Created before the offset listener is added, since updateAppBarOffset uses the helper on
        // every offset change.
        mCollapsingHelper = new CollapsingHelper(this);
        mCollapsingHelper.setTextViewIds(
                new int[]{
                        R.id.editDone,
                        R.id.folderName,
                        R.id.folderDescription
                }
        );
        mCollapsingHelper.setImageViewIds(
                new int[]{
                        R.id.editMode
                        , R.id.readOnly
                        , R.id.mapMode
                }
        );

        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> updateAppBarOffset(appBarLayout, verticalOffset));

        ((View) findViewById(R.id.smtCopyTrip).getParent()).setVisibility(View.GONE);

        mShareTrip.setVisibility(View.VISIBLE);

        // Social status and share label are set up only when folder data was passed; the status
        // button stays invisible while the watch registration tracks it.
        if (mData != null)
        {
            int publicStatus = mData.publicStatus();

            mSocialStatusBtn.hideLikePanel();
            mSocialStatusBtn.hidePageViewPanel();
            mSocialStatusBtn.setLikePanelVisible(false);
            mSocialStatusBtn.setPublicStatus(publicStatus);
            mSocialStatusBtn.setVisibility(View.INVISIBLE);

            SocialEventsCollections collections = SocialEventsCollections.getInstance();
            collections.registerWatchView(mSocialStatusBtn, mData);
            collections.updatePublicStatusView(null, mShareTrip, String.valueOf(publicStatus));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Outside a root folder, home in edit mode only leaves edit mode, by clicking the
                // edit button, which toggles the mode in onClick; otherwise the screen closes.
                if (mIsEditor && !mIsRoot)
                {
                    mEditMode.performClick();
                } else
                {
                    supportFinishAfterTransition();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The trip console sends refresh and list callbacks here only while the screen is in the
        // foreground.
        TripConsole.getInstance().setTarget(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        TripConsole.getInstance().removeTarget(this);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters under the same intent flag that decided registration in onCreate.
        if (getIntent().getBooleanExtra("_IS_DISABLED_EDITOR", false))
        {
            Events.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sets the mode flag only; no buttons, panels or adapter state are updated.
     */
    public void setEditor(boolean isEditor)
    {
        mIsEditor = isEditor;
    }

    @Override
    public void onRefresh()
    {
        // Pull to refresh is forwarded to the trip console's observers; the spinner is stopped
        // through notifySwipeRefreshLayout.
        TripConsole.getInstance().notifyObserverOnRefresh();
    }

    /**
     * Returns true only when a member is signed in and the id is not empty, which is also when the
     * request is actually sent.
     */
    public boolean requestIcons(String folderUniqueId)
    {
        boolean isValid;
        Member member;

        if (isValid = (member = member()) != null && !TextUtils.isEmpty(folderUniqueId))
        {
            // Member groups are requested for this folder id with type 2, and the response is
            // drawn by bindMemberIcons for the member captured here.
            MemberGroupsRequest request = new MemberGroupsRequest().setId(folderUniqueId).setType(2);
            RequestApi<MemberGroupsRequest> api = new RequestApi<>(
                    this, MemberGroupsRequest.API, MemberGroupsRequest.class,
                    (context, reqCode, result) -> bindMemberIcons(member, context, reqCode, result));
            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.GET_MEMBER_GROUP);
        }

        return isValid;
    }

    /**
     * Target visibility is visible or invisible, and no animation runs when the view is already
     * there; a view that is gone is always animated.
     */
    public void showBtn(View v, boolean visible)
    {
        if (v != null && v.getVisibility() != (visible ? View.VISIBLE : View.INVISIBLE))
        {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> animateBtnScale(visible, v, animation));
            v.setVisibility(View.VISIBLE); //先顯示起來執行動畫才會有
            valueAnimator.start();
        }
    }

    /**
     * Answer event from the event bus; it unregisters first so only one event is handled, then
     * closes the screen.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onReceive(Events.AnsEvent ansEvent)
    {
        Events.getInstance().unregister(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        boolean isOK = resultCode == RESULT_OK;
        switch (requestCode)
        {
            // Returning from privacy settings refreshes the share label from the folder's public
            // status, whatever the result code.
            case 10002:

                SocialEventsCollections.getInstance().updatePublicStatusView(null, mShareTrip, String.valueOf(mData.publicStatus()));
                break;

            // After the member browser returns OK, the caller is told data changed and this screen
            // closes.
            case 10001:
                if (isOK)
                {
                    setResult(RESULT_UPDATED_COLLECTIONS_DATA);
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back follows the same rule as the toolbar home button: it leaves edit mode first outside
        // a root folder.
        if (mIsEditor && !mIsRoot) mEditMode.performClick(); else super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            // Each row checkbox carries a tag whose data is the item's model; checking adds it
            // once, with no duplicates, and unchecking removes it, then the action buttons are
            // re-evaluated.
            case R.id.checkBox:
                CollectionRequest data = ((CollectionsItemTag)buttonView.getTag()).data();

                if (data != null && mSelected != null)
                {
                    if (isChecked)
                    {
                        if (!mSelected.contains(data))
                        {
                            mSelected.add(data);
                        }
                    } else
                    {
                        mSelected.remove(data);
                    }

                    checkBySelected();
                }
                break;
        }
    }

    /**
     * Does nothing when no member is signed in; otherwise it sets up the shared trip and trip
     * request singletons before launching, since the member browser reads them.
     */
    private void toBrowseMembersActivity(final CollectionRequest data, final boolean isFromGroup)
    {
        Member me = member();

        if (me != null)
        {
            SharedTripMgr sharedTripMgr = SharedTripMgr.getInstance();
            // Entry point and shared trip request differ between group folders and personal ones.
            sharedTripMgr.setEntryPoint(isFromGroup ? "collectionsGroup" : "collections");
            sharedTripMgr.clearSendItineraryToMember();

            Intent intent = new Intent()
                    .putExtra("_FOLDER_ID", data.getObjectId())
                    .setClass(this, BrowseMembersActivity.class);

            TripRequest tripRequest = (new TripRequest())
                    .setSharedTripRequest(isFromGroup ? new SharedTripRequest() : null)
                    .setSharedTrip(isFromGroup)
                    .setParseMemberObjectId(me.getObjectId())
                    ;

            TripRequestMgr.getInstance().setCurrentTripRequest(tripRequest);

            // Request code 10001 is handled in onActivityResult, which finishes this screen on OK.
            startActivityForResult(intent, 10001);
        }
    }
}
