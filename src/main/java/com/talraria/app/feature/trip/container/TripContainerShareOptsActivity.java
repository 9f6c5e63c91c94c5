/*
 * Shows a generated summary image for a trip container or a yearly review and lets the user share
 * it to an app picked from a list. onCreate reads the entry kind, restarts the matching image
 * service, loads a blurred cover, fills the recycler with activities that accept an image send
 * intent, then calls generateSummary. Progress arrives as local broadcasts handled by
 * mRequestSummaryReceiver: status 1 or 2 rotates the hint, 3 passes a url to restoreBitmapUri, and
 * 4 shows retry. restoreBitmapUri reuses a MediaStore image remembered per url in member
 * preferences, or loads the bitmap, which onBitmapLoaded saves. Share clicks do nothing until
 * showSharedImage sets mCanShare, and every click is ignored while mIsRequesting is true.
 */
package com.talraria.app.feature.trip.container;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Const;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.app.AppTag;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.feature.trip.container.adapter.tag.review.TripContainerYearReviewCoverTag;
import com.talraria.app.feature.trip.container.util.SummaryImageService;
import com.talraria.app.feature.trip.container.util.YearReviewImageService;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.request.Member;
import com.talraria.app.request.SummaryImageRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.AdMobUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Photo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AdTask;
import unnamed.ActivityTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import unnamed.CollectionsItemCallback;
import filter.ListFilter;
import unnamed.ContextTask;
import unnamed.FinishTask;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import unnamed.ProgressTask;
import unnamed.ReceiverRegistrar;
import unnamed.RecordEnabledCallback;
import unnamed.RequestCallback;
import com.facebook.share.model.SharePhotoContent;
import unnamed.ShareTask;

public class TripContainerShareOptsActivity extends OffLineActivity implements View.OnClickListener, Const {

    /**
     * Intent extra key read in onCreate for the entry kind; a missing extra falls back to
     * Entry.CONTAINER.
     */
    public static final String ENTRY = "_ENTRY";

    private static final String COM_FACEBOOK_KATANA = "com.facebook.katana";

    /**
     * Hint texts cycled by the receiver while the image is generating; mHintIndex wraps modulo the
     * array length.
     */
    private final int[] HINTS =
            {
                R.string._hint_summary_img_1
                , R.string._hint_summary_img_2
                , R.string._hint_summary_img_3
                , R.string._hint_summary_img_4
                , R.string._hint_summary_img_5
            }
            ;

