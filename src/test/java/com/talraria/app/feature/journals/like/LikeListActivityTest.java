package com.talraria.app.feature.journals.like;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Who liked a trip (the editor's social button of the owner's public trip) or a journal (its Discover cell's like count): the like list, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LikeListActivityTest {

    private StandInServer server;
    private StandInServer.Account owner;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        owner = server.createAccount("noor@example.org", "Noor", "Haddad");
        SignedInAccess.as(server, owner);
        trip = server.createTrip(owner, "Porto by the river", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        trip.publicStatus = "2";
        server.addPoi(trip, 1, "Ribeira", 41.1407, -8.6131);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The owner's editor on the trip, then its social button: the like list as the editor starts it. */
    private LikeListActivity openLikesFromTheEditor() {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        await(() -> rowShowing(editor.findViewById(R.id.recyclerView), "Ribeira") != null);

        editor.findViewById(R.id.smtStatusBtn).performClick();

        Intent started = shadowOf(editor).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LikeListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LikeListActivity.class, started).setup().get();
    }

    @Test
    public void socialButtonOfAPublicTripListsWhoLikedIt() throws Exception {
        trip.likes.add(server.createAccount("lea@example.org", "Lea", "Marin").id);
        trip.likes.add(server.createAccount("omar@example.org", "Omar", "Saleh").id);
        LikeListActivity likes = openLikesFromTheEditor();
        RecyclerView list = likes.findViewById(R.id.contentPanel);
        await(() -> rowShowing(list, "Lea Marin") != null && rowShowing(list, "Omar Saleh") != null);
        StandInServer.Received asked = server.last("/api/socialGetLikeList");
        assertEquals(trip.id, asked.json.get("id").getAsString());
        assertEquals(2, asked.json.get("type").getAsInt());
    }

    @Test
    public void theEmptyListsTapLikesTheTripAndListsTheMember() throws Exception {
        LikeListActivity likes = openLikesFromTheEditor();
        RecyclerView list = likes.findViewById(R.id.contentPanel);
        await(() -> list.findViewById(R.id.likeItIfEmpty) != null);

        list.findViewById(R.id.likeItIfEmpty).performClick();

        await(() -> rowShowing(list, "Noor Haddad") != null);
        assertTrue(server.trip(trip.id).likes.contains(owner.id));
        assertEquals("true", server.last("/api/socialLike").json.get("status").getAsString());
    }

    /** Main>Discover: a journal cell's like count opens the journal's like list. */
    @Test
    public void aDiscoverJournalsLikeCountListsWhoLikedTheJournal() throws Exception {
        StandInServer.Journal journal = server.addJournal(trip, "Porto by the river");
        journal.likes.add(server.createAccount("lea@example.org", "Lea", "Marin").id);
        JsonObject cell = server.addDiscoverItem("latest_journal", journal.title, "");
        JsonObject author = new JsonObject();
        author.addProperty("userid", owner.userid);
        cell.addProperty("id", journal.id);
        cell.addProperty("type", 1);
        cell.add("author", author);
        Providers.install();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        View root = main.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, () -> main.findViewById(R.id.recyclerView) != null
                && rowShowing(main.findViewById(R.id.recyclerView), "Porto by the river") != null, () -> "received " + server.received());
        rowShowing(main.findViewById(R.id.recyclerView), "Porto by the river").findViewById(R.id.journalLikeStatus).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), started.getComponent().getClassName());
        LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class, started).setup().get();
        await(() -> rowShowing(likes.findViewById(R.id.contentPanel), "Lea Marin") != null);
        assertEquals(journal.id, server.last("/api/socialGetLikeList").json.get("id").getAsString());
    }

    /** A like list that the server answers with an error (the trip was deleted meanwhile) shows the retry row, not the loading row. */
    @Test
    public void aLikeListAnsweredWithAnErrorShowsTheRetryRow() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        await(() -> rowShowing(editor.findViewById(R.id.recyclerView), "Ribeira") != null);
        server.deleteTrip(trip.id);

        editor.findViewById(R.id.smtStatusBtn).performClick();
        LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        RecyclerView list = likes.findViewById(R.id.contentPanel);
        await(() -> list.findViewById(R.id.askRetryLikeIt) != null);
        assertNotNull(server.last("/api/socialGetLikeList"));
    }
}
