package com.talraria.app.personal.remove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talraria.app.R;
import com.talraria.app.VerifyCodeActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Main>More>Settings>Delete your account: a reason, the mailed code, and the account is gone on the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountDeletingActivityTest {

    private StandInServer server;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        account = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, account);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** Settings -> deleting screen, a reason checked, the delete button sends for a code; returns the code screen's start. */
    private ShadowActivity.IntentForResult askForCode(Activity[] deleting) {
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalSettingsActivity.class)).setup().get();
        SignedInAccess.await(() -> server.last("/api/getUserProfile") != null);
        // The sign-out row is the list's last: scroll to it as the user does.
        androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return settings.findViewById(R.id.removeAccount) != null && settings.findViewById(R.id.removeAccount).isShown();
        });
        settings.findViewById(R.id.removeAccount).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalAccountDeletingActivity.class.getName(), open.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(PersonalAccountDeletingActivity.class, open).setup().get();
        deleting[0] = screen;
        screen.findViewById(R.id.reason2).performClick();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        screen.findViewById(R.id.removeAccount).performClick();
        SignedInAccess.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void enter(Activity code, String digits) {
        int[] ids = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) code.findViewById(ids[i])).setText(digits.substring(i, i + 1));
        }
        code.findViewById(R.id.actionDone).performClick();
    }

    @Test
    public void mailedCodeRemovesTheAccountAndShowsTheDeletedScreen() throws Exception {
        Activity[] deleting = new Activity[1];
        ShadowActivity.IntentForResult ask = askForCode(deleting);
        assertEquals(VerifyCodeActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertNotNull(account.otp);

        Activity code = Robolectric.buildActivity(VerifyCodeActivity.class, ask.intent).setup().get();
        enter(code, account.otp);
        SignedInAccess.await(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertNull(server.account(account.id));
        assertEquals("I have privacy concern", account.removalReason);

        shadowOf(deleting[0]).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        Intent deleted = shadowOf(deleting[0]).getNextStartedActivity();
        assertEquals(PersonalAccountDeletedActivity.class.getName(), deleted.getComponent().getClassName());
        assertTrue(deleting[0].isFinishing());

        // Done signs the removed member out: the log-in screen it starts tells the server and drops the member.
        Activity done = Robolectric.buildActivity(PersonalAccountDeletedActivity.class, deleted).setup().get();
        done.findViewById(R.id.actionDone).performClick();
        Intent login = shadowOf(done).getNextStartedActivity();
        assertEquals(com.talraria.app.LogInActivity.class.getName(), login.getComponent().getClassName());
        com.talraria.app.Providers.install();
        Robolectric.buildActivity(com.talraria.app.LogInActivity.class, login).setup();
        SignedInAccess.await(() -> server.last("/api/logout") != null);
        SignedInAccess.await(() -> com.talraria.app.util.AccountUtil.getInstance().getMember() == null);
    }

    @Test
    public void wrongCodeKeepsTheAccountAndClearsTheFields() {
        ShadowActivity.IntentForResult ask = askForCode(new Activity[1]);
        Activity code = Robolectric.buildActivity(VerifyCodeActivity.class, ask.intent).setup().get();
        String wrong = account.otp.equals("000000") ? "111111" : "000000";
        enter(code, wrong);
        SignedInAccess.await(() -> server.last("/api/v2/accounts/" + account.id) != null);
        SignedInAccess.await(() -> ((EditText) code.findViewById(R.id.p1)).getText().length() == 0);
        assertTrue(!code.isFinishing());
        assertNotNull(server.account(account.id));
        assertTrue(code.findViewById(R.id.p6).isEnabled());
    }

    @Test
    public void noReasonSendsNoCodeRequest() {
        Activity screen = Robolectric.buildActivity(PersonalAccountDeletingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalAccountDeletingActivity.class)).setup().get();
        screen.findViewById(R.id.reason4).performClick();
        screen.findViewById(R.id.removeAccount).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(server.received("/api/v2/accounts/" + account.id + "/otp").isEmpty());
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reasonDescription).getVisibility());
    }
}
