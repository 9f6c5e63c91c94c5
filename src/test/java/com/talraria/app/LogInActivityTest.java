package com.talraria.app;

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
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.stub.StandInServer;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    }

    @After
    public void tearDown() {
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

    private void signInWithEmailDialog(String email) {
        LogInActivity login = signInWithYahoo("code-" + email);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) awaitDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_content)).setText(email);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> AccountUtil.getInstance().getMember() != null);
        await(() -> !com.talraria.core.cipher.db.SugarRecord.listAll(com.talraria.app.request.Member.class).isEmpty());
    }

    private static String nextScreenName(Activity a) {
        Intent i = nextScreen(a);
        return i == null ? "" : i.getComponent().getClassName();
    }

    private LogInActivity signInWithYahoo(String code) {
        // The first start fetches the settings that list the sign-in methods.
        launch(new Intent(Intent.ACTION_MAIN));
        await(() -> AppParams.getInstance().getLoginMethods().length > 0);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogInActivity.relaunchLogIn(caller, FBLogInActivity.LoginEntryPoint.None, -1);
        LogInActivity login = launch(shadowOf(caller).getNextStartedActivity());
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

    /** Volley answers on its own threads and hands the result to the main looper. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
