package com.talraria.app.feature.trip.options;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.feature.trip.edit.TripShareFriendBottomSheet;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Trip editor: once a second place is in the trip, the share sheet invites friends into the trip's group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripShareFriendBottomSheetTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    static TripShareFriendBottomSheet sheet(TripPlansEditActivity editor) {
        return (TripShareFriendBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripShareFriendBottomSheet).findFirst().orElse(null);
    }

    /** Adds the saved place "Cafe Podnebi" to day 1 of trip, after its place firstPlace (Add a place>My collections>detail>add), as the editor offers it. */
    static TripPlansEditActivity addASavedPlace(StandInServer server, StandInServer.Trip trip, String firstPlace) throws Exception {
        StandInServer.Account owner = server.account(trip.ownerId);
        server.addCollection(owner, null, "Cafe Podnebi", "Udolni 5, Brno", 49.1967, 16.6031);
        SignedInAccess.as(server, owner);
        TripPlansEditActivity editor = TripSearchAttractionsActivityTest.chooseOnADaysAddSheet(trip, firstPlace, R.id.add_place_options_my_collections);
        TripMyCollectionsActivity saved = Robolectric.buildActivity(TripMyCollectionsActivity.class, TripSearchAttractionsActivityTest.nextStarted(editor)).setup().get();
        SignedInAccess.await(() -> { TripSearchAttractionsActivityTest.frames(saved); return saved.findViewById(R.id.contentPanel) != null
                && TripPlansEditActivityTest.rowShowing(saved.findViewById(R.id.contentPanel), "Cafe Podnebi") != null; });
        TripPlansEditActivityTest.rowShowing(saved.findViewById(R.id.contentPanel), "Cafe Podnebi").findViewById(R.id.collectionItem).performClick();
        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class, TripSearchAttractionsActivityTest.nextStarted(saved)).setup().get();
        SignedInAccess.await(() -> { TripSearchAttractionsActivityTest.frames(detail); return detail.findViewById(R.id.addToTrip) != null; });
        detail.findViewById(R.id.addToTrip).performClick();
        RecyclerView plan = editor.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(plan, "Cafe Podnebi") != null);
        return editor;
    }

    @Test
    public void theSheetAfterASecondPlaceOpensTheTripsMembersFromTheServer() throws Exception {
        StandInServer.Account eva = server.createAccount("eva@example.com", "Eva", "Novak");
        StandInServer.Trip trip = server.createTrip(eva, "Brno days", "1809129600000", 2);
        server.addPoi(trip, 1, "Spilberk Castle", 49.1947, 16.5994);
        TripPlansEditActivity editor = addASavedPlace(server, trip, "Spilberk Castle");

        // The trip now holds two places: the editor offers to plan it with friends.
        SignedInAccess.await(() -> sheet(editor) != null && sheet(editor).getDialog() != null && sheet(editor).getDialog().isShowing());
        assertEquals(2, server.trip(trip.id).pois.size());
        Dialog dialog = sheet(editor).getDialog();
        dialog.findViewById(R.id.discoverLikeIcons).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        Intent toMembers = TripSearchAttractionsActivityTest.nextStarted(editor);
        assertEquals(BrowseMembersActivity.class.getName(), toMembers.getComponent().getClassName());
        BrowseMembersActivity members = Robolectric.buildActivity(BrowseMembersActivity.class, toMembers).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.texts(list, new ArrayList<>()).contains("Eva Novak"));
        assertEquals(trip.id, server.last("/api/getMembers").json.get("parseTripObjectId").getAsString());
        // The owner may invite from here.
        assertEquals(View.VISIBLE, members.findViewById(R.id.callOn).getVisibility());
    }

    @Test
    public void noSheetOnceTheTripHoldsMoreThanTwoPlaces() throws Exception {
        StandInServer.Account eva = server.createAccount("eva@example.com", "Eva", "Novak");
        StandInServer.Trip trip = server.createTrip(eva, "Brno days", "1809129600000", 2);
        server.addPoi(trip, 1, "Spilberk Castle", 49.1947, 16.5994);
        server.addPoi(trip, 1, "Cathedral of St Peter and Paul", 49.1910, 16.6076);
        TripPlansEditActivity editor = addASavedPlace(server, trip, "Cathedral of St Peter and Paul");

        assertEquals(3, server.trip(trip.id).pois.size());
        // The sheet is posted 800 ms after a place is added, and only for a trip of two places.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, sheet(editor));
    }
}
