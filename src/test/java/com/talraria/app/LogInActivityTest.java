package com.talraria.app;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.stub.StandInServer;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The start and sign-in: launcher, intro, Yahoo sign-in with the email dialog, signed-in start, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        // Robolectric keeps static state between tests; a new process starts with no member.
        AccountUtil.getInstance().setMember(null);
        com.talraria.app.personal.SignedInAccess.freshWriteQueue();
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.drainWrites();
        // The Facebook SDK keeps its token in static state too: the next start is signed out of Facebook.
        com.facebook.login.LoginManager.getInstance().logOut();
        server.stop();
    }

    @Test
    public void firstStartAsksForSettingsAndShowsTheIntro() {
        LogInActivity login = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Intent next = nextScreen(login);
        assertEquals(NewIntroActivity.class.getName(), next.getComponent().getClassName());
        await(() -> !server.received("/api/init").isEmpty());
    }

    @Test
    public void yahooSignInAsksForTheEmailAndSignsIn() {
        // The new Yahoo user has no email: the server answers 600 and the app asks for one.
        signInWithEmailDialog("ann@example.com");
        assertEquals(2, server.received("/api/login").size());
        assertEquals("ann@example.com", server.last("/api/login").json.get("customEmail").getAsString());
        assertNotNull(server.accountByEmail("ann@example.com"));
    }

    @Test
    public void theNextStartRestoresTheMemberAndGoesHome() {
        signInWithEmailDialog("bob@example.com");
        // The next process start: AccountUtil reads the stored member back, and the intro was seen.
        AccountUtil.getInstance().setMember(null);
        AccountUtil.getInstance().initialize(AppParams.getInstance());
        assertEquals(server.accountByEmail("bob@example.com").id, AccountUtil.getInstance().getMember().getObjectId());
        AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(NewIntroActivity.KEY, true).commit();
        LogInActivity login = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        await(() -> nextScreenName(login).equals(MainActivity.class.getName()));
    }

    @Test
    public void signOutTellsTheServerAndDropsTheMember() {
        signInWithEmailDialog("cy@example.com");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogInActivity.relaunchLogIn(caller, FBLogInActivity.LoginEntryPoint.Yahoo, -1);
        launch(shadowOf(caller).getNextStartedActivity());
        await(() -> !server.received("/api/logout").isEmpty());
        await(() -> AccountUtil.getInstance().getMember() == null);
        assertTrue(com.talraria.core.cipher.db.SugarRecord.listAll(com.talraria.app.request.Member.class).isEmpty());
    }

    private LogInActivity signInWithEmailDialog(String email) {
        LogInActivity login = signInWithYahoo("code-" + email);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) awaitDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_content)).setText(email);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> AccountUtil.getInstance().getMember() != null);
        await(() -> !com.talraria.core.cipher.db.SugarRecord.listAll(com.talraria.app.request.Member.class).isEmpty());
        return login;
    }

    @Test
    public void aNewMembersFirstSignInOpensTheProfileSetupAndSavesTheNickname() {
        LoginProfileActivity setup = profileSetupAfterFirstSignIn("dee@example.com");
        ((android.widget.EditText) setup.findViewById(R.id.input)).setText("Dee");
        setup.findViewById(R.id.start).performClick();
        com.talraria.app.personal.SignedInAccess.await(setup::isFinishing);
        assertEquals("1", server.last("/api/updateFirstLogin").json.get("action").getAsString());
        assertEquals("Dee", server.accountByEmail("dee@example.com").nickname);
        assertEquals("Dee", AccountUtil.getInstance().getMember().nickName());
    }

    @Test
    public void googleSignInSendsTheAccountOfTheSignInScreenToTheServer() {
        LogInActivity login = loginScreen();
        login.findViewById(R.id.sign_in_google).performClick();
        Intent signInScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        // The Google sign-in screen's part: it saves the chosen account on the device and returns it.
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(
                "g-1001", "id-token-1001", "gia@example.com", "Gia Lee", "Gia", "Lee", null, Long.MAX_VALUE / 2000, "g-1001", new java.util.HashSet<>());
        com.google.android.gms.auth.api.signin.internal.Storage.getInstance(login)
                .saveDefaultGoogleSignInAccount(account, com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN);
        shadowOf(login).receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        com.talraria.app.personal.SignedInAccess.await(() -> AccountUtil.getInstance().getMember() != null);
        StandInServer.Received sent = server.last("/api/login");
        assertEquals("1", sent.json.get("loginType").getAsString());
        assertEquals("g-1001", sent.json.get("uid").getAsString());
        assertEquals("Gia", server.accountByEmail("gia@example.com").firstName);
        assertEquals(server.accountByEmail("gia@example.com").id, AccountUtil.getInstance().getMember().getObjectId());
    }

    @Test
    public void facebookSignInAsksFacebookWhoTheTokenIsAndSignsInWithIt() {
        LogInActivity login = loginScreen();
        ShadowActivity.IntentForResult facebook = facebookLogin(login);
        // Facebook's login screen's part: the user allows, and it returns the token for the permissions asked.
        LoginClient.Request request = facebookRequest(facebook);
        com.facebook.AccessToken token = new com.facebook.AccessToken("fb-token-31", request.getApplicationId(), "fb-user-31",
                request.getPermissions(), null, null, com.facebook.AccessTokenSource.WEB_VIEW, null, null, null);
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        await(() -> AccountUtil.getInstance().getMember() != null);
        // The uid and email are Facebook's answer for the token (the stand-in's "me").
        StandInServer.Received sent = server.last("/api/login");
        assertEquals("0", sent.json.get("loginType").getAsString());
        assertEquals("fb-token-31", sent.json.get("token").getAsString());
        assertEquals(server.accountByEmail(sent.json.get("email").getAsString()).id, AccountUtil.getInstance().getMember().getObjectId());
        await(() -> !com.talraria.core.cipher.db.SugarRecord.listAll(com.talraria.app.request.Member.class).isEmpty());
    }

    @Test
    public void aCancelledFacebookSignInSendsNothing() {
        LogInActivity login = loginScreen();
        ShadowActivity.IntentForResult facebook = facebookLogin(login);
        // Facebook's login screen's part: the user backs out.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createCancelResult(facebookRequest(facebook), "User canceled log in.")));
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.hint_it_need_recognize_user_via_email), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().stream().noneMatch(r -> r.path.equals("/api/login") || r.path.endsWith("/me")));
        assertNull(AccountUtil.getInstance().getMember());
    }

    /** Clicks the Facebook button: the SDK starts Facebook's own login screen. */
    private static ShadowActivity.IntentForResult facebookLogin(LogInActivity login) {
        login.findViewById(R.id.sign_in_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(com.facebook.FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        return facebook;
    }

    /** The login request that Facebook's login screen is given. */
    private static LoginClient.Request facebookRequest(ShadowActivity.IntentForResult facebook) {
        return facebook.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
    }

    @Test
    public void xSignInOpensTheXPageAndSignsInWithItsVerifiedToken() {
        LogInActivity login = loginScreen();
        login.findViewById(R.id.sign_in_x).performClick();
        com.talraria.app.personal.SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return login.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.talraria.app.core.TwitterSignInDialog);
        });
        DialogFragment x = (DialogFragment) login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.talraria.app.core.TwitterSignInDialog).findFirst().get();
        WebView page = x.getDialog().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.x.example/oauth/authorize"));
        // The X page's part: once the user allows, it redirects with the token and its verifier.
        Uri redirect = Uri.parse("https://www.app.example/x?oauth_token=tok-77&oauth_verifier=ver-77");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        // X gives no email: the server answers 600 and the app asks for one.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) awaitDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_content)).setText("xena@example.com");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.talraria.app.personal.SignedInAccess.await(() -> AccountUtil.getInstance().getMember() != null);
        StandInServer.Received first = server.received("/api/login").get(0);
        assertEquals("6", first.json.get("loginType").getAsString());
        assertEquals("ver-77", first.json.get("twitterVerifier").getAsString());
        assertTrue(first.json.get("twitterSecret").getAsString().startsWith("x-key-"));
        assertEquals("6", server.accountByEmail("xena@example.com").loginType);
    }

    @Test
    public void anAvatarPickedAndCroppedInTheProfileSetupIsUploadedAndBecomesTheMembersPicture() throws Exception {
        LoginProfileActivity setup = profileSetupAfterFirstSignIn("eve@example.com");
        shadowOf(setup.getApplication()).grantPermissions(com.talraria.app.util.Shot.getStoragePermissions());
        setup.findViewById(R.id.camera).performClick();
        // The photo picker's part: it hands back a picture.
        java.io.File picked = new java.io.File(setup.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(1002, picker.requestCode);
        shadowOf(setup).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop tool's part: it writes the cropped picture to the output it was given.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(1004, crop.requestCode);
        Intent cropRequest = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        shadowOf(setup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData((Uri) cropRequest.getParcelableExtra("output")));
        com.talraria.app.personal.SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return server.accountByEmail("eve@example.com").imageUrl != null;
        });
        String avatar = server.accountByEmail("eve@example.com").imageUrl;
        assertTrue(avatar.contains("/storage/avatars/"));
        com.talraria.app.personal.SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return avatar.equals(AccountUtil.getInstance().getMember().imageUrl());
        });
    }

    @Test
    public void anUnknownReferralCodeInTheProfileSetupKeepsTheScreenAndShowsItsHint() {
        LoginProfileActivity setup = profileSetupAfterFirstSignIn("fay@example.com");
        ((android.widget.EditText) setup.findViewById(R.id.input)).setText("Fay");
        ((android.widget.EditText) setup.findViewById(R.id.referralCodeInput)).setText("NOBODY");
        setup.findViewById(R.id.start).performClick();
        com.talraria.app.personal.SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return !((com.talraria.app.view.RouteLoadingView) setup.findViewById(R.id.progress)).isLoading();
        });
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, setup.findViewById(R.id.hint1).getAlpha(), 0.01f);
        assertTrue(!setup.isFinishing());
        assertTrue(!"Fay".equals(server.accountByEmail("fay@example.com").nickname));
    }

    /** A new member's first sign-in (Yahoo, email given) and the profile setup screen it opens. */
    private LoginProfileActivity profileSetupAfterFirstSignIn(String email) {
        LogInActivity login = signInWithEmailDialog(email);
        Intent[] profile = new Intent[1];
        com.talraria.app.personal.SignedInAccess.await(() -> {
            Intent i = nextScreen(login);
            if (i != null && LoginProfileActivity.class.getName().equals(i.getComponent().getClassName())) profile[0] = i;
            return profile[0] != null;
        });
        return Robolectric.buildActivity(LoginProfileActivity.class, profile[0]).setup().get();
    }

    private static String nextScreenName(Activity a) {
        Intent i = nextScreen(a);
        return i == null ? "" : i.getComponent().getClassName();
    }

    private LogInActivity loginScreen() {
        // The first start fetches the settings that list the sign-in methods.
        launch(new Intent(Intent.ACTION_MAIN));
        await(() -> AppParams.getInstance().getLoginMethods().length > 0);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogInActivity.relaunchLogIn(caller, FBLogInActivity.LoginEntryPoint.None, -1);
        return launch(shadowOf(caller).getNextStartedActivity());
    }

    private LogInActivity signInWithYahoo(String code) {
        LogInActivity login = loginScreen();
        login.findViewById(R.id.sign_in_yahoo).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment yahoo = (DialogFragment) login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.talraria.app.core.YahooSignInDialog).findFirst().get();
        WebView page = yahoo.getDialog().findViewById(R.id.webView);
        // The Yahoo page's part: it redirects to the app's redirect URI with the code.
        Uri redirect = Uri.parse("https://www.app.example/login?code=" + code);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        ShadowLooper.idleMainLooper();
        return login;
    }

    private static LogInActivity launch(Intent intent) {
        intent.setClassName("com.talraria.app", LogInActivity.class.getName());
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static Intent nextScreen(Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    static android.app.Dialog awaitDialog() {
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void anXMemberIsStillAnXMemberOnTheHomeScreen() {
        xSignInOpensTheXPageAndSignsInWithItsVerifiedToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(FBLogInActivity.LoginEntryPoint.X, FBLogInActivity.getEntryPoint(main));
    }

    /** Volley answers on its own threads and hands the result to the main looper. */}
