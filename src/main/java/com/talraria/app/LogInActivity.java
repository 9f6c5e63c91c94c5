/*
 * Runs the app's sign-in screen. onCreate registers the result launchers and then dispatches on
 * the SignOrder extra, sending the flow to signIn, to a sign-out sequence, or straight to
 * onQueryMember or handleLoginIntent. setupLoginButtons builds the provider buttons from the
 * configured login methods and the last remembered entry point, and onClick turns each tap into a
 * normal provider sign-in or, when that method is under maintenance, a verification flow.
 * onQueryMember checks the member's token expiry, renews it when it is close, and then routes to
 * the profile, invite or main screens. In proxy binding mode signIn hands the chosen account back
 * to the caller instead of logging in.
 */
package com.talraria.app;

import com.talraria.app.analytics.EventTracker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.primitives.Ints;

import com.facebook.login.LoginManager;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.EmailLoginDialogShowListener;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.GoogleLogInActivity;
import com.talraria.app.core.LoginCancelListener;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.XSignIn;
import com.talraria.app.core.YahooSignInDialog;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.marketing.MarketingInviteFriendsActivity;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.request.InstallationRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.RenewAccessTokenRequest;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.PersonalUtil;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.app.view.FollowController;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.util.Helper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import filter.ListFilter;

/**
 * Extends GoogleLogInActivity and receives member query results through onQueryMember. Most entry
 * paths only act when isTargetedAt confirms that the intent resolves to this class.
 */
