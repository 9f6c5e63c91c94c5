package com.talraria.app.feature.trip.like;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Liking a trip from the itinerary editor's like button: the like reaches the stand-in server and the button shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripLikeTest {

    private StandInServer server;
    private StandInServer.Account owner;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        owner = server.createAccount("ines@example.org", "Ines", "Lopes");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Seville spring", String.valueOf(java.time.LocalDate.of(2027, 4, 2).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        trip.publicStatus = "2";
        server.addPoi(trip, 1, "Alcazar", 37.3831, -5.9902);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    private TripPlansEditActivity openFromMyTrips() {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        await(() -> rowShowing(editor.findViewById(R.id.recyclerView), "Alcazar") != null);
        return editor;
    }

    @Test
    public void theLikeButtonLikesTheTripOnTheServerAndShowsTheCount() throws Exception {
        TripPlansEditActivity editor = openFromMyTrips();
        assertFalse(editor.findViewById(R.id.discoverItemLike).isSelected());

        editor.findViewById(R.id.discoverItemLike).performClick();

        await(() -> server.last("/api/socialLike") != null && editor.findViewById(R.id.discoverItemLike).isSelected());
        assertEquals(trip.id, server.last("/api/socialLike").json.get("id").getAsString());
        assertTrue(server.trip(trip.id).likes.contains(owner.id));
        assertEquals("1", ((TextView) editor.findViewById(R.id.like)).getText().toString());
    }

    @Test
    public void aTripLikedBeforeOpensLikedAndATapTakesTheLikeBack() throws Exception {
        StandInServer.Account friend = server.createAccount("tomas@example.org", "Tomas", "Ruiz");
        trip.likes.add(friend.id);
        trip.likes.add(owner.id);
        TripPlansEditActivity editor = openFromMyTrips();
        await(() -> editor.findViewById(R.id.discoverItemLike).isSelected());
        assertEquals("2", ((TextView) editor.findViewById(R.id.like)).getText().toString());

        editor.findViewById(R.id.discoverItemLike).performClick();

        await(() -> server.last("/api/socialLike") != null && !editor.findViewById(R.id.discoverItemLike).isSelected());
        assertEquals("false", server.last("/api/socialLike").json.get("status").getAsString());
        assertFalse(server.trip(trip.id).likes.contains(owner.id));
        assertEquals("1", ((TextView) editor.findViewById(R.id.like)).getText().toString());
    }
}
