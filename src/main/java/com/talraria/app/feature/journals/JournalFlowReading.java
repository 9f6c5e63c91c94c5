/*
 * Drives the journal screen while it is being read rather than edited. It holds the header,
 * editor-tool, refresh and bottom-sheet views that the host activity hands in. It turns trip and
 * option-sheet actions into likes, comments, deletes or a switch to editing, and reports the
 * outcomes through activity results and analytics. The host must supply the views through
 * bindHeader and the setters before configure or setReadingMode run, because those use mMore,
 * mNext, the headers, mSimpleList and mPlusDay without null checks. mIsReading, mIsOwner and
 * mIsShowOpts carry state across callbacks, and several static helpers take the instance as an
 * explicit argument.
 */
package com.talraria.app.feature.journals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Common;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.Trip;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialog.ButtonType;

public class JournalFlowReading implements JournalFlow {

    private Analytics analytics = Analytics.getInstance();
    /**
     * Entry key compared with "readJournalFromDiscover" and "readJournalFromLiked" to pick
     * analytics ids and the result returned on finish.
     */
    private String mEntry;
    private JournalFlow.OnRequestSignInListener mOnRequestSignInListener;
    /**
     * When true, like and delete outcomes are written into the activity result for the caller.
     */
    private final boolean mIsSignInFromComing;
    private SortedList mWrappers;
    private FollowBtn mFollow;
    private TalrariaImageView mIcon;
    private SocialEventsBtn mJournalLikeStatusBtn;
    private TextView mUserName;
    private View mEditTrip;
    private View mEditorTools;
    private JournalEditorAdapter mJournalEditorAdapter;
    private OnJournalReloadListener mOnJournalReloadListener;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mMore;
    private View mNext;
    private View mPersonalHeader;
    private View mSubjectHeader;
    private View mSimpleList;
    private View mPlusDay;
    /**
     * Decides in configure whether the follow button fades in and whether the more button shows.
     */
    private boolean mIsOwner;
    /**
     * Starts true, is cleared only by the option sheet's edit action (3), and is set back to true
     * by onDaysAdapterAttached.
     */
    private boolean mIsReading = true;
    /**
     * Stops onMemberLoaded from building a second options sheet; it is cleared when that sheet's
     * callback receives any action.
     */
    private boolean mIsShowOpts;

    public JournalFlowReading(Activity activity, String entry, boolean isSignInFromComing, JournalEditorActivity journalDetailActivity) {
        // ButterKnife binds against the activity's view tree first, and the activity itself then
        // serves as the sign-in listener.
        ButterKnife.bind(this, activity);
        mEntry = entry;
        mOnRequestSignInListener = journalDetailActivity;
        mIsSignInFromComing = isSignInFromComing;
    }

    @Override
    public boolean isDraftMode() {
        // Returns the reading flag, so this is true in reading mode and false after the edit
        // action.
        return mIsReading;
    }

    @Override
    public void onItemSelected(int like) {
        // The int is taken as a like count and pushed to the status button; onLikeResult calls
        // this with the server's count.
        mJournalLikeStatusBtn.setLikeCount(like);
    }

    @Override
    public void onItemLongPressed(int pageView) {
        // The int is shown on the status button as the page-view count.
        mJournalLikeStatusBtn.setPageViewCount(pageView);
    }

    /**
     * Stops the refresh spinner before anything else. When mIsSignInFromComing is set, Discover or
     * Liked entries get RESULT_OK with BEHAVIOR=DELETE plus a tracked delete event, while any
     * other entry gets result code -3 with a null intent. The activity finishes whether or not a
     * result was set.
     */
    public static void finishWithSignInResult(JournalFlowReading self, JournalEditorActivity journalDetailActivity) {
        if (self.mSwipeRefreshLayout != null) {
            self.mSwipeRefreshLayout.setRefreshing(false);
        }
        Intent intent = null;
        int result = -3;

        if (self.mIsSignInFromComing) {
            switch (self.mEntry) {
                case "readJournalFromDiscover":
                case "readJournalFromLiked": {
                    result = Activity.RESULT_OK;
                    intent = new Intent().putExtra("BEHAVIOR", "DELETE");
                    self.trackEvent(R.id.Discover_D_Delete_D_JournalDelete);
                }
                break;
            }

            journalDetailActivity.setResult(result, intent);
        }

        journalDetailActivity.finish();
    }

