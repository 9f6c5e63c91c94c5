/*
 * Runs the app's main screen: it binds the bottom menu, shows connectivity state, and sends tab
 * clicks to a SideMenuUtil that owns tab selection. Permission and activity results that arrive
 * here are passed on by request code to the fragment whose tag is that fragment class's name.
 * Scanned QR results (code 145) are parsed here into a trip query or a navigation intent. A local
 * broadcast receiver refreshes the invitation badge; it is registered in onResume only while a
 * member is signed in and unregistered in onPause. Campaign dialogs appear when ServicesSetting
 * reports readiness, and exiting needs a second back press within two seconds.
 */
package com.talraria.app;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ActionType;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.campaign.CampaignDialog;
import com.talraria.app.feature.campaign.CampaignEvent;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.discover.DiscoverFragment;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.trip.chat.ChatGptTripActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.MyTripFragment;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.feature.trip.route.TripFlightSearchActivity;
import com.talraria.app.rental.hotels.HotelsFragmentV2;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.SideMenuUtil;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.ServiceNotifyMe;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.util.List;

import permissions.PermissionUtil;

public class MainActivity extends OffLineActivity implements View.OnClickListener, MyTripFragment.TripLoadedCallback,
        SnackBarProvider, ServiceNotifyMe {

    /**
     * Broadcast action that NotificationReceiver accepts; a local broadcast with this action makes
     * the invitation badge re-evaluate its visibility.
     */
    public static final String ACTION_HAS_NEW_NOTIFICATION = "ACTION_HAS_NEW_NOTIFICATION";

    @BindColor(R.color.offline)
    int COLOR_OFFLINE;
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindView(R.id.actionBtn)
    FloatingActionButton mAddBtn;
    @BindView(R.id.disconnected)
    View mDisconnected;
    /**
     * Badge whose visibility updateInvitedBadge recomputes from login state and the
     * new-notification flag.
     */
    @BindView(R.id.side_menu_invite_icon)
    TextView mSharedTripInvitedSize;
    @BindView(R.id.hintOfflineMode)
    TextView mOfflineModeHint;
    @BindView(R.id.bottomMenu)
    View mBottomMenu;

    /**
     * Owns tab selection and the current ActionType. It is created in onCreate;
     * getSideMenuActionType and openMyTrips tolerate it being null, while onResume, onTripsLoaded
     * and returnToMyTripsOrScan use it directly.
     */
    private SideMenuUtil mSideMenuUtil;
    private ActivityResultLauncher<String> mAskNotificationLauncher;
    /**
     * One receiver instance, so the object registered in onResume is the same one unregistered in
     * onPause.
     */
    private final BroadcastReceiver mNotificationReceiver = new NotificationReceiver();
    /**
     * Shared success callback handed to BarcodeParse instances, called after a camera grant, after
     * a handled scan, and from returnToMyTripsOrScan when not on My Trips.
     */
    private BarcodeParse.BarcodeParseSuccessListener mBarcodeSuccessListener = () -> {
    };
    /**
     * Non-null while a campaign dialog is showing; onNotifyEnabledChanged builds a new dialog only
     * when this is null, and click and dismiss handling reset it.
     */
    private CampaignDialog mCampaignDialog;
    /**
     * True only inside the two-second window after a first back press; a back press while it is
     * true exits.
     */
    private boolean mIsExitConfirm;
    /**
     * Tracks whether mNotificationReceiver is registered, so onResume registers it at most once
     * per resume and onPause unregisters only what was registered.
     */
    private boolean mIsRegister;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here because AndroidX requires result launchers to be registered before the
        // activity starts; onNotifyEnabledChanged later launches it for POST_NOTIFICATIONS.
        mAskNotificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                });

        registerNetwork();

        final boolean _IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH = getIntent().getBooleanExtra("_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH", false);
        // Stays -1 when the intent has no extras or no "AFR" key, so none of the later checks
        // against 93, 94 or 98 match.
        int AFR = -1;

        {
            final Bundle args = getIntent().getExtras();

            if (args != null) {
                AFR = args.getInt("AFR", -1);
            }
        }

        makeStatusTransparent(true);

        setTitle("");

        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        {
            // Connectivity is read once. Offline shows the disconnected banner with a reconnect
            // click listener; online hides it and clears the listener.
            final boolean isOnline = isNetworkAvailable();

            {
                mDisconnected.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                mDisconnected.setOnClickListener(!isOnline ? reconnectedOnClickListener(this, mDisconnected, null) : null);
            }

            mSideMenuUtil = new SideMenuUtil(this, getWindow().getDecorView(), mBottomMenu);

            // Only for MY_TRIPS or NONE: when openInitialTab returns true, restartMainActivity
            // starts a fresh MainActivity with CLEAR_TOP and finishes this one, so the rest of
            // onCreate runs on an instance that is finishing.
            if (mSideMenuUtil.getActionType() == ActionType.MY_TRIPS || mSideMenuUtil.getActionType() == ActionType.NONE) {

                if (mSideMenuUtil.openInitialTab()) {
                    restartMainActivity(this);
                }
            }
        }

        // Hands the floating button to the TripConsole singleton; onClick hides it whenever a view
        // other than the My Trips tab is clicked.
        TripConsole.getInstance().setAddBtn(mAddBtn);

        updateInvitedBadge();

        final boolean _IS_SHARE_INTENT_FOR_TRIP = (AFR == 94);
        final String _SHARE_INTENT_BY_COLLECTIONS = getIntent().getStringExtra("_SHARE_INTENT_BY_COLLECTIONS");
        // The collections share case needs both AFR 98 and a non-empty
        // "_SHARE_INTENT_BY_COLLECTIONS" string; AFR 98 with an empty string counts as an ordinary
        // launch.
        final boolean _IS_SHARE_INTENT_BY_COLLECTIONS = (AFR == 98) && !TextUtils.isEmpty(_SHARE_INTENT_BY_COLLECTIONS);

        // Discover-search and share launches skip the ServicesSetting subscription, so
        // onUpdateReady callbacks, and the campaign dialog they trigger, do not come from that
        // service for those launches.
        if (!_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH && !_IS_SHARE_INTENT_FOR_TRIP && !_IS_SHARE_INTENT_BY_COLLECTIONS) {

            ServicesSetting.getInstance().addNotifyMe(this);

            // Person Following
            if (AFR == 93) {

                // The following screen opens only when member() returns a member.
                final Member member = member();

                if (member != null) {
                    startActivity(SocialUtil.following(this, member.userId(), member.getObjectId(), member.nickName()));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unsubscribes before super.onDestroy so ServicesSetting stops calling back into this
        // activity as it is torn down.
        ServicesSetting.getInstance().removeNotifyMe(this);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Stays null for request codes not listed below, so those results are not passed on. Codes
        // 191 and 192 both go to TripFragment.
        Class requestFragmentClass = null;

        switch (requestCode) {
            case 120:
                requestFragmentClass = POIsFragment.class;
                break;
            case 145:
                // Camera grant for code 145: the success listener runs, then BarcodeReaderActivity
                // starts with the same code, and its result comes back through onActivityResult
                // case 145. On denial a snackbar is requested, which showSnackBar only displays
                // when online.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BarcodeParse barcodeParse = new BarcodeParse(this);
                    mBarcodeSuccessListener.onSuccess();
                    barcodeParse.mActivity.startActivityForResult(
                            new Intent(barcodeParse.mActivity, BarcodeReaderActivity.class), 145);
                } else {
                    showSnackBar(R.string.snack_please_set_camera_permit, Snackbar.LENGTH_SHORT);
                }
                break;
            case 191:
            case 192:
                requestFragmentClass = TripFragment.class;
                break;
            case 208:
                requestFragmentClass = HotelsFragmentV2.class;
                break;
        }

        if (requestFragmentClass != null) {
            // Fragments receive the result only if they were added with their fully qualified
            // class name as tag; otherwise the lookup returns null and the result is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(requestFragmentClass.getName());
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        mSideMenuUtil.setLoginEntryPoint(FBLogInActivity.getEntryPoint(this));

        // Registration needs a signed-in member and is guarded by mIsRegister, so repeated resumes
        // without a pause do not register twice.
        if (member() != null && !mIsRegister) {
            mIsRegister = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, new IntentFilter(ACTION_HAS_NEW_NOTIFICATION));
        }

        // Recomputed on each resume because the receiver is unregistered while paused and may have
        // missed broadcasts.
        updateInvitedBadge();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Class requestFragmentClass = null;

        // Five request codes (101, 103, 111, 1000, 1001) all go to MyTripFragment; 145 and 146 are
        // handled here and are not forwarded.
        switch (requestCode) {
            case 101:
            case 103:
            case 111:
            case 1000:
            case 1001:
                requestFragmentClass = MyTripFragment.class;
                break;
            case 120:
                requestFragmentClass = POIsFragment.class;
                break;
            case 110:
                requestFragmentClass = CollectionsFragment.class;
                break;
            case 193:
                requestFragmentClass = DiscoverFragment.class;
                break;
            case 208:
                requestFragmentClass = HotelsFragmentV2.class;
                break;
            case 145:
                if (resultCode == RESULT_OK && data != null) {
                    BarcodeParse barcodeParse = new BarcodeParse(this);

                    barcodeParse.mFailListener = new BarcodeParseCallback(this);
                    barcodeParse.mSuccessListener = mBarcodeSuccessListener;

                    // Scanner output is an array of "key=value" strings, plus an optional user id
                    // used when the array is missing or empty.
                    final String[] results = data.getStringArrayExtra("QR_CODE_RESULT");
                    final String bnbUserId = data.getStringExtra("QR_CODE_RESULT_BNB");

                    if (barcodeParse.mActivity != null && barcodeParse.mSuccessListener != null
                            && barcodeParse.mFailListener != null && results != null && results.length > 0) {
                        ButterKnife.bind(barcodeParse, barcodeParse.mActivity);

                        // Each scanned entry is a "key=value" pair.
                        final JsonObject json = new JsonObject();
                        for (String result : results) {
                            // Entries without '=' are skipped, and only the text between the first
                            // and second '=' is kept; for example "q=a=b" stores q as "a".
                            String[] pair = result.split("=");
                            if (pair.length > 1) {
                                json.addProperty(pair[0], pair[1]);
                            }
                        }

                        // Type stays 0 when "type" is absent or not numeric. Type 0, like any type
                        // other than 1, 2 or 3, leaves isFail true and calls the fail listener.
                        int type = 0;
                        if (json.has("type")) {
                            try {
                                type = json.get("type").getAsInt();
                            } catch (NumberFormatException e) {
                                type = 0;
                            }
                        }
                        Console.INSTANCE.setEnabled(false);

                        boolean isFail = true;

                        switch (type) {
                            // Type 1 needs a non-empty "id". It sends a QUERY_TRIP_BY_QR_CODE
                            // request answered through CallbackSwitch index 0 and turns on the
                            // refresh indicator. Success is reported once the request is sent, not
                            // when the response arrives.
                            case 1: {
                                final String qrCodeId = json.has("id") ? json.get("id").getAsString() : null;
                                isFail = TextUtils.isEmpty(qrCodeId);
                                if (!isFail) {
                                    CallbackSwitch callback = new CallbackSwitch(barcodeParse, 0);
                                    TripConsole console = TripConsole.getInstance();
                                    String requestType = String.valueOf(type);
                                    RequestApi api = new RequestApi<>(barcodeParse.mActivity, POIInTripRequest.API_GET_SIMPLE,
                                            GetPoiInTripResult.class, callback);
                                    api.setBody(new GetPoiInTripRequest().setType(requestType).setQrCodeId(qrCodeId));
                                    api.request(ReqCode.QUERY_TRIP_BY_QR_CODE);
                                    console.notifySwipeRefreshLayout(true);
                                }
                                break;
                            }
                            case 2: {
                                // Type 2 always succeeds: Gson maps the pairs onto Barcode, q is
                                // URL-decoded, and cn gets its first character upper-cased before
                                // decoding, for example "paris%20x" becomes "Paris x". A
                                // one-character cn is decoded with its case unchanged.
                                AppParams.getInstance().setSearchSource("FROM_QR_CODE_VISION");
                                Barcode barcode = Result.GSON.fromJson(json, Barcode.class);
                                if (!TextUtils.isEmpty(barcode.q)) {
                                    barcode.q = Uri.decode(barcode.q);
                                }
                                String cn = barcode.cn;
                                if (!TextUtils.isEmpty(cn)) {
                                    barcode.cn = Uri.decode(cn.length() > 1
                                            ? cn.substring(0, 1).toUpperCase() + cn.substring(1) : cn);
                                }
                                Intent intent = new Intent(barcodeParse.mActivity, TripSearchAttractionsActivity.class)
                                        .putExtra("_IS_CLEAR_SELECTED_CITY_CACHE", true)
                                        .putExtra("QR_CODE_RESULT", barcode);
                                barcodeParse.mActivity.startActivity(intent);
                                isFail = false;
                                break;
                            }
                            // Type 3 needs a non-empty "id". A missing transportationType counts
                            // as 0 and opens TripPlansEditActivity. Only the value 8 takes the
                            // flight-search path, which also needs revision >= 0 and a non-empty
                            // fromPoi.
                            case 3: {
                                final String tripId = json.has("id") ? json.get("id").getAsString() : null;
                                isFail = TextUtils.isEmpty(tripId);
                                if (!isFail) {
                                    Intent intent;
                                    if ((json.has("transportationType") ? json.get("transportationType").getAsInt() : 0) != 8) {
                                        intent = new Intent()
                                                .setClass(barcodeParse.mActivity, TripPlansEditActivity.class)
                                                .putExtra("_TRIP_ID", tripId).putExtra("_IS_QRCODE", true);
                                    } else {
                                        int revision = json.has("revision") ? json.get("revision").getAsInt() : -1;
                                        String fromPoi = json.has("fromPoi") ? json.get("fromPoi").getAsString() : null;
                                        String toPoi = json.has("toPoi") ? json.get("toPoi").getAsString() : null;
                                        if (revision > -1 && !TextUtils.isEmpty(fromPoi)) {
                                            intent = new Intent()
                                                    .setClass(barcodeParse.mActivity, TripFlightSearchActivity.class)
                                                    .putExtra("_IS_QR_CODE", true).putExtra("revision", revision)
                                                    .putExtra("fromPoi", fromPoi).putExtra("toPoi", toPoi)
                                                    .putExtra("_TRIP_ID", tripId);
                                        } else {
                                            // With no intent nothing starts, yet isFail is already
                                            // false, so the success listener still runs.
                                            intent = null;
                                        }
                                    }
                                    if (intent != null) {
                                        barcodeParse.mActivity.startActivity(intent);
                                    }
                                }
                                break;
                            }
                        }

                        if (isFail) {
                            barcodeParse.mFailListener.onFail();
                        } else {
                            barcodeParse.mSuccessListener.onSuccess();
                        }
                    } else if (!TextUtils.isEmpty(bnbUserId) && barcodeParse.mActivity != null) {
                        final Context context = barcodeParse.mActivity;
                        context.startActivity(SocialUtil.profileIntent(context, new Author().setUserId(bnbUserId)));
                    }
                }
                break;
            case 146:
                if (resultCode == RESULT_OK) {
                    // A successful return on code 146 starts a new scan whose outcome reports to a
                    // BarcodeParseCallback.
                    new BarcodeParse(this).scanBarcode(new BarcodeParseCallback(this));
                }
                break;
        }

        if (requestFragmentClass != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(requestFragmentClass.getName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onTripsLoaded() {
        // Called back by MyTripFragment once trips have loaded, so SideMenuUtil checks for trip
        // updates only after the data exists.
        mSideMenuUtil.checkTripUpdates();
    }

    @Override
    public final void notifyNetworkStatus(int mode, int lastMode) {

        // Network callbacks can arrive while the activity is finishing or before the hint view is
        // bound, so both cases return early.
        if (isFinishing() || mOfflineModeHint == null) {
            return;
        }

        switch (mode) {
            case 0:
            case 1:

                // Mode 0 shows the switch-to-online text and fades the hint from alpha 1 to 0,
                // ending INVISIBLE. Mode 1 shows the switch-to-offline text and fades it in. Both
                // attach a click listener that switches mode.
                final boolean isOne = (mode == 0);

                mOfflineModeHint.setText(isOne ? R.string.snack_switch_to_online : R.string.snack_switch_to_offline);

                animateOfflineHint(isOne);

                mOfflineModeHint.setOnClickListener(modeSwitchOnClickListener(this, mode, null));

                break;
            case 2:
            case 3:

                // Modes 2 and 3 remove the switch listener. Mode 2 fades the hint out without
                // changing its text; mode 3 sets the offline hint text and fades it in.
                mOfflineModeHint.setOnClickListener(null);

                final boolean isOnline = (mode == 2);

                mOfflineModeHint.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                if (!isOnline) {
                    mOfflineModeHint.setText(R.string.hint_offline_mode);
                }

                if (!isFinishing()) {
                    animateOfflineHint(isOnline);
                }

                break;
        }
    }

    @Override
    public final void onUpdateReady() {
        // Readiness from ServicesSetting is handled as an enabled change, which may show the
        // campaign dialog and, on newer Android, request notification permission.
        onNotifyEnabledChanged(true);
    }

    @Override
    @OnClick({R.id.browserPOI, R.id.browserDiscover, R.id.browserMyTrips, R.id.browser_hotel, R.id.browser_more, R.id.browser_ai})
    public void onClick(View v) {

        // Any clicked view other than the My Trips tab hides the floating button, including
        // campaign and QR clicks.
        if (v.getId() != R.id.browserMyTrips && mAddBtn.isShown()) {
            mAddBtn.hide();
        }

        // The QR and campaign ids are not in the @OnClick list; they arrive through listeners set
        // elsewhere, such as CampaignDialog.setOnClickListener(this).
        switch (v.getId()) {
            case R.id.browserMyTrips:
            case R.id.browserPOI:
            case R.id.browserDiscover:
            case R.id.browser_more:
                makeStatusTransparent(R.color.transparent, true);
                mSideMenuUtil.onClick(v);
                break;
            case R.id.browser_ai:
                startActivity(new Intent(this, ChatGptTripActivity.class));
                break;
            case R.id.browser_hotel:
                mSideMenuUtil.onClick(v);
                break;
            case R.id.moreQrcode:
                BarcodeParse barcodeParse = new BarcodeParse(this);
                barcodeParse.scanBarcode(mBarcodeSuccessListener);
                break;
            case R.id.campaignClose:
                ga.trackResourceEvent(R.id.Campaign_D_Click_D_CampaignCloseButtonClick, null);
                break;
            case R.id.campaignItem:
            case R.id.campaignItemMoreInfo:

                // The clicked view's tag must hold a CampaignEvent. A null campaign, action or
                // intent just skips starting an activity, and the dialog is still dismissed and
                // the event tracked.
                CampaignEvent event = ((CampaignEvent) v.getTag());

                Campaign campaign = event.getCampaign();

                DiscoverSuggestionsResult.Extra extra = campaign == null ? null : campaign.action();

                Intent intent = extra == null ? null : extra.click(this);

                if (intent != null) {
                    startActivity(intent);
                }

                if (mCampaignDialog != null) {
                    mCampaignDialog.dismissAllowingStateLoss();
                }

                // Cleared so a later onNotifyEnabledChanged may show a campaign dialog again.
                mCampaignDialog = null;

                String id = null;

                if (campaign != null) {
                    id = campaign.id();
                }

                ga.trackResourceEvent(R.id.Campaign_D_Click_D_CampaignMoreButtonClick, id);

                break;
        }

        {
            // Only the My Trips, Discover and invitation ids map to analytics events; eventId
            // stays 0 for every other id and nothing is tracked.
            int eventId = 0;

            switch (v.getId()) {
                case R.id.browserMyTrips:
                    eventId = R.id.side_menu_D_Click_D_my_trip;
                    break;
                case R.id.browserDiscover:
                    eventId = R.id.Menu_D_Click_D_Discover;
                    break;
                case R.id.invitation:
                    eventId = R.id.side_menu_D_Click_D_invited;
                    break;
                default:
                    break;
            }

            if (eventId != 0) {
                Analytics.getInstance().trackResourceEvent(eventId, null);
            }
        }
    }

    public final ActionType getSideMenuActionType() {
        // Returns NONE while the side menu does not yet exist.
        return mSideMenuUtil == null ? ActionType.NONE : mSideMenuUtil.getActionType();
    }

    public final void updateInvitedBadge() {
        if (mSharedTripInvitedSize != null) {
            // INVISIBLE rather than GONE keeps the badge's layout space when it is hidden.
            mSharedTripInvitedSize
                    .setVisibility(AccountUtil.getInstance().isLogin()
                            && AppParams.getInstance().hasNewNotification()
                            ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mIsRegister) {
            final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
            instance.unregisterReceiver(mNotificationReceiver);
        }
        // Reset on every pause so the next onResume registers again.
        mIsRegister = false;
    }

    public final void openMyTrips() {

        final SideMenuUtil sideMenuUtil = mSideMenuUtil;
        if (sideMenuUtil == null) {
            return;
        }

        // SideMenuUtil.onClick acts on the view id, so a detached View carrying the My Trips id
        // stands in for a real tab click.
        final View v = new View(this);
        v.setId(R.id.browserMyTrips);

        sideMenuUtil.onClick(v);

        // The follow-up action (code 0) runs 650 ms later, after the tab switch has been
        // dispatched.
        Util.postDelayedOnMainThread(new DelayedActionRunnable(this, 0), 650L);
    }

    @Override
    public final Snackbar showSnackBar(int res, int duration) {
        // Anchored to the fragments panel. The snackbar is shown only when the network is
        // available, but it is returned in both cases.
        Snackbar snackBar = Snackbar.make(findViewById(R.id.main_activity_fragments_panel), res, duration);
        if (NetworkMgr.getInstance().isNetworkAvailable()) {
            snackBar.show();
        }
        return snackBar;
    }

    public final void animateOfflineHint(boolean isOnline) {

        if (mOfflineModeHint == null) {
            return;
        }

        final boolean isOne = isOnline;

        // isOnline true fades alpha from 1 to 0 and ends INVISIBLE; false fades from 0 to 1 and
        // stays VISIBLE. The start callback makes the view visible so a fade-out can be seen.
        ObjectAnimator fade = ObjectAnimator.ofFloat(mOfflineModeHint, "alpha", isOne ? 1F : 0F, isOne ? 0F : 1F);

        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (mOfflineModeHint != null) {
                    mOfflineModeHint.setVisibility(isOne ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mOfflineModeHint != null) {
                    mOfflineModeHint.setVisibility(View.VISIBLE);
                }
            }
        });

        fade.start();
    }

    @Override
    public final void onNotifyEnabledChanged(boolean changed) {

        // Shows a dialog only for a real change, while not finishing, when no campaign dialog is
        // current, and when the campaign list is non-empty.
        if (changed && !isFinishing() && mCampaignDialog == null) {

            final List<Campaign> campaigns = AppParams.getInstance().getCampaigns();

            if (campaigns != null &&
                    !campaigns.isEmpty()) {

                if (mCampaignDialog != null && (mCampaignDialog.isVisible() || mCampaignDialog.isAdded())) {
                    try {
                        mCampaignDialog.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                ga.trackResourceEvent(R.id.Campaign_D_Load_D_CampaignLoad, null);

                // Dismiss action code 1 runs through DismissHandler when the dialog closes. If
                // showIfCampaigns returns false it runs at once, and mCampaignDialog is set only
                // when the dialog was actually shown.
                final DelayedActionRunnable dismissCampaignDialog = new DelayedActionRunnable(this, 1);
                final CampaignDialog dialog = new CampaignDialog();
                dialog.setCampaigns(campaigns);
                dialog.setOnDismissListener(new DismissHandler(this, dismissCampaignDialog));
                dialog.setOnClickListener(this);

                if (!dialog.showIfCampaigns(getSupportFragmentManager())) {
                    dismissCampaignDialog.run();
                } else {
                    mCampaignDialog = dialog;
                }
            }
        }

        // This runs on every call, whatever happened in the campaign branch: on Android 13 and
        // later it requests POST_NOTIFICATIONS whenever it is not held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                mAskNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (mIsExitConfirm) {
            Util.sendCloseAiBroadcast(this);

            super.onBackPressed();
            // The journal promotion flag is set only on the confirmed exit path, after
            // super.onBackPressed.
            AppParams.getInstance().setShowJournalSharePromotionDialog(true);
        } else {
            showSnackBar(R.string.hint_app_exit, Snackbar.LENGTH_SHORT);
            // postDelayed returns true when the runnable is queued, which arms the confirmation.
            // After 2000 ms the runnable calls removeCallbacks on itself, which returns true while
            // the view is attached, so the flag is set back to false.
            mIsExitConfirm = mBottomMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setExitConfirm(MainActivity.this, !mBottomMenu.removeCallbacks(this));
                }
            }, 2000L);
        }
    }

    public static void returnToMyTripsOrScan(MainActivity main) {
        // On My Trips, clearing the selection first lets the re-click on the tab act as a fresh
        // selection; on any other tab the shared barcode success listener runs.
        if (main.mSideMenuUtil.getActionType() == ActionType.MY_TRIPS) {
            SideMenuUtil sideMenuUtil = main.mSideMenuUtil;
            sideMenuUtil.clearSelection();
            sideMenuUtil.onClick(main.findViewById(R.id.browserMyTrips));
        } else {
            main.mBarcodeSuccessListener.onSuccess();
        }
    }

    public static void restartMainActivity(OffLineActivity activity) {
        // CLEAR_TOP brings back an existing MainActivity instance if there is one; this activity
        // finishes and then broadcasts that the AI screen should close.
        activity.startActivity(new Intent().setClass(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
        Util.sendCloseAiBroadcast(activity);
    }

    /**
     * Non-static, so it can call updateInvitedBadge on the enclosing activity. The action is
     * checked again because onReceive also takes an intent argument.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && ACTION_HAS_NEW_NOTIFICATION.equals(action)) {
                    updateInvitedBadge();
                }
            }
        }
    }

    public static void clearCampaignDialogLater(MainActivity main, DelayedActionRunnable dismissCampaignDialogRunnable) {
        // Cleared right away so a new dialog may be shown; the dismiss action is posted to run 800
        // ms later.
        main.mCampaignDialog = null;
        Util.postDelayedOnMainThread(dismissCampaignDialogRunnable, 800L);
    }

    /**
     * Static write access to the private exit flag, used by the delayed runnable in onBackPressed.
     */
    public static void setExitConfirm(MainActivity main, boolean isExitConfirm) {
        main.mIsExitConfirm = isExitConfirm;
    }
}
