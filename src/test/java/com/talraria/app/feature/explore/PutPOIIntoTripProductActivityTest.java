package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.ChooseAItineraryActivityTest.answerScreenMonitorBind;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoTripProductActivity;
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

/**
 * Put a shop product into a trip: the product page's "add to trip" opens the trip picker with the
 * product's id (GoodsAddedToTripTag.openChooseItinerary); the tapped trip opens its days, and the
 * tapped day receives the product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutPOIIntoTripProductActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void productGoesIntoTheTappedDayOfTheChosenTrip() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        StandInServer.Account guide = server.createAccount("guide@example.com", "Old Town", "Guides");
        String walk = server.addProduct(guide, "Castle night walk", "Two hours", "EUR", 20, 8);

        // As GoodsAddedToTripTag.openChooseItinerary builds it for a product (id type 2).
        Intent choose = new Intent().setClass(RuntimeEnvironment.getApplication(), ChooseAItineraryActivity.class)
                .putExtra("addTripTargetId", walk).putExtra("addTripTargetIdType", 2);
        ChooseAItineraryActivity picker = Robolectric.buildActivity(ChooseAItineraryActivity.class, choose).setup().get();
        RecyclerView trips = picker.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(trips).contains("Prague weekend"); });
        trips.getChildAt(0).performClick();
        Intent put = shadowOf(picker).getNextStartedActivity();
        assertEquals(PutPOIIntoTripProductActivity.class.getName(), put.getComponent().getClassName());

        answerScreenMonitorBind();
        PutPOIIntoTripProductActivity days = Robolectric.buildActivity(PutPOIIntoTripProductActivity.class, put).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Charles Bridge"); });
        dayList.getChildAt(1).performClick();

        SignedInAccess.await(() -> server.last("/api/addProductToTrip") != null && days.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(days).getResultCode());
        JsonObject added = null;
        for (JsonObject p : trip.pois) if ("Castle night walk".equals(p.get("name").getAsString())) added = p;
        assertNotNull(server.received().toString(), added);
        assertEquals("2", added.get("daySequence").getAsString());
    }

    /** A product the trip has already (status 701): the days screen stays open and the trip keeps one row of it. */
    @Test
    public void productAlreadyInTheTripIsNotAddedTwice() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        StandInServer.Account guide = server.createAccount("guide@example.com", "Old Town", "Guides");
        String walk = server.addProduct(guide, "Castle night walk", "Two hours", "EUR", 20, 8);
        JsonObject ref = new JsonObject();
        ref.addProperty("type", 2);
        ref.addProperty("id", walk);
        server.addPoi(trip, 1, "Castle night walk", 50.0903, 14.4005).add("product", ref);

        Intent choose = new Intent().setClass(RuntimeEnvironment.getApplication(), ChooseAItineraryActivity.class)
                .putExtra("addTripTargetId", walk).putExtra("addTripTargetIdType", 2);
        ChooseAItineraryActivity picker = Robolectric.buildActivity(ChooseAItineraryActivity.class, choose).setup().get();
        RecyclerView trips = picker.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(trips).contains("Prague weekend"); });
        trips.getChildAt(0).performClick();
        answerScreenMonitorBind();
        PutPOIIntoTripProductActivity days = Robolectric.buildActivity(PutPOIIntoTripProductActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Castle night walk"); });
        dayList.getChildAt(1).performClick();

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = days.findViewById(R.id.swipeRefreshLayout);
        SignedInAccess.await(() -> server.last("/api/addProductToTrip") != null && !refresh.isRefreshing());
        assertTrue(server.last("/api/addProductToTrip").response.contains("\"status\":\"701\""));
        assertFalse(days.isFinishing());
        assertEquals(1, trip.pois.size());
    }

    /** A day scrolled into a row that showed another day receives the product itself (issue 85). */
    @Test
    public void productGoesIntoTheDayOfARecycledRow() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Long summer", "1767225600", 20);
        for (int day = 1; day < 20; day++) server.addPoi(trip, day, "Stop " + day, 50.0 + day / 100.0, 14.4);
        StandInServer.Account guide = server.createAccount("guide@example.com", "Old Town", "Guides");
        String walk = server.addProduct(guide, "Castle night walk", "Two hours", "EUR", 20, 8);

        Intent choose = new Intent().setClass(RuntimeEnvironment.getApplication(), ChooseAItineraryActivity.class)
                .putExtra("addTripTargetId", walk).putExtra("addTripTargetIdType", 2);
        ChooseAItineraryActivity picker = Robolectric.buildActivity(ChooseAItineraryActivity.class, choose).setup().get();
        RecyclerView trips = picker.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(trips).contains("Long summer"); });
        trips.getChildAt(0).performClick();
        answerScreenMonitorBind();
        PutPOIIntoTripProductActivity days = Robolectric.buildActivity(PutPOIIntoTripProductActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Stop 1"); });

        // A finger drags the list up to its last day, which has no places; its row is one that showed an earlier day.
        android.view.View last = null;
        for (int drag = 0; drag < 200 && last == null; drag++) {
            dayList.scrollBy(0, 24);
            NewSpotDetailActivityTest.frames(days);
            for (int i = 0; i < dayList.getChildCount(); i++)
                if (texts(dayList.getChildAt(i)).contains("Day 20")) last = dayList.getChildAt(i);
        }
        assertNotNull(texts(dayList).toString(), last);
        last.performClick();

        SignedInAccess.await(() -> server.last("/api/addProductToTrip") != null && days.isFinishing());
        JsonObject added = null;
        for (JsonObject p : trip.pois) if ("Castle night walk".equals(p.get("name").getAsString())) added = p;
        assertNotNull(server.received().toString(), added);
        assertEquals("20", added.get("daySequence").getAsString());
    }
}