    @Override
    public void onTripLoaded(JournalEditorActivity journalDetailActivity, int action, Trip trip) {

        // Share and comments work without signing in; every other action needs a logged-in
        // account, or else the login screen opens for request code 139.
        boolean isShare = action == JournalOptBottomSheet.Callback.Item.SHARE;

        boolean isComment = action == JournalOptBottomSheet.Callback.Item.COMMENTS;

        if (AccountUtil.getInstance().isLogin() || isShare || isComment) {
            // For a permitted action, nothing happens when the trip or its social event is
            // missing.
            final SocialEvent socialEvent = trip == null ? null : trip.socialEvent();

            if (socialEvent != null) {
                final String userId = socialEvent.author() == null ? "" : socialEvent.author().userId();

                // Turns a null or empty author id into "", so the equals calls below never receive
                // null.
                final String _userId = !TextUtils.isEmpty(userId) ? userId : "";

                final int id = socialEvent.id();

                switch (action) {
                    case JournalOptBottomSheet.Callback.Item.LIKE: {
                        switch (mEntry) {
                            case "readJournalFromDiscover":
                            case "readJournalFromLiked": {
                                trackEvent(R.id.Discover_D_Like_D_JournalLike);
                            }
                            break;
                        }

                        // The target state is computed before the request. An event that is
                        // currently liked yields false (an unlike), which onLikeResult reports as
                        // LIKE=-1.
                        boolean like = !socialEvent.isLike();
                        SocialUtil.doLike(journalDetailActivity, socialEvent,
                                (context, reqCode, journalLikeResult) -> onLikeResult(this, socialEvent, like, journalDetailActivity, (JournalCreateRequest.JournalLikeResult) journalLikeResult));
                        break;
                    }
                    // Placing default ahead of case COMMENTS does not change matching; COMMENTS still
                    // reaches its case.
                    default: {
                        // The user counts as owner only when a member is signed in and its id
                        // equals the author id.
                        final Member account = AccountUtil.getInstance().getMember();
                        final boolean isOwner = account != null && _userId.equals(account.userId());
                        JournalOptBottomSheet bottomSheet = new JournalOptBottomSheet(journalDetailActivity)
                                .setSocialEvent(socialEvent)
                                .setIsOwner(isOwner)
                                .setTripDayCounts(trip.dayCount())
                                .setTripId(trip.tripId())
                                .setJournalId(id)
                                .setAuthorId(_userId)
                                .setType("PUBLISH_CONTENT")
                                .setShareContent(socialEvent.url())
                                .setTripName(trip.tripName())
                                .setCallback(this::trackEvent)
                                .setOnRequestSignInListener(mOnRequestSignInListener)
                                .setJournalEntry("readJournalFromPublish");

                        // The sheet is built but never shown; its inner callback receives the
                        // action directly, so the sheet's own handling runs without the user
                        // picking anything.
                        bottomSheet.mInnerCallback.onItemSelected(action);
                        break;
                    }
                    case JournalOptBottomSheet.Callback.Item.COMMENTS: {
                        journalDetailActivity.startActivity(SocialUtil.commentsIntent(journalDetailActivity, socialEvent));
                        break;
                    }
                }
            }
        } else {
            journalDetailActivity.startActivityForResult(LogInActivity.newBackwardIntent(journalDetailActivity, new Intent()), 139);
        }
    }

