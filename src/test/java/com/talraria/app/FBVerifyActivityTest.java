package com.talraria.app;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talraria.app.request.Member;
import com.talraria.core.bank.PoiBank;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sign-in by a mailed code (a provider's sign-in under maintenance): FBVerifyActivity asks the
 * server to mail a code to the email typed, VerifyCodeActivity sends the code back and receives
 * the member.
 */
@RunWith(RobolectricTestRunner.class)
public class FBVerifyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        server.stop();
        PoiBank.instance().clearAuth();
    }

    /** The launcher start (web token from /api/init), then the verify screen as LogInActivity opens it for login type type. */
    private Intent askFromLogIn(String type) throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talraria.app", LogInActivity.class.getName());
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, launch).setup().get();
        await(() -> !AppParams.getInstance().getValidWebToken().isEmpty());
        return new Intent(login, FBVerifyActivity.class).putExtra("type", type);
    }

    private static void enter(Activity code, String digits) {
        int[] ids = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
        for (int i = 0; i < ids.length; i++) ((EditText) code.findViewById(ids[i])).setText(digits.substring(i, i + 1));
        code.findViewById(R.id.actionDone).performClick();
    }

    @Test
    public void mailedCodeSignsTheMemberIn() throws Exception {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        FBVerifyActivity ask = Robolectric.buildActivity(FBVerifyActivity.class, askFromLogIn("0")).setup().get();
        ((EditText) ask.findViewById(R.id.inputEmail)).setText("ana@example.com");
        ask.findViewById(R.id.actionDone).performClick();
        await(ask::isFinishing);
        assertEquals("0", server.last("/api/sendVerifyCodeLoginMaintenance").json.get("loginType").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // LogInActivity.handleVerifyCodeResult: the result intent itself opens the code screen.
        Intent codeIntent = shadowOf(ask).getResultIntent().setClass(ask, VerifyCodeActivity.class);
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, codeIntent).setup().get();
        enter(code, server.loginCode("ana@example.com"));
        await(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        Member member = shadowOf(code).getResultIntent().getParcelableExtra(VerifyCodeActivity.RESULT);
        assertEquals(ana.id, member.getObjectId());
        assertTrue(server.isTokenValid(member.getToken()));
    }

    @Test
    public void notAnEmailSendsNothing() throws Exception {
        FBVerifyActivity ask = Robolectric.buildActivity(FBVerifyActivity.class, askFromLogIn("0")).setup().get();
        ((EditText) ask.findViewById(R.id.inputEmail)).setText("ana at example");
        ask.findViewById(R.id.actionDone).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(server.last("/api/sendVerifyCodeLoginMaintenance"));
        assertTrue(!ask.isFinishing());
    }
}
