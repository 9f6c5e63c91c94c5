package com.talraria.app.feature.trip.enter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerPickUpActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The container picker's "Join with a code": the six digits are peeked at the server, the preview sheet
 * shows the trip, and confirming joins it; the joined trip then shows in the picker's list.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTripInviteCodeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void aCodeJoinsTheTripAndTheJoinedTripShowsInThePicker() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        StandInServer.Trip trip = server.createTrip(bo, "Hokkaido ski week", "1767225600000", 6);
        server.addInviteCode(trip, "482913");
        SignedInAccess.as(server, ann);

        TripContainerPickUpActivity picker = Robolectric.buildActivity(TripContainerPickUpActivity.class).setup().get();
        SignedInAccess.await(() -> picker.findViewById(R.id.tripCoverPanelJoinWithCode) != null);
        picker.findViewById(R.id.tripCoverPanelJoinWithCode).performClick();
        Intent toJoin = shadowOf(picker).getNextStartedActivity();
        assertEquals(JoinTripInviteCodeActivity.class.getName(), toJoin.getComponent().getClassName());

        JoinTripInviteCodeActivity join = Robolectric.buildActivity(JoinTripInviteCodeActivity.class, toJoin).setup().get();
        int[] cells = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
        for (int i = 0; i < cells.length; i++) {
            ((EditText) join.findViewById(cells[i])).setText(String.valueOf("482913".charAt(i)));
            ShadowLooper.idleMainLooper();
        }
        SignedInAccess.await(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        shadowOf(picker).receiveResult(toJoin, Activity.RESULT_OK, shadowOf(join).getResultIntent());

        DialogFragment[] sheet = new DialogFragment[1];
        SignedInAccess.await(() -> (sheet[0] = (DialogFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(JoinTripInviteCodePreviewBottomSheet.class.getName())) != null && sheet[0].getDialog() != null);
        assertEquals("Hokkaido ski week", ((TextView) sheet[0].getDialog().findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) sheet[0].getDialog().findViewById(R.id.owner)).getText().toString().contains("Bo"));
        sheet[0].getDialog().findViewById(R.id.confirm).performClick();

        SignedInAccess.await(() -> TripFragmentTest.findText(picker.findViewById(R.id.recyclerView), "Hokkaido ski week") != null);
        assertNotNull(server.last("/api/v2/containers/invite_codes/482913"));
        assertNotNull(server.last("/api/v2/containers/invite_codes/482913/join"));
        assertEquals(Boolean.TRUE, trip.group.get(ann.id));
    }

    @Test
    public void anUnknownCodeKeepsTheCodeScreenOpenWithTheInvalidCodeHint() {
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));

        JoinTripInviteCodeActivity join = Robolectric.buildActivity(JoinTripInviteCodeActivity.class).setup().get();
        int[] cells = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
        for (int cell : cells) {
            ((EditText) join.findViewById(cell)).setText("7");
            ShadowLooper.idleMainLooper();
        }
        TextView hint = join.findViewById(R.id.hint);
        SignedInAccess.await(() -> hint.getAlpha() == 1f);

        assertEquals(join.getString(R.string.invite_code_error_invalid), hint.getText().toString());
        assertNotNull(server.last("/api/v2/containers/invite_codes/777777"));
        assertTrue(!join.isFinishing());
    }
}
