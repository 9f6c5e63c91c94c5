/*
 * Shows device photos in a paged grid, lets the user pick some and returns the picks to its caller
 * as a result intent. onCreate reads the config, POI target and journal/POI ids from the intent,
 * seeds the config's preselected images from the journal dictionary, then builds the grid manager,
 * date hints, fast scroller and a presenter backed by an ImageFileLoader. Loading goes through
 * checkPermissionAndLoad, which asks for storage permission and then calls loadImages; the
 * presenter returns each page through showPickerState, which advances mOffset and mHasNextImage so
 * the scroll listener can ask for the next page. The tab at position 1 filters by the POI target,
 * and the other tab shows all photos. onDone and showImages check the selection, merge it and
 * return it.
 */
package com.talraria.app.feature.journals.picker;

import fastscroll.RecaptchaHolder;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import androidx.core.content.ContextCompat;
import logging.AppLogger;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.journals.JournalDictionary;
import com.talraria.app.feature.journals.JournalWrapperTask;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;
import com.nguyenhoanglam.imagepicker.widget.SnackBarView;

import com.google.android.material.snackbar.Snackbar;

import logging.AppLogger;
import com.nguyenhoanglam.imagepicker.helper.PermissionHelper.PermissionAskListener;
import listener.OnBackAction;
import listener.SelectionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JournalImagePickerActivity extends OffLineActivity implements ImagePickerView {

    /**
     * Intent extra keys read in onCreate; the POI target extra also decides whether the app bar
     * holding the tabs is shown.
     */
    public static final String
            JOURNAL_ID = "journalId",
            POI_ID = "poiId",
            _POI_TARGET = "poiTarget";

    /**
     * Page size sent to the presenter while the unfiltered tab is active; the filtered tab sets
     * the limit to 0 instead.
     */
    public static final int DEFAULT_LIMIT = 8;

    /**
     * Created in onStart on the current looper, used to dispatch content observer callbacks, and
     * cleared of pending messages in onDestroy.
     */
    private Handler handler;
    /**
     * Registered in onStart on the external images URI; any change reloads the grid through
     * loadImages.
     */
    private ContentObserver observer;
    /**
     * Lets onPermissionGranted load only once, although checkPermissionAndLoad runs on every
     * onResume; a tab change clears it so the new tab loads.
     */
    private boolean mIsReloaded;

    /**
     * The decoration is created in onCreate without conditions, but the view helper exists only if
     * both fast-scroll drawables load and the scroller setup does not throw, so callers must
     * null-check the helper.
     */
    private @Nullable DateHintDecoration mDateHintDecoration;
    private @Nullable DateHintViewHelper mDateHintViewHelper;

    /**
     * mPoiTarget comes from the intent; mFilterData holds it only while tab 1 is selected and
     * drives both the presenter query and the empty-state text.
     */
    private @Nullable
    PoiTarget mPoiTarget, mFilterData;

    private ImagePickerPresenter presenter;
    private AppLogger logger = AppLogger.getInstance();
    private Config config;
    /**
     * Returns false for unselected images; for selected ones it defers to the manager, which is
     * assigned in onCreate before any click can arrive.
     */
    private SelectionListener imageClickListener = new SelectionListener() {
        @Override
        public boolean onImageClick(boolean isSelected) {
            if (isSelected) {
                return recyclerViewManager.isSelectable();
            }
            return false;
        }
    };
    /**
     * The integer passed to ActivityClickListener picks the toolbar action it handles; onCreate
     * wires 0 to camera, 1 to back and 2 to done.
     */
    private OnFolderClickListener folderClickListener = new JournalImagePickerCallbacks(this);
    private View.OnClickListener backClickListener = new ActivityClickListener(this, 1);
    private View.OnClickListener cameraClickListener = new ActivityClickListener(this, 0);
    private View.OnClickListener doneClickListener = new ActivityClickListener(this, 2);
    private SnackBarView snackBar;
    private int mLimit = DEFAULT_LIMIT;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.thisIsTitle)
    TextView mTitle;

    @BindView(R.id.toolbar)
    ImagePickerToolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.group)
    TabLayout mSegment;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.layout_empty)
    AppCompatTextView mEmptyMsg;

    /**
     * mHasNextImage copies the presenter's isExist flag; mIsLoadingImage is set by loadImages and
     * cleared when a page arrives; together they stop the scroll listener from asking twice or
     * past the end.
     */
    private boolean mHasNextImage, mIsLoadingImage;
    /**
     * Count of images received so far for the current tab, sent as the offset of the next page and
     * reset to 0 on tab change.
     */
    private int mOffset;
    private RecyclerViewManager recyclerViewManager;
    private String mJournalId, mPoiId;
    private JournalDictionary.JournalWrapper mJournalWrapper;

    @BindDimen(R.dimen.t8)
    int dimenT8;

    @BindDimen(R.dimen.t1)
    int dimenT1;

    /**
     * The plain text is shown with no filter; the format takes the POI name and start date when
     * the filtered tab is active.
     */
    @BindString(R.string.hint_no_more_image)
    String TXT_NO_IMAGE;

    @BindString(R.string.there_are_no_photos_taken_at_location_on_date)
    String FORMAT_NO_IMAGE;

    /**
     * Called on each selection change so the toolbar title and done button stay in step with the
     * count.
     */
    public static void onSelectionUpdated(JournalImagePickerActivity activity, List list) {
        activity.updateToolbar();
        // In single mode a selection finishes the picker right away
        if (!activity.config.isMultipleMode() && !list.isEmpty()) {
            activity.onDone();
        }
    }

    /**
     * UI updates are skipped once the activity is finishing or the layout is gone, but the paging
     * fields below are still updated so state stays consistent.
     */
    @Override
    public void showPickerState(int timeUnit, ArrayList dates, ArrayList selectedImages, ArrayList allImages, ArrayList allAlbumImages, int selectedCount, boolean isExist) {
        if (!isFinishing() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);

            if (config.isFolderMode()) {
                recyclerViewManager.setFolders(allAlbumImages);
                updateToolbar();
            } else {
                updateDateHints(timeUnit, dates, selectedImages, allImages, config.getFolderTitle(), selectedCount);
            }
        }

        // Example: with mOffset 0 and a page of 8 images, mOffset becomes 8 and the next
        // loadImages asks from offset 8.
        mOffset += allImages.isEmpty() ? 0 : allImages.size();
        mHasNextImage = isExist;
        mIsLoadingImage = false;
    }

    public void updateToolbar() {
        toolbar.setTitle(recyclerViewManager.getTitle());
        toolbar.showDoneButton(recyclerViewManager.isShowDoneButton());
    }

    /**
     * Walks the selection by index and drops images whose file no longer exists; the i-- rechecks
     * the element that shifts into the freed slot. A null or empty selection is passed on
     * unchanged to the view held by the presenter, which onCreate attached as this activity.
     */
    public void onDone() {
        List<ImageExt> selectedImages = recyclerViewManager.getSelectedImages();
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageExt imageExt = selectedImages.get(i);
                if (!new File(imageExt.getPath()).exists()) {
                    selectedImages.remove(i);
                    i--;
                }
            }
        }
        ((ImagePickerView) presenter.getView()).showImages(selectedImages);
    }

    /**
     * The manager merges the page into its full list; that whole list then feeds the helper and
     * decoration. Dates are appended and then deduplicated so repeated pages do not repeat
     * headers. mDateHintDecoration is non-null once onCreate has run.
     */
    public void updateDateHints(int timeUnit, @Nullable ArrayList dateList, ArrayList selectedImages, @Nullable List all, String album, int selectedCount) {

        recyclerViewManager.setImages(selectedImages, all, album, selectedCount);

        List<ImageExt> allImages = recyclerViewManager.getImages();

        if (mDateHintViewHelper != null) {
            mDateHintViewHelper.setDateAndImages(allImages);
        }

        mDateHintDecoration.setDateAndImages(allImages);
        mDateHintDecoration.setTimeUnit(timeUnit);
        mDateHintDecoration.addDates(dateList);
        mDateHintDecoration.removeDuplicateDates();

        updateToolbar();
    }

    /**
     * In multiple mode, rebuilds the result from the config's preselected images: it keeps only
     * those whose file does not exist, appends the new selection, and reports as deleted the
     * preselected images absent from that merge (by equals). Example: preselected [A,B] with only
     * A missing on disk and new selection [C] gives merged [A,C] and deleted [B]. Outside multiple
     * mode the deleted list stays null and the images pass through.
     */
    @Override
    public void showImages(List<ImageExt> MergeImages) {
        List<ImageExt> imagesDel = null;
        List<ImageExt> mput = config.getSelectedImages();
        if (config.isMultipleMode() && mput != null && MergeImages != null) {
            List<ImageExt> mergeImages = new ArrayList<>(mput);
            for (int i = 0; i < mergeImages.size(); i++) {
                ImageExt imageExt = mergeImages.get(i);
                if (new File(imageExt.getPath()).exists()) {
                    mergeImages.remove(i--);
                }
            }
            mergeImages.addAll(MergeImages);
            List<ImageExt> subList = new ArrayList<>(mergeImages);
            List<ImageExt> putList = config.getSelectedImages();
            if (putList != null && !subList.isEmpty()) {
                imagesDel = new ArrayList<>(putList);
                imagesDel.removeAll(subList);
                MergeImages = mergeImages;
            } else {
                imagesDel = putList;
                MergeImages = mergeImages;
            }
        }
        Intent intent = new Intent()
                .putParcelableArrayListExtra("ImagePickerImages", (ArrayList<? extends Parcelable>) MergeImages)
                .putParcelableArrayListExtra("EXTRA_IMAGES_DEL", (ArrayList<? extends Parcelable>) imagesDel);
        // The caller reads both lists under the two extra keys above; the activity closes right
        // after.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies the incoming selection only when the grid allows selecting, then starts the
     * permission check that leads to loading.
     */
    @Override
    public void showSelectedImages(List<ImageExt> images) {
        if (recyclerViewManager.isSelectable())
            recyclerViewManager.setSelectedImages((ArrayList<ImageExt>) images);
        checkPermissionAndLoad();
    }

    /**
     * Shows the empty-state message; with a filter active it names the POI and formats its start
     * date as year, month and day joined by dots.
     */
    @Override
    public void showProgress() {
        mEmptyMsg.setVisibility(View.VISIBLE);
        String text = TXT_NO_IMAGE;
        if (mFilterData != null) {
            text = String.format(FORMAT_NO_IMAGE, mFilterData.mPoiName, new SimpleDateFormat("yyyy.MM.dd").format(mFilterData.mStartDate));
        }
        mEmptyMsg.setText(text);
    }

    /**
     * Every error shows the same short toast, whatever the throwable.
     */
    @Override
    public void showError(Throwable e) {
        getString(R.string._sorry);
        Toast.makeText(this, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the camera capture; on success the presenter handles the returned
        // data with the current config.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            presenter.openCamera(this, data, config);
        }
    }

    @Override
    public void onBackPressed() {

        // The back press goes to the manager with an empty OnBackAction, and super.onBackPressed
        // is not called here.
        recyclerViewManager.handleBack(new OnBackAction() {
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recyclerViewManager.changeOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no launch intent there is no config to read, so the activity closes before
        // inflating anything.
        if (intent == null) {
            finish();
            return;
        }
        mPoiTarget = intent.getParcelableExtra(_POI_TARGET);
        config = intent.getParcelableExtra("ImagePickerConfig");
        mJournalId = getIntent().getStringExtra(JOURNAL_ID);
        mPoiId = getIntent().getStringExtra(POI_ID);

        // Both ids are needed; images recorded on the journal POI wrapper then replace the
        // config's preselected images. getOrCreatePoiWrapper may add a POI wrapper to the journal.
        if (!TextUtils.isEmpty(mJournalId) && !TextUtils.isEmpty(mPoiId)) {
            JournalDictionary.JournalWrapper journalWrapper = JournalDictionary.getInstance().findJournalWrapper(mJournalId);
            JournalDictionary.JournalPoiWrapper journalPoiWrapper =
                    journalWrapper == null ? null : journalWrapper.getOrCreatePoiWrapper(mPoiId);
            List<ImageExt> recordPickerImages = journalPoiWrapper == null ? null : journalPoiWrapper.getRecordPickerImages();

            if (null != config && null != recordPickerImages) {
                config.setSelectedImages(recordPickerImages);
            }
        }
        if (null != config && config.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_image_picker);

        String title = null != config ? config.getTitle() : null;
        // An empty or missing config title falls back to the default add-photos string.
        title = TextUtils.isEmpty(title) ? getString(R.string.title_add_photos) : title;
        mTitle.setText(title);

        mDateHintDecoration = new DateHintDecoration(this);
        toolbar = (ImagePickerToolbar) findViewById(R.id.toolbar);

        // Fast scrolling and the floating date hint are set up only when both drawables load; any
        // exception or NoClassDefFoundError is logged and leaves mDateHintViewHelper null, and the
        // grid works without them.
        Drawable trackDrawable = null, thumbDrawable = null;
        try {
            trackDrawable = ContextCompat.getDrawable(this, R.drawable.fast_scroll_track_line);
            thumbDrawable = ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != trackDrawable && null != thumbDrawable) {
            try {
                DateHintView dateHintView = new DateHintView(this);
                dateHintView.attachToRecyclerView(mRecyclerView);
                dateHintView.setDateHintDecoration(mDateHintDecoration);

                DateHintAnimationHelper animationHelper = new DateHintAnimationHelper(mRecyclerView);
                mDateHintViewHelper = new DateHintViewHelper(mRecyclerView, animationHelper, dateHintView, mDateHintDecoration);

                RecaptchaHolder fastScroller = new RecaptchaHolder(mRecyclerView);
                fastScroller.trackDrawable = trackDrawable;
                fastScroller.thumbDrawable = thumbDrawable;
                fastScroller.animationHelper = animationHelper;
                fastScroller.viewHelper = mDateHintViewHelper;
                fastScroller.attach();
            } catch (Exception | NoClassDefFoundError ignore) {
                AppLogger.getInstance().logException(ignore);
            }
        }
        snackBar = (SnackBarView) findViewById(R.id.snackbar);
        getWindow().setStatusBarColor(config.getStatusBarColor());

        JournalImagePickerCallbacks callbacks = new JournalImagePickerCallbacks(this);

        mRecyclerView.setHasFixedSize(true);
        // The manager is built with the config and the current orientation; its selection listener
        // and callbacks route back into this activity.
        recyclerViewManager = new RecyclerViewManager(mRecyclerView, config, getResources().getConfiguration().orientation);
        recyclerViewManager.setSelectionListener(callbacks);
        recyclerViewManager.setupAdapters(imageClickListener, folderClickListener);

        // The manager is registered for photo upload events on the journal wrapper and removed
        // again in onDestroy; mJournalWrapper keeps the reference for that removal.
        if (!TextUtils.isEmpty(mJournalId) && !TextUtils.isEmpty(mPoiId)) {
            JournalDictionary.JournalWrapper journalWrapper = JournalDictionary.getInstance().findJournalWrapper(mJournalId);

            if (null != (mJournalWrapper = journalWrapper)) {
                recyclerViewManager.setJournalPoi(journalWrapper, mPoiId);
                journalWrapper.addPhotoUploadListener(recyclerViewManager);
                Util.postOnMainThread(new JournalWrapperTask(journalWrapper, 0));
            }
        }

        recyclerViewManager.setCallbacks(new JournalImagePickerCallbacks(this));

        // The presenter reports back through the ImagePickerView methods once the view is
        // attached.
        presenter = new ImagePickerPresenter(new ImageFileLoader(this));

        presenter.attachView(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // A layout manager that is missing or not yet laid out gives -1, which disables
                // the preload check.
                int lastVisibleItemPosition = layoutManager == null ? -1 : layoutManager.findLastCompletelyVisibleItemPosition();
                // Load the next page when fewer than 20 items remain below the visible ones
                boolean isPreload = lastVisibleItemPosition > -1 && layoutManager.getItemCount() - lastVisibleItemPosition <
                        20;

                // Example: with 100 items and position 85 fully visible, 100-85=15 is under 20, so
                // the next page loads; reaching the bottom also loads, unless a load is running or
                // the presenter reported no more images.
                if (mHasNextImage && !mIsLoadingImage && (isPreload || !recyclerView.canScrollVertically(1))) {
                    loadImages();
                }
            }
        });

        makeStatusTransparent(R.color.white, true);

        // The background, toolbar text and selected tab colours are written into the config before
        // the toolbar applies it.
        ArrayList<String> uiComponents = new ArrayList<>();
        uiComponents.add(getString(R.color.white));
        uiComponents.add(getString(R.color.black));
        uiComponents.add(getString(R.color.black));
        config.setBackgroundColor(uiComponents.get(0));
        config.setToolbarTextColor(uiComponents.get(1));
        config.setSelectedTabColor(uiComponents.get(2));
        toolbar.applyConfig(config);

        toolbar.setOnBackClickListener(backClickListener);
        toolbar.setOnCameraClickListener(cameraClickListener);
        toolbar.setOnDoneClickListener(doneClickListener);

        mSegment.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            // Switching tabs clears the grid, resets paging and stops any fling, then reloads;
            // clearing mIsReloaded makes onPermissionGranted load again.
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {

                recyclerViewManager.clear();
                resetOffset();
                mRecyclerView.stopScroll();
                if (tab.getPosition() == 1) {
                    setFilterData(getPoiTarget());
                    setLimit(0);
                } else {
                    setFilterData(null);
                    setLimit(DEFAULT_LIMIT);
                }
                mIsReloaded = false;
                checkPermissionAndLoad();
            }
        });

        // Without a POI target the app bar and its tabs are hidden, so only the unfiltered list is
        // reachable.
        mAppBarLayout.setVisibility(null == mPoiTarget ? View.GONE : View.VISIBLE);
        // User pull-to-refresh is off; the layout serves only as the loading spinner toggled by
        // loadImages and showPickerState.
        mSwipeRefreshLayout.setEnabled(false);

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.5f);
    }

    /**
     * Undoes the setup: stops and detaches the presenter, unregisters the observer, drops pending
     * handler messages and the upload listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            presenter.stopLoading();
            presenter.detachView();
        }

        if (null != observer) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != mJournalWrapper)
            mJournalWrapper.removePhotoUploadListener(recyclerViewManager);

        GalleryClark.getInstance().reset();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 102 is the storage request. Every grant result must equal 0 (PERMISSION_GRANTED) to
        // load; any denial, or an empty result array, closes the picker.
        if (requestCode == 102) {

            final String[] PERMISSIONS = Shot.PERMISSIONS;

            boolean ok = false;
            for (int index = 0; index < grantResults.length; index++) {
                ok = 0 == grantResults[index];
                if (!ok) {
                    break;
                }
            }

            if (ok) {
                loadImages();
            } else {
                String result = (grantResults.length > 0 ? Integer.valueOf(grantResults[0]) : "(empty)").toString();
                logger.getClass();
                finish();
            }
        } else if (requestCode == 103) {
            if (PermissionHelper.hasGranted(grantResults)) {
                logger.getClass();
            } else {
                String result = (grantResults.length > 0 ? Integer.valueOf(grantResults[0]) : "(empty)").toString();
                logger.getClass();
            }
        } else {
            logger.getClass();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; mIsReloaded keeps it from reloading after the first successful
        // load.
        checkPermissionAndLoad();
    }

    /**
     * Cancels any running load, then asks for the next page at mOffset and mLimit; dbId is the
     * first preselected image's id, or -1 when nothing is preselected. The loading flag and
     * spinner reflect whether the presenter started a load.
     */
    public void loadImages() {

        presenter.stopLoading();
        List<ImageExt> putList = config.getSelectedImages();
        long dbId = -1;
        if (putList != null && !putList.isEmpty()) {
            ImageExt ext = putList.get(0);
            dbId = ext.getDbId();
        }
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        presenter.setLimit(mLimit);
        presenter.setOffset(mOffset);
        boolean loading = presenter.loadImages(config.isFolderMode(), mFilterData, dbId);
        mIsLoadingImage = loading;
        swipeRefreshLayout.setRefreshing(loading);
    }

    /**
     * Below Android Q it checks READ_EXTERNAL_STORAGE, otherwise ACCESS_MEDIA_LOCATION; either way
     * a needed or once-denied permission requests the full storage set under code 102.
     */
    public void checkPermissionAndLoad() {

        final String permission = (Shot.isBelowAndroidQ()) ?
                Manifest.permission.READ_EXTERNAL_STORAGE :
                Manifest.permission.ACCESS_MEDIA_LOCATION;

        PermissionHelper.checkPermission(
                this,
                permission,
                new PermissionAskListener() {
                    @Override
                    public void onPermissionPreviouslyDenied() {
                        PermissionHelper.requestAllPermissions(JournalImagePickerActivity.this, Shot.getStoragePermissions(), 102);
                    }

                    @Override
                    public void onNeedPermission() {
                        PermissionHelper.requestAllPermissions(JournalImagePickerActivity.this, Shot.getStoragePermissions(), 102);
                    }

                    @Override
                    public void onPermissionDisabled() {
                        String[] permissions = Shot.PERMISSIONS;
                        // A permanently denied permission shows a five-second snackbar whose
                        // action opens the app settings.
                        Snackbar snackbar = Snackbar.make(
                                mSwipeRefreshLayout,
                                R.string.hint_ask_photo_permission_before_importing,
                                5000);
                        // The action view is reached through the snackbar's first child, a
                        // SnackbarContentLayout, so it can be coloured yellow.
                        TextView snackbarView = ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
                        snackbarView.setTextColor(Color.YELLOW);
                        snackbar.setAction(R.string._settings, v -> PermissionHelper.openAppSettings(JournalImagePickerActivity.this));
                        snackbar.show();
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (!mIsReloaded) {
                            loadImages();
                            markReloaded();
                        }
                    }
                });
    }

    private void markReloaded() {
        mIsReloaded = true;
    }

    private void resetOffset() {
        mOffset = 0;
    }

    public static SnackBarView getSnackBar(JournalImagePickerActivity activity) {
        return activity.snackBar;
    }

    private PoiTarget getPoiTarget() {
        return mPoiTarget;
    }

    private void setFilterData(PoiTarget target) {
        mFilterData = target;
    }

    private void setLimit(int limit) {
        mLimit = limit;
    }

    @Override
    public void setUploading(boolean uploading) {
        mEmptyMsg.setVisibility(View.GONE);
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int status) {
    }

    @Override
    public void onStart() {
        super.onStart();

        // The handler survives stop/start cycles; only the observer is replaced each time.
        if (null == handler) handler = new Handler(Looper.myLooper());

        // onStart runs again after onStop; drop the previous observer so it is not leaked
        if (null != observer) {
            getContentResolver().unregisterContentObserver(observer);
        }

        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };

        // The false flag means only changes to this exact URI, not to its descendants, trigger a
        // reload.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
    }
}