public class LogInActivity extends GoogleLogInActivity
        implements PersonalUtil.OnQueryMemberListener {

    /**
     * Read by handleLoginIntent from an extra keyed by this enum's class name. When the extra is
     * missing, FORWARD_MAIN is used.
     */
    public enum LogInAction { FORWARD_MAIN, BACKWARD }

    /**
     * Extra key for a referral code. onQueryMember reads it from the launching intent and passes
     * it on to LoginProfileActivity, and proceedAfterReferral passes it to NewIntroActivity.
     */
    public static final String REFERRAL_CODE = "referral_code";
    public static final String PUT_AFR = "_PUT_AFR";

    /**
     * Used as both the preferences file name and the key inside it. The value is the index of the
     * last provider used (0, 1, 4 or 6), which setupLoginButtons turns back into an entry point.
     */
    private static final String LAST_LOGIN_ENTRY_POINT = "LastLoginEntryPoint";

    /**
     * Snapshot of the stored member taken in onCreate. When it is non-null and no sign order is
     * given, onCreate reports it straight to onQueryMember as a successful query.
     */
    private Member mMember;
    /**
     * Set by onQueryMember only when the token is valid; proceedAfterReferral reads it to decide
     * between NewIntroActivity and handleLoginIntent.
     */
    private String mReferralCode;
    /**
     * Launches VerifyCodeActivity from handleVerifyCodeResult, and its result goes to
     * handleFacebookBindResult. All four launchers are assigned in onCreate before super.onCreate,
     * as AndroidX requires that registration happen before the activity is started.
     */
    private ActivityResultLauncher<Intent> mFBVerifyCodeActivityResultLauncher;
    /**
     * Launches PersonalSettingsActivity from handleFacebookBindResult. Its result goes to the
     * LogInEntryCallback with code 4, which is the same callback handleFacebookBindResult falls
     * back to.
     */
    private ActivityResultLauncher<Intent> mFBAccountBindingActivityResultLauncher;
    /**
     * Launched by onClick with FBVerifyActivity when the tapped provider has maintenance entries.
     * Its result goes to the LogInEntryCallback with code 3.
     */
    private ActivityResultLauncher<Intent> mFBSendVerifyActivityResultLauncher;
    /**
     * Launches LoginProfileActivity for members flagged as registered. Its result goes to
     * mLoginProfileCallback.
     */
    private ActivityResultLauncher<Intent> mProfileActivityResultLauncher;
    /**
     * Created during field initialisation, so it already exists when onCreate registers
     * mProfileActivityResultLauncher.
     */
    private ActivityResultCallback<ActivityResult> mLoginProfileCallback = new LogInEntryCallback(this, 2);

    /**
     * Starts or completes a sign-in for the given entry point. Outside proxy mode, the four social
     * providers get the loading layout, a PersonalUtil login run with the account info, and the
     * entry point stored; any other entry point shows the login buttons and only stores the entry
     * point. In proxy binding mode it never logs in. With account info, it signs the provider SDK
     * out and returns the provider's index string and the info as RESULT_OK. Without info, it
     * simulates a tap on the button for the requested type.
     */
    @Override
    public final void signIn(FBLogInActivity.LoginEntryPoint entryPoint, String... signInAccountsInfo) {
        // The extra defaults to false, so ordinary launches take the non-proxy path.
        boolean fromProxyBindAccount = getIntent().getBooleanExtra("_PROXY_BINDING_ACCOUNT", false);
        int layout = fromProxyBindAccount ? R.layout.login : R.layout.logining;

        Class activityToFinish = null;

        // Any entry point other than the four social providers forces the button layout and leaves
        // activityToFinish null, so no PersonalUtil login runs further down.
        switch (entryPoint) {
            case Facebook:
            case Yahoo:
            case X:
            case Google:
                if (!fromProxyBindAccount) {
                    activityToFinish = MainActivity.class;
                }
                break;
            default:
                layout = R.layout.login;
                break;
        }

        // The layout must be set first, because setupLoginButtons looks up its progress bar and
        // containers in it.
        setContentView(layout);
        setupLoginButtons(layout);

        if (fromProxyBindAccount) {
            if (signInAccountsInfo != null && signInAccountsInfo.length != 0) {
                switch (entryPoint) {
                    case Facebook:
                        // Only the Facebook and Google SDK sessions are cleared after their info
                        // has been captured. Yahoo and X need no sign-out step here.
                        LoginManager.getInstance().logOut();
                        break;
                    case Google:
                        getGoogleSignInClient()
                                .signOut();
                        break;
                }

                setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra("_PROXY_BINDING_ACCOUNT_TYPE", entryPoint.getIndexString())
                                .putExtra("_PROXY_BINDING_ACCOUNT_RESULTS", signInAccountsInfo));
                finish();
            } else {
                // The type string uses the same provider indexes as setupLoginButtons: "0"
                // Facebook, "1" Google, "4" Yahoo, "6" X. An empty value becomes "-1", which
                // matches no case.
                String type = getIntent().getStringExtra("_PROXY_BINDING_ACCOUNT_TYPE");

                if (TextUtils.isEmpty(type)) {
                    type = "-1";
                }

                int view = 0;

                switch (type) {
                    case "0":
                        view = R.id.sign_in_facebook;
                        break;
                    case "1":
                        view = R.id.sign_in_google;
                        break;
                    case "4":
                        view = R.id.sign_in_yahoo;
                        break;
                    case "6":
                        view = R.id.sign_in_x;
                        break;
                }

                // The simulated click goes through onClick, so the offline check, the maintenance
                // check and click tracking apply exactly as they would for a real tap.
                findViewById(view)
                        .performClick();
            }
        } else {
            // activityToFinish is set only for the four social providers outside proxy mode. Here
            // it acts purely as the signal to run the login.
            if (activityToFinish != null) {
                new PersonalUtil(this, entryPoint)
                        .login(this, signInAccountsInfo);
            }
            // Stored even when no login ran, so the next button layout reflects this entry point.
            rememberLoginEntryPoint(entryPoint);
        }
    }

    /**
     * Shows the loading layout and, when an account is stored, sends a log-out request built from
     * that member's token and object id. The response is handled by LogInResultHandler with code
     * 0. With no stored account it only shows the spinner.
     */
    @Override
    public final void onLoginFinished() {
        setContentView(R.layout.logining);

        ((RouteLoadingView) findViewById(R.id.progressBar)).setLoading(true);

        final AccountUtil accountUtil = AccountUtil.getInstance();
        Member member = accountUtil.getAccount();

        if (member != null) {
            InstallationRequest loginRequest = new InstallationRequest()
                    .setToken(member.getToken())
                    .setParseMemberObjectId(member.getObjectId());

            RequestApi<Member> api = new RequestApi<>(LogInActivity.this, LoginRequest.API_LOG_OUT, loginRequest, Member.class, new LogInResultHandler(LogInActivity.this, 0));
            api.loadForReqCode(ReqCode.LogOut);
        }
    }

    /**
     * Acts only on the two known layouts. For the loading layout it starts the spinner. For the
     * login layout it builds the buttons in the order of AppParams.getLoginMethods. With a
     * remembered provider, that provider alone gets a rectangle and every other method gets a
     * circle. With none, Facebook and Google are rectangles and the rest are circles. For example,
     * methods [1,0,4,6] with last 4 give rect [Yahoo] and circles [Google, Facebook, X]. With no
     * last provider they give rect [Google, Facebook] and circles [Yahoo, X].
     */
    public final void setupLoginButtons(int layout) {
        boolean loading = layout == R.layout.logining;

        if (loading) {
            ((RouteLoadingView) findViewById(R.id.progressBar)).setLoading(true);
        } else {
            if (layout == R.layout.login) {
                EventTracker.track(R.id.Login_D_Load_D_LoginLoad, null);

                SharedPreferences sp = getSharedPreferences(LAST_LOGIN_ENTRY_POINT, Context.MODE_PRIVATE);
                FBLogInActivity.LoginEntryPoint none = FBLogInActivity.LoginEntryPoint.None;
                // A missing preference falls back to the None index.
                final int lastType = sp.getInt(LAST_LOGIN_ENTRY_POINT, none.getIndex());
                FBLogInActivity.LoginEntryPoint entryPoint;

                // Any stored index other than the four providers maps to None, which selects the
                // default layout.
                switch (lastType) {
                    case 0:
                        entryPoint = FBLogInActivity.LoginEntryPoint.Facebook;
                        break;
                    case 1:
                        entryPoint = FBLogInActivity.LoginEntryPoint.Google;
                        break;
                    case 4:
                        entryPoint = FBLogInActivity.LoginEntryPoint.Yahoo;
                        break;
                    case 6:
                        entryPoint = FBLogInActivity.LoginEntryPoint.X;
                        break;
                    default:
                        entryPoint = none;
                        break;
                }

                final LayoutInflater INFLATER = LayoutInflater.from(this);

                final int BUTTON_HEIGHT_40 = (int) Util.dpToPx(40.0F);
                final int ICON_SPAN_8 = (int) Util.dpToPx(8.0F);

                final AppParams app = AppParams.getInstance();

                // Keys are the login type indexes: 0 Facebook, 1 Google, 4 Yahoo, 6 X
                Map<Integer, LoginBtnAttrs> orders = new HashMap<>();
                // Constructor arguments, as read below: view id, card background colour, circle
                // background drawable, text colour, label string and icon.
                orders.put(1, new LoginBtnAttrs(R.id.sign_in_google, R.color.white, R.drawable.shape_circle_ripple_white, R.color.black, R.string.login_gmail_text, R.drawable.ic_google_mark));
                orders.put(0, new LoginBtnAttrs(R.id.sign_in_facebook, R.color.facebook_blue, R.drawable.shape_circle_ripple_facebook, R.color.white, R.string.login_facebook_text, R.drawable.ic_facebook_mark));
                orders.put(4, new LoginBtnAttrs(R.id.sign_in_yahoo, R.color.c5f01d1, R.drawable.shape_circle_ripple_yahoo, R.color.white, R.string.login_yahoo_text, R.drawable.ic_yahoo_mark));
                orders.put(6, new LoginBtnAttrs(R.id.sign_in_x, R.color.black, R.drawable.shape_circle_ripple_x, R.color.white, R.string.login_x_text, R.drawable.ic_x));

                List<LoginBtnAttrs> rectBtns = new ArrayList<>();
                List<LoginBtnAttrs> circleBtns = new ArrayList<>();

                // The configured list sets both which buttons exist and their order. The map above
                // only supplies how each one looks.
                List<Integer> methods = Ints.asList(app.getLoginMethods());

                if (entryPoint != none && !app.isLoginMethodEmpty()) {
                    // The last used login method gets the large button
                    for (int i=0; i<methods.size(); i++) {
                        Integer key = methods.get(i);
                        // Only the method whose index equals the remembered entry point goes to
                        // rectBtns. If that provider is not among the configured methods, every
                        // button becomes a circle.
                        List<LoginBtnAttrs> list = (key.intValue() == entryPoint.getIndex()) ? rectBtns : circleBtns;

                        list.add(orders.get(key));
                    }
                } else {
                    for (int i=0; i<methods.size(); i++) {
                        Integer key = methods.get(i);
                        int value = key;

                        // Without a remembered provider, indexes 0 (Facebook) and 1 (Google)
                        // become rectangles.
                        if (value != 0 && value != 1) {
                            circleBtns.add(orders.get(key));
                        } else {
                            rectBtns.add(orders.get(key));
                        }
                    }
                }

                final ViewGroup CONTAINER_RECT = (ViewGroup) findViewById(R.id.rectangleItems);

                if (!rectBtns.isEmpty()) {
                    for (int i=0; i<rectBtns.size(); i++) {
                        final LoginBtnAttrs LOGIN_BTN_ATTRS = rectBtns.get(i);

                        // Inflated without a parent; the layout params are supplied when the view
                        // is added below.
                        final View ITEM = INFLATER.inflate(R.layout.login_sign_in_item_rectangle, null);

                        CardView cardView = (CardView) ITEM;
                        cardView.setCardBackgroundColor(ContextCompat.getColor(this, LOGIN_BTN_ATTRS.bgColor));
                        cardView.setId(LOGIN_BTN_ATTRS.id);
                        cardView.setOnClickListener(this);

                        AppCompatTextView textView = (AppCompatTextView) cardView.findViewById(R.id.content);
                        textView.setText(LOGIN_BTN_ATTRS.string);
                        textView.setTextColor(ContextCompat.getColor(this, LOGIN_BTN_ATTRS.textColor));
                        textView.setCompoundDrawablesWithIntrinsicBounds(LOGIN_BTN_ATTRS.icon, 0, 0, 0);

                        // Each rectangle gets its own params: wrap-content width, 40dp height and
                        // a 16dp top margin.
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BUTTON_HEIGHT_40);
                        layoutParams.topMargin = (int) Util.dpToPx(16.0F);

                        // Inserting at index 0 reverses the list on screen. With rect [Google,
                        // Facebook], Facebook ends up above Google.
                        CONTAINER_RECT.addView(ITEM, 0, layoutParams);
                    }
                }

                if (!circleBtns.isEmpty()) {
                    final ViewGroup CONTAINER_CIRCLE = (ViewGroup) findViewById(R.id.circleItems);

                    // Every circle is 40dp by 40dp with an 8dp margin on all sides. Circles are
                    // appended, so they keep the list order.
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(BUTTON_HEIGHT_40, BUTTON_HEIGHT_40);
                    layoutParams.setMargins(ICON_SPAN_8, ICON_SPAN_8, ICON_SPAN_8, ICON_SPAN_8);

                    for (int i=0; i<circleBtns.size(); i++) {
                        final LoginBtnAttrs LOGIN_BTN_ATTRS = circleBtns.get(i);

                        final ShapeableImageView ITEM =
                                (ShapeableImageView) INFLATER.inflate(R.layout.login_sign_in_item_circle, null);

                        ITEM.setId(LOGIN_BTN_ATTRS.id);
                        ITEM.setImageResource(LOGIN_BTN_ATTRS.icon);
                        ITEM.setBackground(ContextCompat.getDrawable(this, LOGIN_BTN_ATTRS.circleBgDrawable));

                        // Circle and rectangle buttons both route taps to onClick, which
                        // dispatches on the view id assigned from the map.
                        ITEM.setOnClickListener(this);
                        CONTAINER_CIRCLE.addView(ITEM, layoutParams);
                    }
                }

                // The agreement view is handled in onClick's "-1" branch, where it opens the
                // privacy policy.
                findViewById(R.id.userAgreement)
                        .setOnClickListener(this);
            }
        }
    }

    /**
     * Resolves the intent and returns true only when the resolved component is in the app package
     * and names this runtime class. When nothing resolves, pkg is null, so the equals check is
     * false and the && stops before getClassName is called.
     */
    public final boolean isTargetedAt(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        String pkg = component == null ? null : component.getPackageName();
        return "com.talraria.app".equals(pkg) && component.getClassName().equals(getClass().getName());
    }

    /**
     * Resets to the button layout. onCancel and a failed member query both use it.
     */
    public final void showLoginView() {
        setContentView(R.layout.login);
        setupLoginButtons(R.layout.login);

        makeStatusTransparent(true);
    }

    /**
     * Does nothing unless the intent targets this activity. It works on a package-pinned copy of
     * the intent, so the original's extras travel forward. FORWARD_MAIN opens the intro or main
     * screen as a fresh task and finishes. BACKWARD shows a success toast and returns the copy to
     * the caller as RESULT_OK.
     */
    public final void handleLoginIntent(Intent intent) {
        boolean isTargetedAt = isTargetedAt(intent);

        if (isTargetedAt) {
            final Intent NEW_INTENT = new Intent(intent);
            NEW_INTENT.setPackage("com.talraria.app");

            Serializable action = intent.getSerializableExtra(LogInAction.class.getName());

            if (action == null) {
                action = LogInAction.FORWARD_MAIN;
            }

            switch ((LogInAction) action) {
                case FORWARD_MAIN: {
                    SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    boolean isFirstLaunch = sp.getBoolean(NewIntroActivity.KEY, false);
                    // When the NewIntroActivity.KEY flag is absent it reads as false, which sends
                    // the user to NewIntroActivity; only a stored true skips straight to
                    // MainActivity.
                    Class<? extends Activity> splash = !isFirstLaunch ? NewIntroActivity.class : MainActivity.class;

                    // setFlags replaces any flags copied from the original intent. NEW_TASK
                    // together with CLEAR_TASK then makes the chosen screen the root of a new
                    // task.
                    NEW_INTENT.setComponent(new ComponentName(this, splash))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(NEW_INTENT);
                    finish();
                }
                break;
                case BACKWARD: {
                    Toast.makeText(this, R.string._sign_in_success, Toast.LENGTH_LONG).show();

                    // The result intent is the copy, so the caller receives every extra it
                    // originally passed in.
                    setResult(Activity.RESULT_OK, NEW_INTENT);
                    supportFinishAfterTransition();
                }
                break;
            }
        }
    }

    /**
     * Records the entry point through recordEntryPoint and also persists its index, which
     * setupLoginButtons uses to choose the large button. apply writes asynchronously.
     */
    public final void rememberLoginEntryPoint(FBLogInActivity.LoginEntryPoint entryPoint) {
        recordEntryPoint(entryPoint);

        getSharedPreferences(LAST_LOGIN_ENTRY_POINT, Context.MODE_PRIVATE)
                .edit()
                .putInt(LAST_LOGIN_ENTRY_POINT, entryPoint.getIndex())
                .apply();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it. The
     * action string distinguishes log-in from log-out.
     */
    public final void broadcastLoginState(boolean lastLoginState) {
        final Intent INTENT =
                new Intent()
                        .setPackage("com.talraria.app")
                        .setAction(lastLoginState ? "Action_com.talraria.app_Log_In" : "Action_com.talraria.app_Log_Out");
        LocalBroadcastManager.getInstance(this).sendBroadcast(INTENT);
    }

    /**
     * Returns the maintenance entries whose login type matches the given type, as a new list. When
     * no maintenance list is configured it returns an empty list, so callers test isEmpty rather
     * than null.
     */
    public static ArrayList<LoginMethodMaintenance> queryLoginMethodMaintenance(String type) {
        List<LoginMethodMaintenance> list = AppParams.getInstance().getLoginMethodMaintenance();

        if (list == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(
                ListFilter.filter(list,
                        new LoginTypeFilter(type)));
    }

    /**
     * The isCached flag is true when no referral code is held. With a code, the activity opens
     * NewIntroActivity carrying the code and finishes. Without one, it falls back to
     * handleLoginIntent on the launching intent.
     */
    public static void proceedAfterReferral(LogInActivity logInActivity) {
        boolean isCached = TextUtils.isEmpty(logInActivity.mReferralCode);

        if (!isCached) {
            logInActivity.startActivity(new Intent()
                    .setComponent(new ComponentName(logInActivity, NewIntroActivity.class))
                    .setPackage("com.talraria.app")
                    .putExtra(LogInActivity.REFERRAL_CODE, logInActivity.mReferralCode)
            );

            logInActivity.supportFinishAfterTransition();
            return;
        }

        logInActivity.handleLoginIntent(logInActivity.getIntent());
    }

    /**
     * After the parent's cancel handling, the buttons are shown again and the recorded entry point
     * is reset to None. The stored last-provider preference is left unchanged.
     */
    @Override
    public final void onCancel() {
        super.onCancel();

        showLoginView();
        recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);
    }

    /**
     * In forced offline mode a tap only shows a snackbar and is not tracked. Otherwise, a provider
     * tap is first checked against maintenance entries. When entries exist for that provider, the
     * first entry's message is toasted and FBVerifyActivity is launched in place of the normal
     * sign-in. After either path, clicks on the four provider buttons are tracked.
     */
    @Override
    public void onClick(View v) {
        if (NetworkMgr.getInstance().isForceOfflineMode()) {
            Snackbar.make(v, R.string.force_service_unavailable_text, Snackbar.LENGTH_LONG).show();
            return;
        }

        final int V_ID = v.getId();
        final AppParams appParams = AppParams.getInstance();
        // "-1" is the sentinel for a normal sign-in. Any other value means a maintenance flow is
        // required.
        String type = "-1";

        List<LoginMethodMaintenance> maintenances = appParams.getLoginMethodMaintenance();

        // Without a configured maintenance list, type stays "-1" for every view.
        if (maintenances != null) {
            switch (V_ID) {
                case R.id.sign_in_facebook:
                    type = LoginRequest.LoginType.FACEBOOK;
                    break;
                case R.id.sign_in_google:
                    type = LoginRequest.LoginType.Google;
                    break;
                case R.id.sign_in_yahoo:
                    type = LoginRequest.LoginType.Yahoo;
                    break;
                case R.id.sign_in_x:
                    type = LoginRequest.LoginType.Twitter;
                    break;
            }

            if (!"-1".equals(type)) {
                maintenances = queryLoginMethodMaintenance(type);

                // A provider with no matching entries goes back to "-1", which gives a normal
                // sign-in.
                if (maintenances.isEmpty()) {
                    type = "-1";
                }

                boolean handleNone = "-1".equals(type);

                // The login method is under maintenance
                if (!handleNone) {
                    // Only the first matching entry's message is shown, in the app's configured
                    // language.
                    Toast.makeText(this, maintenances.get(0).message(appParams.getLanguage()), Toast.LENGTH_LONG).show();
                }
            }
        }

        if ("-1".equals(type)) {
            switch (v.getId()) {
                case R.id.userAgreement:
                    Util.openCustomTab(this, "https://www.trip-planner.example/privacy-policy");
                    break;
                case R.id.sign_in_x:
                    // X and Yahoo are handled here with LogInEntryCallback codes 1 and 0.
                    // Facebook, Google and any other view go to super.onClick.
                    new XSignIn(new LogInEntryCallback(this, 1))
                            .signIn(this);
                    break;
                case R.id.sign_in_yahoo:
                    final LogInEntryCallback callback = new LogInEntryCallback(this, 0);

                    YahooSignInDialog dialog = new YahooSignInDialog();
                    dialog.setCallback(callback);
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        } else {
            // Reached only when the tapped provider has maintenance entries. The LoginType string
            // travels in the "type" extra, and the result comes back to the LogInEntryCallback
            // with code 3.
            Intent intent = new Intent(LogInActivity.this, FBVerifyActivity.class)
                    .putExtra("type", type);

            mFBSendVerifyActivityResultLauncher.launch(intent);
        }

        // 0 means the view is not a provider button, so no event is sent. The agreement link is
        // therefore never tracked.
        int eventId = 0;

        switch (V_ID) {
            case R.id.sign_in_facebook: eventId = R.id.Login_D_Click_D_LoginClick_0; break;
            case R.id.sign_in_google: eventId = R.id.Login_D_Click_D_LoginClick_1; break;
            case R.id.sign_in_yahoo: eventId = R.id.Login_D_Click_D_LoginClick_4; break;
            case R.id.sign_in_x: eventId = R.id.Login_D_Click_D_LoginClick_6; break;
        }

        if (eventId != 0) {
            EventTracker.track(eventId, null);
        }
    }

    /**
     * Asks for an email address in a dialog during a provider login. It returns early when the
     * tradeMark view is absent from the current layout or the activity is finishing. The positive
     * button gets no listener of its own. The show listener receives the dialog, both input views,
     * the login info, the entry point and the cancel listener, while the cancel listener handles
     * the negative button.
     */
    @Override
    public final void onQueryEntryPoint(FBLogInActivity.LoginEntryPoint entryPoint, LoginRequest fbLoginInfo) {
        View view = $(R.id.tradeMark);

        if (view == null || isFinishing()) {
            return;
        }

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_fill_in_content, null);

        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.text_input_layout_content);
        TextInputEditText textInputEditText = (TextInputEditText) v.findViewById(R.id.edit_text_content);

        LoginCancelListener loginCancelListener = new LoginCancelListener(this);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.login_facebook_popup_email_title);
        builder.setView(v);
        builder.setPositiveButton(R.string._done, null);
        builder.setNegativeButton(R.string._cancel, loginCancelListener);

        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new EmailLoginDialogShowListener(this, dialog, textInputEditText, textInputLayout, fbLoginInfo, entryPoint, loginCancelListener));
        dialog.show();
    }

    /**
     * Order matters here: the launchers are registered and setStopFbLogin is called before
     * super.onCreate, and the layout is set after it. Then, for intents aimed at this activity,
     * the SignOrder extra picks the path: Signin calls signIn, Signout clears follow data and logs
     * out, and anything else reuses the stored member or forwards the intent.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        mFBSendVerifyActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LogInEntryCallback(this, 3));

        final LogInEntryCallback bindCallback = new LogInEntryCallback(this, 4);

        mFBVerifyCodeActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleFacebookBindResult(this, bindCallback, result));

        mFBAccountBindingActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), bindCallback);

        mProfileActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mLoginProfileCallback);

        makeStatusTransparent(true);

        if (GpsSettingsUtil.shouldCheckGpsSettings(this)) {
            GpsSettingsUtil gpsSettingsUtil = new GpsSettingsUtil();
            // The GPS check runs with no callback, so its outcome is not acted on here.
            gpsSettingsUtil.setCallback(null);
            gpsSettingsUtil.checkGpsSettings(this, 0);
        }

        // Service settings are refreshed only when member() returns null and no valid web token is
        // held.
        if (member() == null) {
            if (TextUtils.isEmpty(AppParams.getInstance().getValidWebToken())) {
                ServicesSetting.getInstance().refreshSettings(this, null);
            }
        }

        if (member() != null) {
            new GetUserInfo(this)
                    .requestUserInfo(new EmptyUserInfoCallback());
        }

        PoiBank.instance().auth(5);

        mMember = AccountUtil.getInstance().getMember();
        FBLogInActivity.LoginEntryPoint entryPoint = FBLogInActivity.getEntryPoint(this);
        boolean sessionAvailable = mMember != null;

        // Without a stored member, only the Facebook and None entry points leave the flag false.
        // For example, no member with Google gives true, while no member with Facebook gives
        // false.
        if (!sessionAvailable) {
            switch (entryPoint) {
                case Facebook:
                case None:
                    sessionAvailable = false;
                    break;
                default:
                    sessionAvailable = true;
                    break;
            }
        }

        // Called ahead of super.onCreate, so the flag is already set when the parent's onCreate
        // runs.
        setStopFbLogin(sessionAvailable);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logining);

        // The spinner in the loading layout stays hidden until a flow turns it on.
        View view = $(R.id.progressBar);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        boolean isTargetedAt = isTargetedAt(intent);

        if (isTargetedAt) {
            Serializable signOrder = intent.getSerializableExtra(FBLogInActivity.SignOrder.class.getName());

            // A missing extra is treated as None, which takes the default branch.
            if (signOrder == null) {
                signOrder = FBLogInActivity.SignOrder.None;
            }

            switch (((FBLogInActivity.SignOrder) signOrder)) {
                case Signin:
                    signIn(entryPoint);
                    break;
                case Signout: {
                    FollowController.getInstance()
                            .clear();

                    // Yahoo, X and every other non-Google entry point share the same steps: send
                    // the log-out request and reset the entry point. Google instead goes through
                    // signOutGoogle.
                    switch (entryPoint) {
                        case Yahoo:
                        case X:
                            onLoginFinished();
                            recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);
                            break;
                        case Google:
                            signOutGoogle();
                            break;
                        default:
                            onLoginFinished();
                            recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);
                            break;
                    }

                    // The Facebook SDK is logged out for every entry point in the sign-out branch.
                    LoginManager.getInstance()
                            .logOut();
                }
                break;
                default: {
                    if (mMember != null) {
                        onQueryMember(true, mMember);
                    } else {
                        // The activity's own intent is rewritten, so any later read of getIntent
                        // sees None instead of the original order.
                        intent.putExtra(FBLogInActivity.SignOrder.class.getName(), FBLogInActivity.SignOrder.None);
                        recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);
                        handleLoginIntent(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Does nothing unless the activity's intent targets this class, and broadcasts the query
     * outcome first. On success it stores the member, starts follow-data loading, reports user
     * details to Crashlytics and Analytics, and checks token expiry before routing. A valid token
     * sends a registered member to the profile screen, a member with no referral code on through
     * handleLoginIntent, and a member with a code to the invite screen. An invalid or missing
     * token relaunches the sign-out flow. A failed query shows the buttons again with a message.
     */
    @Override
    public final void onQueryMember(boolean success, Member member) {
        if (isTargetedAt(getIntent()) ==  false) {
            return;
        }

        broadcastLoginState(success);

        if (success) {
            boolean registered;
            boolean tokenValid;

            if (member != null) {
                registered = member.isRegistered();

                GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
                int availability = googleApi.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                // 0 is the Play services success code. On any other code the user is prompted to
                // make Play services available, and the messaging token is not requested.
                if (availability != 0) {
                    googleApi.makeGooglePlayServicesAvailable(this);
                } else {
                    FirebaseMessaging.getInstance()
                            .getToken()
                            .addOnCompleteListener(new TaskCompleteHandler(this, member, 0));
                }

                AccountUtil.getInstance().setMember(member);

                FollowController.getInstance()
                        .loadInitialData(this);

                // If the date is blank the token counts as invalid. Otherwise the date is parsed
                // with the pattern first and, on failure, as epoch milliseconds. When both fail,
                // expiredMillis stays equal to nowMillis, so now < expiry is false and the token
                // counts as invalid.
                String EXPIRED_DATE = member.getValidDate();

                if (!TextUtils.isEmpty(EXPIRED_DATE)) {
                    long nowMillis = System.currentTimeMillis();
                    final long ONE_HOUR = 60 * 60 * 1000L;
                    // Ten days equals 864,000,000 ms.
                    final long TEN_DAYS = ONE_HOUR * 24 * 10;

                    long expiredMillis = nowMillis;

                    try {
                        TimeZone utc = Util.UTC;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                        Date expiredDate = sdf.parse(EXPIRED_DATE);

                        if (expiredDate != null) {
                            expiredMillis = expiredDate.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        try {
                            expiredMillis = Long.parseLong(EXPIRED_DATE);
                        } catch (NumberFormatException nf) {
                            nf.printStackTrace();
                        }
                    }

                    tokenValid = nowMillis < expiredMillis;
                    // Renew the access token when it expires within ten days
                    boolean renew = tokenValid && (nowMillis + TEN_DAYS) > expiredMillis;

                    if (renew) {
                        RenewAccessTokenRequest request = new RenewAccessTokenRequest(member);
                        // The renewal is sent without a result handler, and routing below does not
                        // wait for it.
                        new RequestApi<>(this, RenewAccessTokenRequest.API, request, RenewAccessTokenRequest.class).loadForReqCode(ReqCode.RENEW_ACCESS_TOKEN);
                    }
                } else {
                    tokenValid = false;
                }

                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setUserId(member.getObjectId());
                // The user name key joins the pseudo device id and the URL-decoded member name
                // with a slash.
                crashlytics.setCustomKey("UserName", Helper.getUniquePsuedoID(this)
                        + "/"
                        + Uri.decode(Util.getMemberName(member)));
                crashlytics.setCustomKey("UserEmail", member.getEmail());
                // The start time uses the same pattern as the expiry date, formatted in the
                // device's default time zone.
                crashlytics.setCustomKey("Trace startTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis())));
                crashlytics.setCustomKey("language", AppParams.getInstance().getLanguage());

                Analytics a = Analytics.getInstance();
                a.setUserProperties(member);
            } else {
                registered = false;
                tokenValid = false;
            }

            // A successful query with a null member also lands in the else branch, because
            // tokenValid was set to false above.
            if (tokenValid) {
                mReferralCode = getIntent().getStringExtra(LogInActivity.REFERRAL_CODE);
                if (registered) {
                    Intent i = new Intent()
                            .setPackage("com.talraria.app")
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setComponent(new ComponentName(this, LoginProfileActivity.class))
                            .putExtra(LogInActivity.REFERRAL_CODE, mReferralCode);
                    mProfileActivityResultLauncher.launch(i);
                    // The registered flag is cleared and saved right after the profile screen is
                    // launched, so the stored member no longer carries it.
                    member.setRegister(false).SAVE();
                } else if (TextUtils.isEmpty(mReferralCode)) {
                    handleLoginIntent(getIntent());

                } else {
                    final Intent intent = new Intent()
                            .setPackage("com.talraria.app")
                            .setComponent(new ComponentName(this, MarketingInviteFriendsActivity.class))
                            .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);

                    startActivity(intent);
                    supportFinishAfterTransition();
                }
            } else {
                FollowController.getInstance().clear();
                broadcastLoginState(false);
                // A Facebook entry point maps to Signout in relaunchLogIn, which also finishes the
                // task's activities. -1 is non-zero, so it is passed on as the "AFR" extra.
                relaunchLogIn(this, FBLogInActivity.LoginEntryPoint.Facebook, -1);

                finish();
            }
        } else {
            showLoginView();

            View view = $(R.id.tradeMark);
            if (view != null) {
                int msgRes = R.string.login_fail;
                AppParams a = AppParams.getInstance();
                // Without a valid web token the failure is reported as a connection error, and
                // service settings are refreshed for the next attempt.
                if (TextUtils.isEmpty(a.getValidWebToken())) {
                    msgRes = R.string._connection_error_please_try_again;
                    ServicesSetting.getInstance()
                            .refreshSettings(this, null);
                }

                Snackbar.make(view, msgRes, Snackbar.LENGTH_LONG).show();
            }
        }

        // Runs after every outcome except the early return for intents aimed elsewhere.
        Event.getInstance().refresh();
    }

    /**
     * Modifies and returns the given intent, keeping its extras, or a new one when null, pinned to
     * this package and class.
     */
    public static Intent newLogInIntent(Context context, Intent origin) {
        if (origin == null) {
            origin = new Intent();
        }
        return origin.setPackage("com.talraria.app")
                .setComponent(new ComponentName(context, LogInActivity.class));
    }

    /**
     * Combines BACKWARD with Signin. The new activity signs in through signIn, and after the
     * member query, handleLoginIntent returns RESULT_OK to the caller instead of opening the main
     * screen.
     */
    public static Intent newBackwardIntent(Context context, Intent origin) {
        return newLogInIntent(context, origin)
                .putExtra(LogInAction.class.getName(), LogInAction.BACKWARD)
                .putExtra(FBLogInActivity.SignOrder.class.getName(), FBLogInActivity.SignOrder.Signin);
    }

    /**
     * The order is Signin by default and Signout for a null entry point or any of the four social
     * providers. For example, Facebook gives Signout and None gives Signin. Nothing is started
     * when the activity is null or reports a different package name. "AFR" is added only when
     * non-zero.
     */
    public static void relaunchLogIn(FragmentActivity activity, FBLogInActivity.LoginEntryPoint entryPoint, int afr) {
        FBLogInActivity.SignOrder order = FBLogInActivity.SignOrder.Signin;

        if (entryPoint == null) {
            order = FBLogInActivity.SignOrder.Signout;
        } else {
            switch (entryPoint) {
                case Facebook:
                case Google:
                case Yahoo:
                case X:
                    order = FBLogInActivity.SignOrder.Signout;
                    break;
            }
        }

        if (activity == null || "com.talraria.app".equals(activity.getPackageName()) == false) {
            return;
        }

        Intent intent = new Intent()
                .setPackage("com.talraria.app")
                .setComponent(new ComponentName(activity, LogInActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(FBLogInActivity.SignOrder.class.getName(), order);

        if (afr != 0) {
            intent.putExtra("AFR", afr);
        }

        ContextCompat.startActivity(activity, intent, null);

        if (order == FBLogInActivity.SignOrder.Signout) {
            try {
                // A sign-out relaunch also finishes this activity and those below it in the task
                // that share its affinity. An IllegalStateException is printed and ignored.
                activity.finishAffinity();
            } catch (IllegalStateException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * On RESULT_OK with data, the returned intent is retargeted to VerifyCodeActivity and launched
     * through the verify-code launcher, so that screen's result reaches handleFacebookBindResult.
     * A cancelled result or one without data does nothing.
     */
    public static void handleVerifyCodeResult(LogInActivity activity, androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();

            if (data != null) {
                activity.mFBVerifyCodeActivityResultLauncher
                        .launch(
                                data.setClass(
                                        activity,
                                        VerifyCodeActivity.class));
            }
        }
    }

    /**
     * Looks up the Facebook ("0") maintenance entries and uses only the first. When that entry
     * requires binding and the result is RESULT_OK with data, it remembers Facebook as the entry
     * point, stores the returned member and continues to PersonalSettingsActivity with "_Contents"
     * {5, 6}. That screen's result also reaches bindCallback.
     */
    public static void handleFacebookBindResult(LogInActivity activity, LogInEntryCallback facebookBindCallback, androidx.activity.result.ActivityResult result) {
        List<LoginMethodMaintenance> facebookMaintenance = queryLoginMethodMaintenance("0");
        LoginMethodMaintenance maintenance = facebookMaintenance.isEmpty() ? null : facebookMaintenance.get(0);

        if (maintenance != null && maintenance.isBind()) {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    activity.rememberLoginEntryPoint(FBLogInActivity.LoginEntryPoint.Facebook);

                    // The member comes from the VerifyCodeActivity.RESULT extra of the returned
                    // intent, and the same intent, retargeted, is then launched.
                    Member member = data.getParcelableExtra(VerifyCodeActivity.RESULT);
                    AccountUtil.getInstance()
                            .setMember(member);
                    Intent intent = data
                            .setClass(
                                    activity,
                                    PersonalSettingsActivity.class)
                            .putExtra("_Contents", new int[] {
                                    5, 6 }
                            );
                    activity.mFBAccountBindingActivityResultLauncher.launch(intent);
                }
            }
        } else {
            // When there is no binding maintenance entry, the result bypasses the settings step
            // and goes straight to the callback.
            facebookBindCallback.onActivityResult(result);
        }
    }
}