    /**
     * One of the Entry constants, set once in onCreate. Every switch on it does nothing for any
     * other value, leaving intents, actions, ids or heights at null, empty or zero.
     */
    @Entry
    private int mEntry;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.imagePanel)
    FrameLayout mImagePanel;

    @BindDimen(R.dimen.t32)
    int _OFFSET_BOTTOM;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progress)
    ContentLoadingProgressBar mProgress;

    @BindView(R.id.hint)
    TextView mHint;

    @BindView(R.id.regenerate)
    View mRegenerate;

    @BindView(R.id.hintRetry)
    View mRetry;

    /**
     * MediaStore uri of the saved summary image. Non-null means the image is ready, which also
     * makes startProgress stop instead of animating; regenerate clears it.
     */
    private Uri mBitmapUri;
    private int mHintIndex;
    /**
     * Set in onPause so that onResume restarts the progress countdown once.
     */
    private boolean mIsPauseProgress;
    /**
     * True while a share is in flight. onClick ignores every click while it is set, startProgress
     * will not animate, and shareToApp clears it.
     */
    private boolean mIsRequesting;
    /**
     * Gate for the share targets: false until showSharedImage has a uri, and reset by regenerate.
     */
    private boolean mCanShare;
    /**
     * Set by onBitmapLoaded together with mLastBitmapUrl. When the loaded bitmap was null, retry
     * reloads that url locally instead of asking the service again.
     */
    private boolean mIsLoadBitmapFail;
    private String mLastBitmapUrl;
    /**
     * Set by onAdActionSelected and reset by generateSummary before the ad task is posted;
     * finishAfterAd reads it to choose between a rewarded ad and finishing.
     */
    private boolean mIsSelectSeeAd;
    List<String> mPkgNames = Arrays.asList("com.facebook.katana"
            , "com.facebook.orca"
            , "jp.naver.line.android"
            , "com.whatsapp"
            , "com.viber.voip"
            , "com.instagram.android"
            , "com.instagram.android"
            , "com.instagram.android"
            , "com.pinterest"
            , "com.android.chrome"
            , "com.google.android.gm"
            , "com.google.android.talk"
            , "org.telegram.messenger"
            , "com.twitter.android"
    );

    List<String> mExcludings = Arrays.asList("com.google.android.apps.dynamite.PeopleActivityAlias"
            , "com.facebook.timeline.stagingground.Fb4aProfilePictureShareActivityAlias"
            , "com.facebook.composer.shareintent.ShareToGroupsAlias"
            , "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias"
            , "com.facebook.messenger.intents.MediaEditShareIntentHandler"
            , "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhoto"
            , "com.twitter.app.dm.DMActivity"
            , "com.linecorp.linekeep.ui.KeepSaveActivity"
            , "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhotoInterop"
    );

    @BindString(R.string._share_via)
    String SHARE;

    private CallbackManager mCallbackManager;

    /**
     * Two strings built by onPoiResult: the first POI's url, and "false" when its publicStatus is
     * not "0". The url is attached as text or caption only when the second element is "false".
     * Once set, later share clicks skip the POI query.
     */
    private String[] mTripElements;

    /**
     * Registered in requestSummary and unregistered in onDestroy; handles the result broadcasts of
     * whichever service mEntry selects.
     */
    private final BroadcastReceiver mRequestSummaryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive after the views are unbound or while the activity is
            // closing; they are dropped then.
            if (mSwipeRefreshLayout == null || isFinishing()) {
                return;
            }

            SummaryImageRequest.SummaryImageResult results = null;
            final String action = intent.getAction();

            boolean resultAction = false;

            switch (mEntry) {
                case Entry.CONTAINER: {
                    resultAction = SummaryImageService.ACTION_RESULT.equals(action);
                    results = intent.getParcelableExtra(SummaryImageService.DATA);
                    break;
                }
                case Entry.YEAR_REVIEW: {
                    resultAction = YearReviewImageService.ACTION_RESULT.equals(action);
                    results = intent.getParcelableExtra(YearReviewImageService.DATA);
                    break;
                }
            }

            // The parcel wraps its payload, so it is unwrapped before the checks. A broadcast with
            // the other service's action, or with no payload, is ignored.
            if (results != null) results = results.data();
            if (!resultAction) return;
            if (results == null) return;

            switch (results.status()) {
                // Still generating: rotate the hint text
                case 1:
                case 2: {
                    // Example: with mHintIndex 4 the fifth hint is shown, the index becomes 5 and
                    // then 0, so the next update shows the first hint again.
                    mHint.setText(HINTS[mHintIndex++]);
                    mHintIndex = mHintIndex % HINTS.length;
                    startProgress();
                    break;
                }

                // Image is ready at the given url
                case 3: {
                    // restoreBitmapUri returns at once on an empty url, leaving the hint in place.
                    restoreBitmapUri(results.url());
                    break;
                }

                // Generation failed: offer a retry
                case 4: {
                    mRetry.setVisibility(View.VISIBLE);
                    mHint.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    @OnClick({R.id.hintRetry, R.id.regenerate})
    public void onClick(View v) {
        // A share in progress blocks all clicks, retry and regenerate included.
        if (mIsRequesting) {
            return;
        }

        switch (v.getId()) {
            case R.id.appSelector:
            case R.id.eventMore: {

                // Before the image is ready, a share click only reapplies the spinner state below.
                if (mCanShare) {
                    // Any share view other than eventMore must carry an AppTag and goes through
                    // ShareTask; eventMore opens the system chooser directly.
                    final boolean ISN_T_MORE = v.getId() != R.id.eventMore;

                    final String CLICK_ACTION = mEntry == Entry.YEAR_REVIEW ? "AIImageRecapClickShare" : "AIImageClickShare";


                    final AppTag tag = ISN_T_MORE
                            ? (AppTag) v.getTag()
                            : null;

                    if (ISN_T_MORE) {
                        // Spinner and busy flag are set together; shareToApp clears both when the
                        // share ends.
                        mSwipeRefreshLayout.setRefreshing(mIsRequesting = true);

                        ShareTask shareTask = new ShareTask(
                                this
                                , tag
                                , CLICK_ACTION
                                , this
                                , (byte) 14);

                        TripContainerRequest.TripContainer container = tripContainer();
                        List<String> itineraries = container == null ? null : container.itineraries();

                        // The first itinerary's link is shared along with the image
                        if (itineraries != null && !itineraries.isEmpty() && mTripElements == null) {
                            // The query is made with the first itinerary's id; onPoiResult takes
                            // the share task and a POI result, stores the link and posts the task
                            // to the main thread.
                            GetTripPoiByDay poiByDay = new GetTripPoiByDay(this,
                                    new TripRequest().setObjectId(itineraries.get(0)));
                            poiByDay.setCallback(new RequestCallback(this, shareTask, (byte) 8));
                            poiByDay.queryPoiInTrip(0, 0);
                        } else {
                            shareTask.run();
                        }
                    } else {
                        Analytics.getInstance().trackEvent(null, new String[]{"AIImage", "Click", CLICK_ACTION + "More"});

                        // The chooser gets the saved image uri with read permission granted, so
                        // the target app can open the MediaStore entry.
                        Intent moreIntent = new Intent(Intent.ACTION_SEND)
                                .setType("image/*")
                                .putExtra(Intent.EXTRA_STREAM, mBitmapUri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The trip link is added as text only when the POI's publicStatus was not
                        // "0".
                        if (mTripElements != null && mTripElements.length > 1 && "false".equals(mTripElements[1])) {
                            moreIntent.putExtra(Intent.EXTRA_TEXT, mTripElements[0]);
                        }

                        startActivity(
                                Intent.createChooser(
                                        moreIntent
                                        , getString(R.string._share_via)));
                    }
                }

                // Reapplies the spinner from mIsRequesting: on after a tagged share started, off
                // in every other case since busy clicks returned earlier.
                mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                break;
            }

            case R.id.hintRetry:
            case R.id.regenerate: {
                // Regenerate discards the current image, disables and dims the share list,
                // restarts the service and runs generateSummary with forceShowAd true; a plain
                // retry keeps the current state.
                if (v.getId() == R.id.regenerate) {
                    mCanShare = false;
                    mRecyclerView.setAlpha(0.5f);
                    mBitmapUri = null;
                    restartService();

                    loadCover(mEntry);
                    generateSummary(this, tripContainer(), true);
                }

                mRetry.setVisibility(View.GONE);
                mHint.setVisibility(View.VISIBLE);
                // If the last failure was loading the bitmap rather than generating it, retry
                // reloads that url locally and clears the failure record without any broadcast.
                if (mIsLoadBitmapFail) {
                    restoreBitmapUri(mLastBitmapUrl);
                    mIsLoadBitmapFail = false;
                    mLastBitmapUrl = null;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // Otherwise the launch intent's extras are resent to the service under its request
                // action.
                Intent serviceIntent = null;

                switch (mEntry) {
                    case Entry.CONTAINER: {
                        serviceIntent = new Intent(getIntent())
                                .setAction(SummaryImageService.ACTION_REQUEST)
                        ;
                        break;
                    }
                    case Entry.YEAR_REVIEW: {
                        serviceIntent = new Intent(getIntent())
                                .setAction(YearReviewImageService.ACTION_REQUEST)
                        ;
                        break;
                    }
                }

                if (serviceIntent != null) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(serviceIntent);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_share_opts);

        // The entry must be read before restartService and every other switch on mEntry below.
        mEntry = getIntent().getIntExtra(ENTRY, Entry.CONTAINER);
        mCallbackManager = new CallbackManagerImpl();

        restartService();

        int height = 0;

        switch (mEntry) {
            case Entry.CONTAINER: {
                // Container images are square: panel height equals the screen width.
                height = Resources.getSystem().getDisplayMetrics().widthPixels;
                break;
            }
            case Entry.YEAR_REVIEW: {
                // 16:9 portrait cover
                height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 1.7777778F);
                break;
            }
        }

        // For an unknown entry the height stays 0 and the panel keeps its layout params.
        if (height != 0) {
            mImagePanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        mSwipeRefreshLayout.setRefreshing(true);

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // The swipe layout serves only as a spinner; pulling to refresh is switched off.
        mSwipeRefreshLayout.setEnabled(false);

        OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(this);
        // Probe intent used only to find activities that accept a shared image.
        Intent sendIntent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_SUBJECT, "")
                .putExtra(Intent.EXTRA_TEXT, "");

        loadCover(mEntry);

        PackageManager packageManager = getPackageManager();

        // The matching activities pass through ListFilter with an UploadFailCallback and are
        // copied into a mutable list before becoming options.
        List<ResolveInfo> list = new ArrayList<>(
                ListFilter.filter(
                        packageManager.queryIntentActivities(sendIntent, PackageManager.GET_META_DATA)
                        , new UploadFailCallback(this, (byte) 2)));

        builder.startOption(12);
        builder.setResolves((ArrayList) list);
        builder.commitOption();

        List listObjects = builder.getOpts();

        OptionAdapter adapter = new OptionAdapter(this, listObjects, this);
        adapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(adapter);

        // Starts the ad-or-wait flow without forcing the ad.
        generateSummary(this, tripContainer(), false);

        // Sharing stays disabled and the list dimmed until showSharedImage. The first hint is
        // shown and mHintIndex becomes 1.
        mCanShare = false;
        mRecyclerView.setAlpha(0.5f);
        mHint.setText(HINTS[mHintIndex++]);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in requestSummary.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestSummaryReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPauseProgress = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsPauseProgress) {
            startProgress();
            mIsPauseProgress = false;
        }
    }

    /**
     * Shows a downsized, blurred cover behind the progress: the container's cover photo, or the
     * year review cover. With no url the image is left as it is. In every case the regenerate
     * button is hidden until showSharedImage shows it again.
     */
    public void loadCover(@Entry int entry) {
        String url = null;

        switch (entry) {
            case Entry.CONTAINER: {
                TripContainerRequest.TripContainer container = tripContainer();
                Photo photo = container == null ? null : container.cover();
                if (photo != null) {
                    url = photo.photoLink(true);
                }
                break;
            }

            case Entry.YEAR_REVIEW: {
                url = TripContainerYearReviewCoverTag.getCoverUrl();
                break;
            }
        }

        if (url != null) {
            mImage.setResizeDp(64);
            mImage.setBlurRadius(5);
            mImage.setImage(url);
        }

        mRegenerate.setVisibility(View.GONE);
    }

    public void onPoiResult(ShareTask task, GetPoiInTripResult getPoiInTripResult) {
        GetPoiInTripResult firstPoi = getPoiInTripResult == null
                ? null
                : getPoiInTripResult.results();

        // publicStatus "0" maps to "true"; any other value, null included, maps to "false". With
        // no POI, mTripElements keeps its earlier value.
        if (firstPoi != null) {
            mTripElements = new String[]{
                    firstPoi.url()
                    , "0".equals(firstPoi.publicStatus()) ? "true" : "false"
            };
        }

        // The share task is resumed whether or not a first POI came back.
        Util.postOnMainThread(task);
    }

    /**
     * Acts only once mBitmapUri is set: shows the image, enables sharing, undims the list, hides
     * the hint and shows regenerate for containers only.
     */
    public void showSharedImage() {
        if (mBitmapUri != null) {
            mImage.setImageURI(mBitmapUri);
            mCanShare = true;
            mRecyclerView.setAlpha(1f);
            mHint.setVisibility(View.GONE);
            mRegenerate.setVisibility(mEntry == Entry.CONTAINER ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Saves a loaded bitmap into MediaStore and records its row id under the url in member
     * preferences, so restoreBitmapUri can find it later without reloading, then posts the task. A
     * null bitmap posts a UiTask instead. Both paths record the outcome for retry and stop the
     * spinner.
     */
    public void onBitmapLoaded(final String url, final ActivityTask task, Bitmap bitmap) {
        final Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if (bitmap == null) {
            runOnUiThread(new UiTask(this, (byte) 2));
        } else {

            ContentResolver resolver = getContentResolver();

            // Title made unique by the current time in milliseconds.
            String MIDDLE_PART_TITLE = "si" + System.currentTimeMillis();

            Uri bitmapUri = null;

            // insertImage returns null when the save fails; mBitmapUri then becomes null and no id
            // is stored.
            String uriString = MediaStore.Images.Media.insertImage(resolver, bitmap, MIDDLE_PART_TITLE, null);

            if (uriString != null) {
                // Remember the media id of the saved image for this url
                final String prefix = externalContentUri.toString() + "/";
                // Example: a returned string of the external content uri followed by "/42" leaves
                // "42" after the prefix is stripped, so 42 is stored under the url. The rest must
                // be a bare number for parseInt.
                int id = Integer.parseInt(uriString.replace(prefix, ""));
                getMemberPreferences("_url_mapping").edit().putInt(url, id).apply();
                bitmapUri = Uri.parse(uriString);
            }

            mBitmapUri = bitmapUri;

            Util.postOnMainThread(task);
        }

        // Recorded after both branches; the retry path in onClick reads these two fields.
        mIsLoadBitmapFail = bitmap == null;
        mLastBitmapUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shares to the chosen target. The package in COM_FACEBOOK_KATANA is handed to an ActivityTask
     * on a new thread; every other target gets an intent from SocialUtil with the image stream
     * attached, and a null ResolveInfo wraps it in a chooser. Every path ends by logging the click
     * and clearing the busy state.
     */
    public void shareToApp(AppTag appTag, String clickAction, TripContainerShareOptsActivity activity) {
        final ResolveInfo info = appTag.getData();

        // Analytics suffix: the target activity's class name, empty when there is no target, and
        // replaced by "FB" on the COM_FACEBOOK_KATANA path.
        String logAction = info == null ? "" : info.activityInfo.name;

        if (info != null && COM_FACEBOOK_KATANA.equals(info.activityInfo.packageName)) {
            Util.postOnNewThread("", new ActivityTask(this, (byte) 0));

            logAction = "FB";
        } else {
            Intent shareIntent = SocialUtil.doShareIntent(activity, null, "", "XXX");

            AppTag.prepareLaunchIntent(shareIntent, info);

            if (shareIntent != null) {
                // Subject and text from SocialUtil are dropped, so only the image and, when
                // allowed, the trip link are sent.
                shareIntent.removeExtra(Intent.EXTRA_SUBJECT);
                shareIntent.removeExtra(Intent.EXTRA_TEXT);

                if (mBitmapUri != null) {
                    shareIntent
                            .setType("image/*")
                            .putExtra(Intent.EXTRA_STREAM, mBitmapUri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    ;
                }

                if (mTripElements != null && mTripElements.length > 1 && "false".equals(mTripElements[1])) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mTripElements[0]);
                }
            }

            if (info == null) {
                shareIntent = Intent.createChooser(shareIntent, SHARE);
            } else {
                AppTag.prepareLaunchIntent(shareIntent, info);
            }

            if (shareIntent != null) {
                startActivity(shareIntent);
            }
        }

        Analytics.getInstance().trackEvent(null, new String[]{"AIImage", "Click", clickAction + logAction});

        // Busy flag and spinner are cleared on every path, including the background one.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
    }

    /**
     * Registers the result receiver for the current entry's service, then broadcasts a request
     * that carries the launch intent's extras; containers also send whether this is a
     * regeneration. clickGenerate only adds an analytics event.
     */
    public void requestSummary(boolean clickGenerate, boolean regenerated) {
        String resultAction = null;

        if (clickGenerate) {
            Analytics.getInstance().logEvent(R.id.AIImage_D_Click_D_AIImageClickGenerate, null);
        }

        String requestAction = null;

        switch (mEntry) {
            case Entry.CONTAINER: {
                requestAction = SummaryImageService.ACTION_REQUEST;
                resultAction = SummaryImageService.ACTION_RESULT;
                break;
            }
            case Entry.YEAR_REVIEW: {
                requestAction = YearReviewImageService.ACTION_REQUEST;
                resultAction = YearReviewImageService.ACTION_RESULT;
                break;
            }
        }

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        if (!TextUtils.isEmpty(resultAction)) {
            ReceiverRegistrar.register(resultAction, broadcastManager, mRequestSummaryReceiver);
        }

        if (!TextUtils.isEmpty(requestAction)) {
            Intent requestIntent = new Intent(getIntent()).setAction(requestAction);

            if (mEntry == Entry.CONTAINER) {
                requestIntent.putExtra(SummaryImageService.DATA_REGENERATED, regenerated);
            }

            broadcastManager.sendBroadcast(requestIntent);
        }
    }

    /**
     * Resolves the image for a url. The MediaStore row id saved by onBitmapLoaded is looked up; if
     * a row matches, mBitmapUri points to it and an ActivityTask is posted. Otherwise the bitmap
     * is loaded through loadBlurHash and its result goes to a CollectionsItemCallback holding the
     * same task.
     */
    public void restoreBitmapUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mProgress != null) {
            mProgress.post(new ProgressTask(
                    mProgress
                    , (byte) 3));
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DESCRIPTION,
        };

        // A url that was never saved looks up id -1 from the preferences default.
        Cursor cursor = MediaStore.Images.Media.query(
                getContentResolver(),
                uri,
                projection,
                MediaStore.Images.Media._ID + " = ?",
                new String[]{String.valueOf(getMemberPreferences("_url_mapping").getInt(url, -1))},
                null);

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
        } else try {
            // Each row overwrites mBitmapUri, so the last matching row wins.
            do {
                long id = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                mBitmapUri = id >= 0 ? ContentUris.withAppendedId(uri, id) : null;
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        ActivityTask task = new ActivityTask(this, (byte) 1);

        if (mBitmapUri == null) {
            final CollectionsItemCallback bitmapCallback = new CollectionsItemCallback(this, url, task);
            TalrariaImageView.loadBlurHash(url, -1, new FBIconDataFetcher.GetBlurHashCallback() {
                @Override
                public void onBlurHashReady(String s, Bitmap bitmap) {
                    bitmapCallback.onResult(s, bitmap);
                }
            });
        } else {
            Util.postOnMainThread(task);
        }
    }

    /**
     * Counts the progress bar down from full to empty over ten seconds with a runnable that
     * reposts itself on the swipe layout. When the activity is closing, the views are gone, a
     * share is running or the image is ready, it only posts the same ProgressTask that ends the
     * countdown, and returns.
     */
    public void startProgress() {
        if (isFinishing() || mSwipeRefreshLayout == null || mIsRequesting || mBitmapUri != null) {
            mProgress.post(new ProgressTask(
                    mProgress
                    , (byte) 3));

            return;
        }

        ContentLoadingProgressBar progressBar = mProgress;

        progressBar.post(new ProgressTask(
                progressBar
                , (byte) 2));

        // Countdown length in milliseconds; the start time is captured once per call.
        final long TIME_MILLIS = 10000;
        final long START_TIME_MILLIS = System.currentTimeMillis();

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout == null || mProgress == null) {
                    return;
                }

                float offset = Util.getProgress(TIME_MILLIS, START_TIME_MILLIS);
                // Example: an offset of 0.25 sets the bar to 75% of its max. Once the offset
                // reaches 1 the loop stops reposting.
                mProgress.setProgress((int) ((1 - offset) * mProgress.getMax()));

                if (offset < 1) {
                    mSwipeRefreshLayout.post(this);
                } else {
                    mProgress.post(new ProgressTask(
                            mProgress
                            , (byte) 3));
                }
            }
        });
    }

    /**
     * Preference file named from the class name, the current member's object id and postFix, so
     * each member keeps separate url mappings and ad flags; with no member the id part is empty.
     */
    public SharedPreferences getMemberPreferences(String postFix) {
        Member member = member();
        return getSharedPreferences(getClass().getName() + (member == null ? "" : member.getObjectId()) + postFix, MODE_PRIVATE);
    }

    /**
     * The two entry kinds passed through ENTRY and used by every per-entry switch.
     */
    public @interface Entry {
        int CONTAINER = 1;
        int YEAR_REVIEW = 2;
    }

    /**
     * Builds a single-photo share from the given builder, adds the trip link as caption under the
     * same rule as the intents, and shows it in a ShareDialog.
     */
    public void sharePhoto(SharePhoto.Builder bitmap) {
        if (mTripElements != null && mTripElements.length > 1 && "false".equals(mTripElements[1])) {
            bitmap.setCaption(mTripElements[0]);
        }

        final SharePhoto shareImage = bitmap.build();

        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        // The built photo is copied into a fresh builder with readFrom before it is added to the
        // content.
        photoBuilder.readFrom(shareImage);
        contentBuilder.addPhoto(photoBuilder.build());

        new ShareDialog(this).show(contentBuilder.build());
    }

    /**
     * Stop followed by start for the entry's service; for any other entry nothing happens.
     */
    public void restartService() {
        Intent intent = null;

        switch (mEntry) {
            case Entry.CONTAINER: {
                intent = new Intent(this, SummaryImageService.class);
                break;
            }
            case Entry.YEAR_REVIEW: {
                intent = new Intent(this, YearReviewImageService.class);
                break;
            }
        }

        if (intent != null) {
            stopService(intent);
            startService(intent);
        }
    }

    /**
     * Decides whether an ad step comes before generation. The flag is stored under the container
     * id, or under the current year followed by "_yearReview", and defaults to true. Regenerating
     * a container forces it to true first. With the flag set, an AdTask is posted after 1 s;
     * otherwise a ContextTask carrying the FinishTask is posted after 1.5 s.
     */
    public void generateSummary(TripContainerShareOptsActivity activity, TripContainerRequest.TripContainer container, boolean forceShowAd) {
        if(mSwipeRefreshLayout == null) {
            return;
        }

        mProgress.post(new ProgressTask(
                mProgress
                , (byte) 2));

        SharedPreferences preferences = getMemberPreferences("");
        String id = "";

        switch (mEntry) {
            case Entry.CONTAINER: {
                id = container.id();
                break;
            }
            case Entry.YEAR_REVIEW: {
                // Example: a year Y gives the key "Y_yearReview", so the flag is kept per calendar
                // year.
                id = Calendar.getInstance().get(Calendar.YEAR) + "_yearReview";
                break;
            }
        }

        if (forceShowAd && mEntry == Entry.CONTAINER) {
            preferences.edit().putBoolean(id, true).apply();
        }

        final String ID = id;

        // An empty key falls back to showing the ad.
        boolean showAd = !TextUtils.isEmpty(ID) ? preferences.getBoolean(ID, true) : true;

        FinishTask finishTask = new FinishTask(this, showAd, forceShowAd);

        if (showAd) {
            mIsSelectSeeAd = false;
            Util.postDelayedOnMainThread(new AdTask(this, activity, preferences, ID, finishTask, (byte) 11), 1000);
        } else {
            Util.postDelayedOnMainThread(new ContextTask(this, finishTask, (byte) 25), 1500);
        }
    }

    /**
     * Decodes the saved image back into a bitmap for the photo builder and posts the builder to
     * the main thread in a ContextTask. An IOException leaves the builder without a bitmap, and it
     * is posted all the same.
     */
    public void shareBitmap() {
        final SharePhoto.Builder IMAGE = new SharePhoto.Builder();

        try {
            InputStream inputStream = getContentResolver().openInputStream(mBitmapUri);
            if (inputStream != null) {
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                IMAGE.setBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Util.postOnMainThread(new ContextTask(this, IMAGE, (byte) 24));
    }

    /**
     * Runs when leaving. If the user chose to watch an ad, a rewarded ad is set up with the
     * preferences and key handed to its history callback and shown with finishExe. Otherwise the
     * entry's service is stopped and the activity finishes with its exit transition.
     */
    public void finishAfterAd(SharedPreferences preferences, String id, TripContainerShareOptsActivity activity, FinishTask finishExe) {
        if (mIsSelectSeeAd) {
            AdMobUtil adMobUtil = new AdMobUtil();
            adMobUtil.setRecordEnabled(new RecordEnabledCallback((byte) 17));
            adMobUtil.setRecordHistory(new RequestCallback(preferences, id, (byte) 7));
            adMobUtil.switchAdUnitId();
            adMobUtil.showRewardedAd(activity, finishExe);
        } else {
            Class clz = null;

            switch (mEntry) {
                case Entry.CONTAINER: {
                    clz = SummaryImageService.class;
                    break;
                }
                case Entry.YEAR_REVIEW: {
                    clz = YearReviewImageService.class;
                    break;
                }
            }

            if (clz != null) {
                Intent processSummaryService = new Intent(this, clz);
                stopService(processSummaryService);
            }

            supportFinishAfterTransition();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach mCallbackManager before the base class handles them.
        if (mCallbackManager != null) ((CallbackManagerImpl) mCallbackManager).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAdActionSelected(dialog.ButtonType action) {
        // Only the positive button counts as agreeing to watch the ad; any other button clears the
        // choice.
        mIsSelectSeeAd = action == dialog.ButtonType.POSITIVE;
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