    @Override
    public void onMemberLoaded(JournalEditorActivity journalDetailActivity, Member account, Trip trip, DaysItemAdapter daysItemAdapter) {
        // The options sheet is built only while no earlier one is pending; mIsShowOpts blocks
        // repeat calls until that sheet's callback fires.
        final Common common = trip == null ? null : trip.common();

        if (!mIsShowOpts && common != null) {
            mIsShowOpts = true;

            final int id = common.id();
            final String owner = common.author() == null ? "" : common.author().userId();
            final String _userId = !TextUtils.isEmpty(owner) ? owner : "";
            final boolean isOwner = account != null && _userId.equals(account.userId());

            // Actions are matched by raw number: 4 asks for delete confirmation, 3 switches to
            // editing and 2 only tracks a share. Any other value only clears mIsShowOpts.
            JournalOptBottomSheet.Callback callback = action -> {
                mIsShowOpts = false;
                switch (action) {
                    case 4: {
                        MaterialDialogUtil.showDialogWithResId(journalDetailActivity,
                                android.R.string.dialog_alert_title,
                                R.string._are_you_sure_you_want_to_delete_this_journal,
                                (dialog, which) -> onOptionsAction(this, journalDetailActivity, account, id, which));
                        break;
                    }
                    case 3: {
                        // Without a bound adapter the edit action is ignored, and the screen stays
                        // in reading mode.
                        if (mJournalEditorAdapter != null) {
                            // The flag, the adapter and the views switch together, so handleExit
                            // and isDraftMode see the same mode the views show.
                            mIsReading = false;
                            mJournalEditorAdapter.setIsReadingMode(false);
                            setReadingMode(daysItemAdapter, mIsReading);
                            switch (mEntry) {
                                case "readJournalFromDiscover":
                                case "readJournalFromLiked": {
                                    trackEvent(R.id.Discover_D_Edit_D_JournalEdit);
                                }
                                break;
                                // Entries other than Discover or Liked are tracked under the
                                // MyTrip edit id.
                                default: {
                                    trackEvent(R.id.MyTrip_D_Edit_D_JournalEdit);
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        trackEvent(R.id.Discover_D_Share_D_JournalShare);
                        break;
                    }
                }
            };

            // Unlike the sheet in onTripLoaded, this one is shown to the user, and the chosen
            // action comes back through callback.
            JournalOptBottomSheet bottomSheet = new JournalOptBottomSheet()
                    .setSocialEvent(common)
                    .setIsOwner(isOwner)
                    .setTripDayCounts(trip.dayCount())
                    .setTripId(trip.tripId())
                    .setJournalId(id)
                    .setAuthorId(_userId)
                    .setType("PUBLISH_CONTENT")
                    .setShareContent(common.url())
                    .setTripName(trip.tripName())
                    .setCallback(callback)
                    .setOnRequestSignInListener(mOnRequestSignInListener)
                    .setJournalEntry("readJournalFromPublish");

            bottomSheet.show(journalDetailActivity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void setupAdapter(JournalEditorActivity journalDetailActivity, JournalEditorAdapter journalEditorAdapter, Trip trip, DaysItemAdapter daysItemAdapter, PoiInTripWrapper poiInTripWrapper) {
        JournalDetailLauncher.show(journalDetailActivity, journalEditorAdapter, this, daysItemAdapter, poiInTripWrapper, trip);
    }

    @Override
    public void onAuthorLoaded(Author authors) {
        // Needs bindHeader to have run first, since mUserName and mIcon are assigned only there.
        mUserName.setText(authors.nickname());
        mIcon.setImageWithListener(authors.avatar(), null, R.drawable.ic_shock);
    }

    @Override
    public void onPageChanged(int selectPage) {
        // The selected page index is passed straight to the status button as its public status.
        mJournalLikeStatusBtn.setPublicStatus(selectPage);
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_journal_reading;
    }

    @Override
    public boolean isOwner() {
        return mIsOwner;
    }

    @Override
    public void setWrappers(SortedList wrappers) {
        mWrappers = wrappers;
    }

    @Override
    public void bindAdapter(JournalEditorAdapter adapter) {
        mJournalEditorAdapter = adapter;
    }

    @Override
    public SortedList getWrappers() {
        return mWrappers;
    }

    @Override
    public boolean handleExit(JournalEditorActivity journalEditorActivity, Member account, Trip trip) {
        // Returns true only while a bound adapter is out of reading mode; with no adapter it
        // returns false.
        if (mJournalEditorAdapter != null && !mJournalEditorAdapter.mIsReadingMode) {
            return true;
        }
        return false;
    }

    @Override
    public JournalFlow configure(Member account, JournalBanner banner, Common common) {

        // Ownership is evaluated again only when the member, the banner and common are all
        // present.
        final boolean isInfoAvailable = account != null && banner != null && common != null;

        if (isInfoAvailable) {
            String id = account.userId();
            // A missing author leaves userId null, so ownership keeps its last value.
            String userId = common.author() == null ? null : common.author().userId();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId)) {
                mIsOwner = id.equals(userId);
            }
        }

        if (common != null) {
            // The banner's public status is copied onto common before registration, so the watched
            // status button starts from that value.
            if (banner != null) {
                common.setPublicStatus(banner.publicStatus());
            }

            final SocialEventsCollections socialEventsCollections = SocialEventsCollections.getInstance();
            // The status button is registered as a watcher of common in the shared collection
            // before the event is pushed to it.
            socialEventsCollections.registerWatchView(mJournalLikeStatusBtn, common);

            socialEventsCollections.updateEvent(common, false);

            mFollow.bindEvent(common);

            // For non-owners, the follow button fades in over 550 ms after a 300 ms delay; for
            // owners its visibility is left unchanged.
            if (!mIsOwner) {
                mFollow.setVisibility(View.VISIBLE);
                mFollow.animate().alphaBy(0f).alpha(1f).setDuration(550L).setStartDelay(300L).start();
            }
        }

        // More is shown only to owners here, but setReadingMode later sets it from the mode alone.
        mMore.setVisibility(mIsOwner ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public void onDaysAdapterAttached(DaysItemAdapter daysItemAdapter) {
        // Attaching a days adapter always returns the screen to reading mode before the listener
        // reloads the journal.
        mIsReading = true;
        setReadingMode(daysItemAdapter, mIsReading);
        if (mOnJournalReloadListener != null) mOnJournalReloadListener.onJournalReload();
    }

    public static void onOptionsAction(JournalFlowReading self, final JournalEditorActivity journalDetailActivity, Member account, final int id, ButtonType buttonType) {
        // Only the first ButtonType constant (ordinal 0) deletes; any other button does nothing
        // here.
        switch (buttonType.ordinal()) {
            case 0:
                // The return value of deleteJournal drives the spinner, so it spins only when that
                // call returns true. The outcome arrives later through RequestResultCallback with
                // code 4.
                boolean isDeleting = JournalOptBottomSheet.deleteJournal(journalDetailActivity, account, id,
                        new RequestResultCallback(4, self, journalDetailActivity));
                if (self.mSwipeRefreshLayout != null) {
                    self.mSwipeRefreshLayout.setRefreshing(isDeleting);
                }
                break;
        }
    }

    public static void onLikeResult(JournalFlowReading self,
                                    SocialEvent event,
                                    boolean isToLike,
                                    JournalEditorActivity journalDetailActivity,
                                    JournalCreateRequest.JournalLikeResult journalLikeResult) {
        // A failed or missing result leaves both the button and the activity result untouched.
        if (self.mJournalLikeStatusBtn != null
                && journalLikeResult != null && journalLikeResult.isOK()) {
            SocialEventsCollections.getInstance().updateEvent(event, false);
            self.onItemSelected(journalLikeResult.likeCounts());

            // Example: an unlike gives isToLike=false, so the result carries BEHAVIOR=LIKE and
            // LIKE=-1. The activity is not finished here.
            if (self.mIsSignInFromComing) {
                Intent intent = new Intent()
                        .putExtra("BEHAVIOR", "LIKE")
                        .putExtra("LIKE", isToLike ? 1 : -1);
                journalDetailActivity.setResult(Activity.RESULT_OK, intent);
            }
        }
    }

    public static void animateEditTrip(final JournalFlowReading self, final boolean show) {
        // Fades mEditTrip over 450 ms, from 0 to 1 when show is true and from 1 to 0 otherwise.
        // The view becomes visible at the start so the fade-in can be seen, and it is set to GONE
        // at the end only when hiding.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(self.mEditTrip, "alpha", show ? 0 : 1, !show ? 0 : 1)
                .setDuration(450L);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getEditTrip(self).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getEditTrip(self).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        objectAnimator.start();
    }

    @Override
    public void bindHeader(View headerView, View.OnClickListener onClickListener) {
        // One click listener serves the more button, the next button and the personal header, so
        // it has to tell them apart by view.
        headerView.findViewById(R.id.journalMore).setOnClickListener(onClickListener);
        mUserName = headerView.findViewById(R.id.userName);
        mIcon = headerView.findViewById(R.id.icon);
        mMore = headerView.findViewById(R.id.journalMore);
        mNext = headerView.findViewById(R.id.doneNext);
        mNext.setOnClickListener(onClickListener);
        mPersonalHeader = headerView.findViewById(R.id.personHeader);
        mPersonalHeader.setOnClickListener(onClickListener);
        mSubjectHeader = headerView.findViewById(R.id.subjectHeader);
        mFollow = headerView.findViewById(R.id.follow);
    }

    public static View getEditTrip(JournalFlowReading self) {
        return self.mEditTrip;
    }

    public static View getEditorTools(JournalFlowReading self) {
        return self.mEditorTools;
    }

    public final void setEditTrip(View v) {
        mEditTrip = v;
    }

    public final void setEditorTools(View v) {
        mEditorTools = v;
        // The tools view is made visible when attached, and the status button inside it is looked
        // up; if that button is absent, the field stays null.
        mEditorTools.setVisibility(View.VISIBLE);
        mJournalLikeStatusBtn = mEditorTools.findViewById(R.id.smtStatusBtn);
        if (mJournalLikeStatusBtn != null) mJournalLikeStatusBtn.setVisibility(View.VISIBLE);
    }

    public final void setOnJournalReloadListener(JournalEditorActivity onJournalReloadListener) {
        mOnJournalReloadListener = onJournalReloadListener;
    }

    public final void setSimpleListAndPlusDay(View simpleList, View plusDay) {
        mSimpleList = simpleList;
        mPlusDay = plusDay;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void trackEvent(@IdRes int resId) {
        // Zero resource ids are skipped, as is every call when analytics is null.
        if (analytics != null && resId != 0) {
            analytics.trackResourceEvent(resId, null);
        }
    }

    public final void setReadingMode(DaysItemAdapter daysItemAdapter, boolean readMode) {
        // In reading mode the more button, the personal header and the simple list show while next
        // and the subject header hide; editing reverses each of these.
        mMore.setVisibility(readMode ? View.VISIBLE : View.GONE);
        mNext.setVisibility(readMode ? View.GONE : View.VISIBLE);
        daysItemAdapter.setType(readMode ? "readingJournal" : "createJournalDetail");
        // Rebinds every item so the rows redraw for the new type string.
        daysItemAdapter.notifyItemRangeChanged(0, daysItemAdapter.getItemCount());

        boolean show = !readMode;

        if (mEditTrip != null) {
            // Posted to the view's message queue so the fade starts later; show is the inverse of
            // readMode.
            mEditTrip.post(() -> animateEditTrip(this, show));
        }

        if (mEditorTools != null) {
            // This runs opposite to mEditTrip. Reading mode fades the tools in from 0 to 1 and
            // keeps them visible, while editing fades them out from 1 to 0 and sets them to GONE
            // at the end.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mEditorTools, "alpha", readMode ? 0 : 1, !readMode ? 0 : 1)
                    .setDuration(450L);

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getEditorTools(JournalFlowReading.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getEditorTools(JournalFlowReading.this).setVisibility(readMode ? View.VISIBLE : View.GONE);
                }
            });
            objectAnimator.start();
        }

        mPersonalHeader.setVisibility(readMode ? View.VISIBLE : View.GONE);
        mSubjectHeader.setVisibility(readMode ? View.GONE : View.VISIBLE);
        mNext.setVisibility(readMode ? View.GONE : View.VISIBLE);
        mSimpleList.setVisibility(readMode ? View.VISIBLE : View.GONE);
        // Must come after the mSimpleList line, because the plus-day view copies the visibility
        // just set there.
        mPlusDay.setVisibility(mSimpleList.getVisibility());

        if (mBottomSheetBehavior != null) {
            // The sheet is locked against dragging; reading leaves it half expanded and editing
            // fully expanded.
            mBottomSheetBehavior.setDraggable(false);
            mBottomSheetBehavior.setState(readMode ? BottomSheetBehavior.STATE_HALF_EXPANDED : BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public final void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        mBottomSheetBehavior = bottomSheetBehavior;
    }

    /**
     * Marked deprecated and declares no methods.
     */
    @Deprecated
    public interface OnJournalDeletedListener {
    }

    /**
     * Implemented by the host passed to setOnJournalReloadListener, and called after each
     * days-adapter attach.
     */
    public interface OnJournalReloadListener {
        void onJournalReload();
    }
}
