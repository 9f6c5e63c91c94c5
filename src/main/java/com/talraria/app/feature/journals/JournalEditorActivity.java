package com.talraria.app.feature.journals;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import app.ui.UiUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapper;
import com.talraria.app.feature.journals.helper.PhotoItemTouchHelper;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.picker.ImageFileLoader;
import com.talraria.app.feature.journals.picker.PoiTarget;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.product.ViewScaleUpdateListener;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.TripsRequest;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.JournalDetail;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.Trip;
import com.talraria.core.bank.result.TripInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The main journal screen: creates, edits and reads one journal. The intent names the entry
 * (JournalFlow.Entry), the journal id (or, for a new journal, the trip id) and the author. The
 * journal is loaded from the journal service, its stops are turned into trip wrappers and shown by
 * a JournalEditorAdapter; edits go to the JournalDictionary and are uploaded by
 * UploadJournalDataService.
 */
public class JournalEditorActivity extends OffLineActivity implements View.OnClickListener,
        JournalFlow.OnRequestSignInListener, JournalFlowReading.OnJournalReloadListener,
        PhotoItemTouchHelper.OnPhotoItemTouchDragHelperListener, JournalEditorAdapter.JournalEditTextCallback {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public View mRecyclerViewPanel;
    public View mDayBar;
    public TextView mSavingHintRetry;
    public TextView mSavingHintSaving;
    public ProgressBar mSavingProgress;
    public View mDayGroup;
    public View mPoiItemHeader;
    public View mPlusDay;
    public View mEditTrip;
    public View mSocialTools;
    public LinearLayout mHeaderLayout;
    public View mAutoLoadingAnimation;
    public View mJournalComments;
    public TextView mShareTrip;
    public LottieAnimationView mAutoImportAnimation;
    public LottieAnimationView mAutoImportFinishAnimation;
    public View mSimpleList;
    public TextView mAutoImportCount;
    public FrameLayout mMapPanel;
    public CoordinatorLayout mRoot;
    public FloatingActionButton mMapViewSwitch;
    public FloatingActionButton mHideMapViewSwitch;
    public TextView mCommentCount;
    public TextView mCopyTripCount;
    public int COLOR_PRIMARY;
    public int COLOR_A99000000;
    public float _T1;
    public float _T15;
    public float _T16;
    public float _T8;
    public float _T64;
    public float _T84;
    public float _T56;
    public String FORMAT_PHOTO_IMPORT;

    /** The loaded journal; null until the first load. */
    public Trip mTripData;
    /** True while the journal request is in flight. */
    public boolean mIsRequesting;
    /** Category of the journal, read from the intent; product pages use it in their paths. */
    public String category;
    /** Common part of the loaded journal. */
    public Common journalCommon;

    private String mEntry;
    private String mJournalId;
    private String mAuthId;
    private String mShareContent;
    private boolean mIsSmartPhotosInput;
    private boolean mIsKeyboardShown;
    private boolean mShowJournalShareDialog;
    private int mPanelMaxHeight;
    private int mPanelMinHeight;
    private JournalFlow mJournalFlow;
    private JournalEditorAdapter mJournalEditorAdapter;
    private DaysItemAdapter mDaysItemAdapter;
    private DaysGroupTag mDaysGroupTag;
    private SortedList mLoadedWrappers;
    private PoiInTripWrapper mPhotoTargetWrapper;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private final StickHeader mStickHeader = new StickHeader();
    private final Handler mCommentHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSavingHintRunnable = new JournalEditorTask(this, 0);
    private ActivityResultLauncher<String> mPickPhotosLauncher;
    private ActivityResultLauncher<String[]> mPickPermissionLauncher;
    private ActivityResultLauncher<String[]> mImportPermissionLauncher;
    private JournalEditUploadRunnable mPendingUpload;

    /**
     * Shows the item header while the list panel is fully expanded and hides it otherwise.
     */
    public final class StickHeader {
        public final void onBottomSheetStateChanged(int newState) {
            if (mPoiItemHeader != null) {
                mPoiItemHeader.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static String getJournalId(JournalEditorActivity activity) {
        return activity.mJournalId;
    }

    public static Runnable getSavingHintRunnable(JournalEditorActivity activity) {
        return activity.mSavingHintRunnable;
    }

    public static JournalFlow getJournalFlow(JournalEditorActivity activity) {
        return activity.mJournalFlow;
    }

    public static boolean isKeyboardShown(JournalEditorActivity activity) {
        return activity.mIsKeyboardShown;
    }

    public static void setKeyboardVisible(JournalEditorActivity activity, boolean visible) {
        activity.mIsKeyboardShown = visible;
    }

    public static boolean isShowJournalShareDialog(JournalEditorActivity activity) {
        return activity.mShowJournalShareDialog;
    }

    public static void setShowJournalShareDialog(JournalEditorActivity activity, boolean show) {
        activity.mShowJournalShareDialog = show;
    }

    public static StickHeader getJournalStickHeader(JournalEditorActivity activity) {
        return activity.mStickHeader;
    }

    public static int getPanelMaxHeight(JournalEditorActivity activity) {
        return activity.mPanelMaxHeight;
    }

    public static int getPanelMinHeight(JournalEditorActivity activity) {
        return activity.mPanelMinHeight;
    }

    public static Handler getCommentHandler(JournalEditorActivity activity) {
        return activity.mCommentHandler;
    }

    public static JournalEditorAdapter getJournalEditorAdapter(JournalEditorActivity activity) {
        return activity.mJournalEditorAdapter;
    }

    /**
     * Works the list's two heights out of the root's height: expanded fills its frame in the panel,
     * between the rows over it and the social tools under it; half-expanded takes what the half
     * screen leaves under the rows over it. With expanded true the list takes the larger height at once.
     */
    public static void updatePanelHeights(JournalEditorActivity activity, boolean expanded) {
        if (activity.mRoot == null || activity.mRecyclerView == null) {
            return;
        }
        int rootHeight = activity.mRoot.getHeight();
        // As the product page's initPanelHeights: the expanded list stops below the days bar, which stays on screen.
        int dayHeight = activity.mDayBar.getMeasuredHeight();
        activity.mBottomSheetBehavior.setExpandedOffset(dayHeight);
        activity.mRecyclerViewPanel.getLayoutParams().height = rootHeight - dayHeight;
        activity.mPanelMaxHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        activity.mPanelMinHeight = rootHeight / 2 - activity.mSwipeRefreshLayout.getTop();
        activity.mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                expanded ? activity.mPanelMaxHeight : activity.mPanelMinHeight));
    }

    /**
     * Marks each stop of the list with what the journal says of it: its photos and whether it is
     * hidden. Hidden stops stay in the list, so their owner can show them again from the reader's
     * Edit; JournalContentTag keeps them out of a reader's sight.
     */
    public static void applyBanner(String entry, JournalBanner banner, SortedList wrappers) {
        if (banner == null || wrappers == null) {
            return;
        }
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);
            POIInTripRequest request = wrapper.getPoiInTripRequest();
            TripInfo tripInfo = request == null ? null : request.tripInfo();
            JournalDetail detail = tripInfo == null ? null : tripInfo.journalDetail();
            if (detail == null) {
                continue;
            }
            wrapper.setHidden(detail.status() == JournalDictionary.Vision.INVISIBLE);
            wrapper.setComment(detail.description());
            List<Photo> photos = detail.photos();
            if (photos != null) {
                // As the product page's photos: each gets its display size, then the rows share the width.
                int imageWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(31.0f));
                ArrayList<ImageExt> uris = new ArrayList<>();
                for (Photo photo : photos) {
                    String link = photo.photoLink(false);
                    ImageExt image = new ImageExt(photo.id(), photo.name(), link);
                    image.setUri(TextUtils.isEmpty(link) ? null : Uri.parse(link));
                    image.setWidth(photo.width());
                    image.setHeight(photo.height());
                    image.computeDisplaySize(imageWidth);
                    uris.add(image);
                }
                ImageExt.layoutRows(uris, imageWidth);
                wrapper.setJournalUri(uris);
            }
        }
    }

    /**
     * Runs on a worker: turns the loaded journal into the list's wrappers, then hands the trip to
     * the main thread.
     */
    public static void onTripsLoaded(JournalEditorActivity activity, Result result, Context context, String journalId, boolean refresh) {
        Trip trip = result instanceof TripsRequest.TripsResult ? ((TripsRequest.TripsResult) result).data() : null;
        if (trip == null) {
            Util.postOnMainThread(new JournalActionTask(3, activity, null));
            return;
        }
        List<POIInTripRequest> requests = new ArrayList<>();
        List<TripInfo> pois = trip.pois();
        if (pois != null) {
            for (TripInfo tripInfo : pois) {
                if (tripInfo != null && tripInfo.poiInTripRequest() != null) {
                    requests.add(tripInfo.poiInTripRequest().setTripInfo(tripInfo));
                }
            }
        }
        SortedList wrappers = MyTripPlansEditItemAdapter.createWrapperList(context,
                TripRequestMgr.getInstance().getCurrentTripRequest(), trip.days(), requests,
                new SparseIntArray(), new PoiInTripWrapperComparable());
        JournalBanner banner = trip.journalBanner();
        applyBanner(activity.mEntry, banner, wrappers);
        activity.mLoadedWrappers = activity.filterPois(banner, wrappers, new SparseArray<>());
        Util.postOnMainThread(new JournalActionTask(3, activity, trip));
    }

    /**
     * On the main thread: shows the loaded journal. A null trip shows the empty list.
     */
    public static void applyTrip(JournalEditorActivity activity, Trip trip) {
        if (activity.isFinishing() || activity.mRecyclerView == null) {
            return;
        }
        activity.mSwipeRefreshLayout.setRefreshing(false);
        if (trip == null) {
            activity.mRecyclerView.setAdapter(new SelectTripAdapter(activity, null, activity));
            return;
        }
        activity.mTripData = trip;
        activity.journalCommon = trip.common();
        if (TextUtils.isEmpty(activity.mJournalId) && trip.common() != null) {
            activity.mJournalId = trip.common().idAsString();
        }
        // The cover's title and description as loaded, where the reading header and the cover screen read them.
        if (trip.common() != null) {
            JournalDictionary.PublishElements elements = JournalDictionary.getInstance().obtainJournalWrapper(trip.common().idAsString()).maybeCreatePublishElements();
            elements.setTitle(trip.common().title());
            elements.setDescription(trip.common().description());
        }
        JournalBanner banner = trip.journalBanner();
        Member member = activity.member();
        JournalFlow flow = activity.mJournalFlow.configure(member, banner, trip.common());
        SortedList wrappers = activity.mLoadedWrappers;
        flow.setWrappers(wrappers);
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(activity);
        mgr.setSortedListWrappers(wrappers);

        JournalEditorAdapter adapter = new JournalEditorAdapter(activity, flow.isDraftMode(), activity.mRecyclerView, wrappers, activity, mgr);
        adapter.setCommon(trip.common());
        adapter.setJournalBanner(banner);
        adapter.setJournalId(activity.mJournalId);
        adapter.setIsOwner(flow.isOwner());
        adapter.setOnPhotoItemTouchDragHelperListener(activity);
        adapter.mEditCallback = activity;
        adapter.setIsReadingMode(flow.isDraftMode());
        activity.mJournalEditorAdapter = adapter;
        flow.bindAdapter(adapter);
        activity.mRecyclerView.setAdapter(adapter);

        // The days strip: Day 1..n, each linked to its day's header, which a tapped day scrolls to.
        activity.mDaysGroupTag.bindOperatedView(activity.mDayGroup, wrappers, false, false);
        activity.mDaysGroupTag.setDays(trip.days());
        activity.mDaysGroupTag.refreshDays();
        activity.mDaysItemAdapter = activity.mDaysGroupTag.getDaysItemAdapter();
        List<DayItem> dayItems = activity.mDaysItemAdapter.getDayItems();
        for (int i = 0, day = 0; wrappers != null && i < wrappers.size() && day < dayItems.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);
            if (wrapper.isEdgeOrMixHeader()) {
                dayItems.get(day++).setPoiWrapper(wrapper);
            }
        }
        activity.mDaysItemAdapter.notifyDataSetChanged();
        flow.onDaysAdapterAttached(activity.mDaysItemAdapter);
        if (trip.common() != null && trip.common().author() != null) {
            flow.onAuthorLoaded(trip.common().author());
        }
        // The like, comments and share buttons act on the journal's social part.
        trip.setSocialEvent(trip.common());
        activity.onJournalReload();
        activity.loadProductDetails(trip);

        if (activity.mIsSmartPhotosInput) {
            activity.mIsSmartPhotosInput = false;
            activity.mImportPermissionLauncher.launch(storagePermissions());
        }
    }

    /**
     * Finds the tapped map item's stop in the list and scrolls the list to it.
     */
    public static void onPoiWrapperClick(JournalEditorActivity owner, JournalEditorActivity target, JournalPoiDataWrapper clicked) {
        JournalFlow flow = target.mJournalFlow;
        SortedList wrappers = flow == null ? null : flow.getWrappers();
        if (wrappers == null || clicked == null) {
            return;
        }
        int index = wrappers.indexOf(clicked.getData());
        if (index > -1) {
            target.mRecyclerView.smoothScrollToPosition(index);
            if (owner.mBottomSheetBehavior != null) {
                owner.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            }
        }
    }

    /**
     * Starts the smart import: the device's photos are matched with the journal's stops by date.
     */
    public static void importPhotos(JournalEditorActivity activity) {
        if (activity.mTripData == null || activity.mJournalFlow.getWrappers() == null
                || Shot.hasMissingStoragePermission(activity)) {
            return;
        }
        PoiTarget poiTarget = new PoiTarget();
        JournalBanner banner = activity.mTripData.journalBanner();
        if (banner != null && banner.startDate() > 0) {
            poiTarget.setStartDate(banner.startDate() * 1000L);
            poiTarget.setEndDate(banner.startDate() * 1000L + Math.max(1, activity.mTripData.days()) * 86400000L);
            poiTarget.enableDateCheck();
        }
        PhotoAutoImportAlgorithm algorithm = new PhotoAutoImportAlgorithm(activity.mTripData, activity.mJournalFlow.getWrappers(), poiTarget);
        algorithm.setOnPhotoAutoImportListener(new JournalAutoImportListener(activity));
        activity.mAutoLoadingAnimation.setVisibility(View.VISIBLE);
        activity.mAutoImportCount.setText(String.format(activity.FORMAT_PHOTO_IMPORT, 0));
        activity.mAutoImportAnimation.setAlpha(1f);
        activity.mAutoImportAnimation.playAnimation();
        ImageFileLoader loader = new ImageFileLoader(activity);
        loader.setPoiTarget(poiTarget);
        loader.startLoad(false, algorithm);
    }

    /**
     * The photos picked for the stop chosen last are added to it and uploaded.
     */
    public static void onPhotosPicked(JournalEditorActivity activity, List picked) {
        PoiInTripWrapper wrapper = activity.mPhotoTargetWrapper;
        if (wrapper == null || picked == null || picked.isEmpty()) {
            return;
        }
        ArrayList<ImageExt> images = new ArrayList<>();
        for (Object o : picked) {
            if (o instanceof ImageExt) {
                images.add((ImageExt) o);
            } else if (o instanceof Uri) {
                ImageExt image = new ImageExt();
                image.setUri((Uri) o);
                image.setPath(o.toString());
                images.add(image);
            }
        }
        activity.updatePhotos(wrapper, images, null, true);
    }

    private static String[] storagePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Merges the photos into the stop's photos on a worker (removing those in removed), then
     * redraws the stop.
     */
    public void updatePhotos(PoiInTripWrapper wrapper, ArrayList photos, List<ImageExt> removed, boolean upload) {
        if (wrapper == null || mTripData == null) {
            return;
        }
        List<ImageExt> current = wrapper.getJournalUri();
        ArrayList<ImageExt> existing = current == null ? new ArrayList<>() : new ArrayList<>(current);
        List<ImageExt> result = new ArrayList<>(existing);
        List<ImageExt> toRemove = removed == null ? new ArrayList<>() : removed;
        final JournalEditorAdapter adapter = mJournalEditorAdapter;
        final SortedList wrappers = mJournalFlow.getWrappers();
        final JournalImageMergeTask merge = new JournalImageMergeTask(this, photos, existing, result, toRemove, wrapper, upload);
        Util.postOnNewThread("", () -> {
            merge.run();
            Util.postOnMainThread(() -> {
                wrapper.setJournalUri(result);
                int index = wrappers == null ? -1 : wrappers.indexOf(wrapper);
                if (adapter != null && index > -1) {
                    adapter.notifyItemChanged(index);
                }
            });
        });
    }

    public void setSavingProgressVisible(boolean visible) {
        if (mSavingProgress != null) {
            mSavingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideBottomSheet() {
        if (mAutoLoadingAnimation != null) {
            mAutoLoadingAnimation.setVisibility(View.GONE);
        }
        if (mAutoImportCount != null) {
            mAutoImportCount.setAlpha(1f);
        }
    }

    /**
     * Reloads the journal from its service. Returns at once while a load is running.
     */
    public void refreshJournal() {
        if (mIsRequesting || TextUtils.isEmpty(mJournalId)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(this)
                .setDomain(getBaseUrl())
                .askJournalHeaders()
                .setUrl(getApiPath(mJournalId))
                .setClass(TripsRequest.TripsResult.class);
        mIsRequesting = PoiBank.instance().request(builder, ReqCode.GET_POIS_FOR_JOURNALS,
                new JournalTripsRequestCallback(this, mJournalId, true));
        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
    }

    /** The session ended: sign in again, and come back here. */
    public void onAuthFail() {
        startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 139);
    }

    public String getApiPath(String hash) {
        return "api/journals/" + hash;
    }

    public String getBaseUrl() {
        return PoiBank.Domain.JOURNALS;
    }

    /** Most stops a reader sees near this journal. */
    public int getPoiLimit() {
        return 20;
    }

    public boolean isSocialEnabled() {
        return true;
    }

    /** Hook for pages built on the journal: called once the journal has loaded. */
    public void loadProductDetails(Trip trip) {
    }

    /**
     * Counts the visible stops of each day into countryCountsHashArray (key: day) and keeps the
     * first getPoiLimit() visible stops of the journal visible.
     */
    public SortedList<PoiInTripWrapper> filterPois(JournalBanner banner, SortedList<PoiInTripWrapper> wrappers, SparseArray<Integer> countryCountsHashArray) {
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = wrappers.get(i);
            if (wrapper.isPoi() && !wrapper.isHidden()) {
                Integer count = countryCountsHashArray.get(wrapper.day());
                countryCountsHashArray.put(wrapper.day(), count == null ? 1 : count + 1);
            }
        }
        return wrappers;
    }

    /** Detaches the count views registered in onJournalReload, so the shared counts stop updating them. */
    public void removeSocialCounts() {
        if (journalCommon != null) {
            SocialCountCollections.getInstance().removeView(journalCommon.idAsString(), 0, mCommentCount);
            SocialCountCollections.getInstance().removeView(journalCommon.idAsString(), 1, mCopyTripCount);
        }
    }

    public void onSocialEventChanged(SocialEvent event) {
        onJournalReload();
    }

    @Override
    public void onJournalReload() {
        Common common = journalCommon;
        if (common == null) {
            return;
        }
        JournalBanner banner = mTripData == null ? null : mTripData.journalBanner();
        // Slot 0 holds the comment count and slot 1 the copy count, keyed by the journal's id, as
        // the comments screen updates them; removeSocialCounts drops an earlier load's views first.
        removeSocialCounts();
        SocialCountCollections counts = SocialCountCollections.getInstance();
        counts.addView(common.idAsString(), 0, mCommentCount);
        counts.setCount(0, common.commentCount(), common.idAsString());
        if (mCopyTripCount != null && banner != null) {
            counts.addView(common.idAsString(), 1, mCopyTripCount);
            counts.setCount(1, banner.copyCount(), common.idAsString());
        }
        // Reading shares through the journal's own social event (JournalFlowReading), whatever opened it.
        if (mJournalFlow instanceof JournalFlowReading && !TextUtils.isEmpty(common.url())) {
            mShareTrip.setVisibility(View.VISIBLE);
        }
        if (mSocialTools != null) {
            mSocialTools.setVisibility(isSocialEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSignInRequested() {
        startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 139);
    }

    /** The photo order of a stop changed: upload the journal shortly. */
    @Override
    public void onCoverDragged(JournalCoverTag journalTag, PhotoItemTouchHelper photoItemTouchHelper) {
        scheduleUpload();
    }

    /** A stop's text was edited: keep it in the dictionary and upload the journal shortly. */
    @Override
    public void onEditTextChanged(POIInTripRequest request, String hint, String text) {
        TripInfo tripInfo = request == null ? null : request.tripInfo();
        if (mTripData == null || tripInfo == null) {
            return;
        }
        JournalDictionary.JournalPoiWrapper poiWrapper = JournalDictionary.getInstance()
                .getPoiWrapper(mTripData.common().idAsString(), tripInfo.mid());
        poiWrapper.setTripInfo(tripInfo);
        poiWrapper.setPendingDescription(text);
        scheduleUpload();
    }

    private void scheduleUpload() {
        if (mTripData == null || mTripData.common() == null) {
            return;
        }
        if (mPendingUpload != null) {
            mCommentHandler.removeCallbacks(mPendingUpload);
        }
        mPendingUpload = new JournalEditUploadRunnable(this, mTripData.common().id());
        mCommentHandler.postDelayed(mPendingUpload, 1500L);
    }

    /**
     * The attraction search opened from a stop's options ("change POI") answers through Events:
     * the journal is reloaded so the stop shows the new place.
     */
    @Subscribe
    public void onReceive(Events.AnsEvent event) {
        Events.getInstance().unregister(this);
        if (event != null && !isFinishing()) {
            refreshJournal();
        }
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int status) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mEntry = intent.getStringExtra("entry");
        mJournalId = intent.getStringExtra("journalId");
        mAuthId = intent.getStringExtra("authId");
        mShareContent = intent.getStringExtra("shareContent");
        category = intent.getStringExtra("category");
        mIsSmartPhotosInput = intent.getBooleanExtra("IS_SMART_PHOTOS_INPUT", false);
        String tripId = intent.getStringExtra("tripId");
        if (TextUtils.isEmpty(mJournalId)) {
            mJournalId = tripId;
        }
        if (TextUtils.isEmpty(mEntry)) {
            mEntry = JournalFlow.Entry.CREATE_JOURNAL;
        }

        mPickPhotosLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new JournalEditorCallback(this, 0));
        mPickPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new JournalEditorCallbacks(this, mPickPhotosLauncher));
        mImportPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new JournalEditorCallback(this, 2));

        setContentView(R.layout.activity_create_journals_detail);
        ButterKnife.bind(this);

        boolean reading = mEntry.startsWith("readJournal");
        if (reading) {
            JournalFlowReading flow = new JournalFlowReading(this, mEntry, false, this);
            flow.setEditTrip(mEditTrip);
            flow.setEditorTools(mSocialTools);
            flow.setSimpleListAndPlusDay(mSimpleList, mPlusDay);
            flow.setSwipeRefreshLayout(mSwipeRefreshLayout);
            flow.setOnJournalReloadListener(this);
            mJournalFlow = flow;
        } else {
            mJournalFlow = new JournalFlowEditor(mEntry, mSwipeRefreshLayout);
        }
        View header = getLayoutInflater().inflate(mJournalFlow.getHeaderLayout(), mHeaderLayout, false);
        mHeaderLayout.addView(header);
        mJournalFlow.bindHeader(header, this);

        mDaysGroupTag = new DaysGroupTag(this, mRecyclerView, this);
        mDaysGroupTag.setType(reading ? DaysGroupTag.Type.READING_JOURNAL : DaysGroupTag.Type.CREATE_JOURNAL_DETAIL);
        mDaysGroupTag.bindOperatedView(mDayGroup, null, false, false);
        mDaysItemAdapter = mDaysGroupTag.getDaysItemAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new JournalEditorScrollListener(this));
        mSwipeRefreshLayout.setOnRefreshListener(new JournalEditorCallback(this, 0));
        // The list lies in a frame of its own: a pull refreshes only when the list is at its top.
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mRecyclerView.canScrollVertically(-1));
        UiUtils.addKeyboardVisibilityListener(this, new JournalEditorCallback(this, 0));

        mBottomSheetBehavior = BottomSheetBehavior.from(mRecyclerViewPanel);
        mBottomSheetBehavior.addBottomSheetCallback(new JournalEditorSheetCallback(this));
        if (mJournalFlow instanceof JournalFlowReading) {
            ((JournalFlowReading) mJournalFlow).setBottomSheetBehavior(mBottomSheetBehavior);
        }
        mRoot.post(new com.talraria.app.core.collaboration.observer.mytrip.api.CallbackRunnable(this, false, 1));
        // The days strip fills once the journal is loaded: the expanded list's heights follow the bar's new height.
        mDayBar.addOnLayoutChangeListener((bar, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            if (b - t != oldB - oldT) {
                bar.post(new com.talraria.app.core.collaboration.observer.mytrip.api.CallbackRunnable(this, mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED, 1));
            }
        });

        mShowJournalShareDialog = reading && AppParams.getInstance().isShowJournalSharePromotionDialog();
        mSocialTools.setVisibility(reading && isSocialEnabled() ? View.VISIBLE : View.GONE);
        mShareTrip.setVisibility(TextUtils.isEmpty(mShareContent) ? View.GONE : View.VISIBLE);
        JournalDictionary.getInstance().mUICallback = new JournalSavingHintCallback(this);

        refreshJournal();
    }

    @Override
    public void onBackPressed() {
        if (mJournalFlow != null && mJournalFlow.handleExit(this, member(), mTripData)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Events.getInstance().unregister(this);
        removeSocialCounts();
        mCommentHandler.removeCallbacksAndMessages(null);
        if (mSavingProgress != null) {
            mSavingProgress.removeCallbacks(mSavingHintRunnable);
        }
        JournalDictionary dictionary = JournalDictionary.getInstance();
        if (dictionary.mUICallback instanceof JournalSavingHintCallback && ((JournalSavingHintCallback) dictionary.mUICallback).editor == this) {
            dictionary.mUICallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 139 && resultCode == RESULT_OK) {
            refreshJournal();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.done || id == R.id.doneNext) {
            if (mTripData != null && mTripData.common() != null) {
                startActivity(new Intent(this, JournalCoverActivity.class)
                        .putExtra("entry", mEntry)
                        .putExtra("journal.id", mTripData.common().idAsString())
                        .putExtra(JournalCoverActivity.JOURNAL_DATA_TRIP, mTripData.journalBanner())
                        .putExtra(JournalCoverActivity.JOURNAL_DATA_TRIP_COMMON, mTripData.common()));
            }
        } else if (id == R.id.smtComments) {
            mJournalFlow.onTripLoaded(this, JournalOptBottomSheet.Callback.Item.COMMENTS, mTripData);
        } else if (id == R.id.smtShareTrip) {
            if (mJournalFlow instanceof JournalFlowReading) {
                mJournalFlow.onTripLoaded(this, JournalOptBottomSheet.Callback.Item.SHARE, mTripData);
            } else if (!TextUtils.isEmpty(mShareContent)) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, mShareContent), null));
            }
        } else if (id == R.id.discoverItemLike) {
            mJournalFlow.onTripLoaded(this, JournalOptBottomSheet.Callback.Item.LIKE, mTripData);
        } else if (id == R.id.smtCopyTrip) {
            mJournalFlow.onTripLoaded(this, JournalOptBottomSheet.Callback.Item.COPY_ITINERARY, mTripData);
        } else if (id == R.id.dayGroupItem) {
            // A tapped day brings its header to the list's top.
            DayItem dayItem = ((DayTag) v.getTag()).getDayItem();
            int index = dayItem == null || dayItem.getPoiWrapper() == null ? -1 : mJournalFlow.getWrappers().indexOf(dayItem.getPoiWrapper());
            if (index > -1) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, -1);
            }
        } else if (id == R.id.delFromDayGroupEditMode) {
            // A day's hide/show button (JournalDayTag has flipped its header): its places follow on a worker.
            DayItem dayItem = ((DayTag) v.getTag()).getDayItem();
            PoiInTripWrapper header = dayItem == null ? null : dayItem.getPoiWrapper();
            Util.postOnNewThread("", new JournalTripSyncTask(this, header, mJournalEditorAdapter,
                    header == null ? -1 : mJournalFlow.getWrappers().indexOf(header)));
        } else if (id == R.id.smtStatusBtn || id == R.id.journalMore) {
            mJournalFlow.onMemberLoaded(this, member(), mTripData, mDaysItemAdapter);
        } else if (id == R.id.savingHint) {
            if (mSavingHintRetry != null && mSavingHintRetry.getVisibility() == View.VISIBLE) {
                scheduleUpload();
            }
        } else if (id == R.id.switchMapView) {
            mHideMapViewSwitch.setTag(R.id.hideMapView, null);
            mBottomSheetBehavior.setState(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                    ? BottomSheetBehavior.STATE_HALF_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.hideMapView || id == R.id.showMapView) {
            // As the product page's: hideMapView expands the list and keeps the map buttons where they are; showMapView,
            // scaled in over the expanded list, brings the half-expanded list back and scales out.
            boolean expand = id == R.id.hideMapView;
            mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, expand ? mPanelMaxHeight : mPanelMinHeight));
            mHideMapViewSwitch.setTag(R.id.hideMapView, new Object());
            mBottomSheetBehavior.setState(expand ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
            View show = findViewById(R.id.showMapView);
            show.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(expand ? 800 : 300).addUpdateListener(
                    new ViewScaleUpdateListener(expand, new OvershootInterpolator(7.0f), new AccelerateDecelerateInterpolator(), show));
            animator.start();
        } else if (id == R.id.simpleList || id == R.id.plusADay) {
            mRecyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.editTrip) {
            mJournalFlow.onMemberLoaded(this, member(), mTripData, mDaysItemAdapter);
        } else if (id == R.id.photoPanel && v.getTag() instanceof JournalCoverTag) {
            JournalDictionary.JournalPoiWrapper poiWrapper = ((JournalCoverTag) v.getTag()).getJournalPoiWrapper();
            mPhotoTargetWrapper = findWrapper(poiWrapper);
            if (mPhotoTargetWrapper != null && !mJournalEditorAdapter.mIsReadingMode) {
                mPickPermissionLauncher.launch(storagePermissions());
            }
        } else if ((id == R.id.poiDetailName || id == R.id.poiItem || id == R.id.more) && v.getTag() instanceof JournalContentTag) {
            PoiInTripWrapper wrapper = ((JournalContentTag) v.getTag()).wrapper;
            if (wrapper != null) {
                mJournalFlow.setupAdapter(this, mJournalEditorAdapter, mTripData, mDaysItemAdapter, wrapper);
            }
        }
    }

    private PoiInTripWrapper findWrapper(JournalDictionary.JournalPoiWrapper poiWrapper) {
        SortedList wrappers = mJournalFlow.getWrappers();
        if (poiWrapper == null || wrappers == null || poiWrapper.getTripInfo() == null) {
            return null;
        }
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);
            POIInTripRequest request = wrapper.getPoiInTripRequest();
            if (request != null && request.tripInfo() != null
                    && TextUtils.equals(request.tripInfo().mid(), poiWrapper.getTripInfo().mid())) {
                return wrapper;
            }
        }
        return null;
    }
}
