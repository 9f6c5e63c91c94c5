package com.talraria.app.feature.invite.enter;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.about.InvitationsActivity;
import com.talraria.app.feature.trip.enter.TravelGroupsFragment;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.feature.trip.enter.TripFragmentTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accept or decline a trip invitation: the invitation notice opens InvitedHintActivity on it. */
@RunWith(RobolectricTestRunner.class)
public class InvitedHintActivityTest {
    private StandInServer server;
    private StandInServer.Account ann, bob;
    private StandInServer.Trip kyoto;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        kyoto = server.createTrip(bob, "Kyoto in spring", String.valueOf(System.currentTimeMillis() + 86_400_000L * 30), 3);
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    /** Main>More>Notifications, then a tap on the invitation notice; returns the screen it opens. */
    private InvitedHintActivity openFromNotice() {
        Activity notices = Robolectric.buildActivity(InvitationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitationsActivity.class)).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.notificationCell) != null);
        list.getChildAt(0).findViewById(R.id.notificationCell).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InvitedHintActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InvitedHintActivity.class, next).setup().get();
    }

    @Test
    public void joiningFromTheInvitationNoticeMakesTheMemberPartOfTheTrip() {
        String invitationId = server.inviteToGroup(kyoto.id, ann, 1);

        InvitedHintActivity hint = openFromNotice();
        TextView msg = hint.findViewById(R.id.msg);
        await(() -> hint.findViewById(R.id.controlPanel).getVisibility() == View.VISIBLE);
        assertEquals(hint.getString(R.string.hint_invited_you_to_join_this_trip, "Bob Ray"), msg.getText().toString());
        assertEquals("Kyoto in spring", ((TextView) hint.findViewById(R.id.tripCoverDesc)).getText().toString());
        assertEquals(invitationId, server.last("/api/getSharedTripInvitation").json.get("invitationId").getAsString());

        hint.findViewById(R.id.join).performClick();
        await(hint::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        assertEquals("1", server.last("/api/acceptJoinGroupInvitation").json.get("accept").getAsString());
        assertTrue(server.groupMembers(kyoto.id).get(0).accepted);

        // Main > My Trips > the Travel Groups segment
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()) != null);
        TripRadioGroup segments = main.findViewById(R.id.segmentedTrip);
        ((ViewGroup) segments.getChildAt(segments.getChildCount() - 1)).getChildAt(1).performClick();
        Fragment trips = main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName());
        await(() -> trips.getChildFragmentManager().findFragmentById(R.id.tripContentPanel) instanceof TravelGroupsFragment);
        View groups = trips.getChildFragmentManager().findFragmentById(R.id.tripContentPanel).getView();
        await(() -> TripFragmentTest.findText(groups, "Kyoto in spring") != null);
    }

    @Test
    public void decliningDropsTheInvitation() {
        server.inviteToGroup(kyoto.id, ann, 1);

        InvitedHintActivity hint = openFromNotice();
        await(() -> hint.findViewById(R.id.controlPanel).getVisibility() == View.VISIBLE);
        hint.findViewById(R.id.decline).performClick();
        await(hint::isFinishing);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(hint).getResultCode());
        assertFalse(server.groupMembers(kyoto.id).stream().anyMatch(m -> m.accountId.equals(ann.id)));
    }
}
