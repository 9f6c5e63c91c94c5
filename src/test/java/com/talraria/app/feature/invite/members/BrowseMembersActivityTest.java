package com.talraria.app.feature.invite.members;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static com.talraria.app.personal.SignedInAccess.await;
import static com.talraria.app.feature.journals.JournalReadingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.OptionsBottomSheet;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Invite members: Main>My Trips>trip menu>members opens the trip's group, listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseMembersActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    /** Signs owner in, opens My Trips and picks "members" in the menu of the trip named tripName; returns the intent it starts. */
    static Intent membersIntentFromTripMenu(StandInServer server, StandInServer.Account owner, String tripName) {
        SignedInAccess.as(server, owner);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        await(() -> tripIndex(tripName) >= 0);
        RecyclerView trips = main.findViewById(R.id.contentPanel);
        trips.scrollToPosition(tripIndex(tripName));
        // The list may still rebind its rows: the row is taken once its name stands in an attached cover panel.
        View[] row = new View[1];
        await(() -> {
            View v = findText(trips, tripName);
            while (v != null && v.getId() != R.id.tripCoverPanel) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return (row[0] = v) != null;
        });
        row[0].findViewById(R.id.companion_count).performClick();
        await(() -> sheet(main) != null && sheet(main).getDialog() != null);
        Dialog dialog = sheet(main).getDialog();
        dialog.findViewById(R.id.opt2).performClick();

        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            await(() -> true);
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next = i;
        }
        assertNotNull(next);
        return next;
    }

    /** The position of the trip named name in the list the My Trips rows are drawn from, or -1. */
    static int tripIndex(String name) {
        List<com.talraria.app.request.TripRequest> trips = com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter.getTrips();
        for (int i = 0; trips != null && i < trips.size(); i++)
            if (name.equals(trips.get(i).tripName())) return i;
        return -1;
    }

    static OptionsBottomSheet sheet(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OptionsBottomSheet) return (OptionsBottomSheet) f;
        return null;
    }

    @Test
    public void tripMenuMembersListsTheOwnerAndTheInvitedMembers() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Kim");
        StandInServer.Account cho = server.createAccount("cho@example.com", "Cho", "Park");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        server.addGroupMember(kyoto.id, bob, 1, true);
        server.addGroupMember(kyoto.id, cho, 0, false);

        Intent intent = membersIntentFromTripMenu(server, ann, "Kyoto in spring");
        assertEquals(BrowseMembersActivity.class.getName(), intent.getComponent().getClassName());

        BrowseMembersActivity members = Robolectric.buildActivity(BrowseMembersActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        await(() -> texts(list).contains("Cho Park"));

        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Ann Lee") && shown.contains("Bob Kim"));
        assertTrue(shown.toString(), shown.contains(members.getString(R.string.pending)));
        assertEquals(kyoto.id, server.last("/api/getMembers").json.get("parseTripObjectId").getAsString());
        // The owner may edit the group.
        assertEquals(View.VISIBLE, members.findViewById(R.id.action_edit).getVisibility());
    }

}
