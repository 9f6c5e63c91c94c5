package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.ChooseAItineraryActivityTest.answerScreenMonitorBind;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.PutHotelIntoTripActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.MapsForTests;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Put a hotel into a trip: the trip editor's "add hotel" leaves its entry point and trip; the
 * hotel's detail then opens the trip's days, and Done puts the hotel into the ticked days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutHotelIntoTripActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void hotelGoesIntoTheTickedDay() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        StandInServer.Poi hotel = server.addPoi("Hotel Vltava", "7", 50.0880, 14.4200);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();
        // As the trip editor's "add hotel" option leaves them (TripPlansEditAddPlaceCallback, selection 3).
        AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_ADD_HOTEL");
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(trip.id).setTripName(trip.name).setDayCount("2"));

        // The places list (POIsFragment, also the search screen's list) opens the hotel's detail.
        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains("Hotel Vltava"); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains("Hotel Vltava")) row = list.getChildAt(i).findViewById(R.id.card_view);
        row.performClick();
        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        detail.onMapReady(MapsForTests.map());
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(detail);
            return server.last("/poi/show/" + hotel.id) != null && detail.findViewById(R.id.addToTrip) != null; });
        detail.findViewById(R.id.addToTrip).performClick();

        Intent put = shadowOf(detail).getNextStartedActivity();
        assertEquals(PutHotelIntoTripActivity.class.getName(), put.getComponent().getClassName());
        answerScreenMonitorBind();
        PutHotelIntoTripActivity days = Robolectric.buildActivity(PutHotelIntoTripActivity.class, put).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Charles Bridge"); });
        assertEquals(2, dayList.getAdapter().getItemCount());
        dayList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(); // each tap re-arms the click debounce on the main looper
        days.findViewById(R.id.actionDone).performClick();

        SignedInAccess.await(() -> server.last("/api/v2/trips/" + trip.id + "/hotels") != null && days.isFinishing());
        JsonObject added = null;
        for (JsonObject p : trip.pois) if ("Hotel Vltava".equals(p.get("name").getAsString())) added = p;
        assertNotNull(server.received().toString(), added);
        assertEquals("2", added.get("daySequence").getAsString());
    }

    /** Done with no day ticked closes the screen and puts the hotel nowhere. */
    @Test
    public void doneWithoutADaySendsNothing() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        StandInServer.Poi hotel = server.addPoi("Hotel Vltava", "7", 50.0880, 14.4200);

        // The extras NewSpotDetailActivity gives it (FROM_MY_TRIP_ADD_HOTEL): the current trip and the hotel.
        Intent put = new Intent(RuntimeEnvironment.getApplication(), PutHotelIntoTripActivity.class)
                .putExtra(PutHotelIntoTripActivity._TRIP, new TripRequest().setObjectId(trip.id).setTripName(trip.name).setDayCount("2"))
                .putExtra(PutHotelIntoTripActivity._POI_DETAIL, new com.talraria.core.bank.result.Data().setId(hotel.id).setName(hotel.name));
        answerScreenMonitorBind();
        PutHotelIntoTripActivity days = Robolectric.buildActivity(PutHotelIntoTripActivity.class, put).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Charles Bridge"); });
        days.findViewById(R.id.actionDone).performClick();

        assertTrue(days.isFinishing());
        assertNull(server.last("/api/v2/trips/" + trip.id + "/hotels"));
        assertEquals(1, trip.pois.size());
    }

    /** Pulled again, the days list reads the trip afresh: each place stays listed once under its day (issue 85). */
    @Test
    public void pulledAgainEachDayListsItsPlacesOnce() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        StandInServer.Poi hotel = server.addPoi("Hotel Vltava", "7", 50.0880, 14.4200);
        Intent put = new Intent(RuntimeEnvironment.getApplication(), PutHotelIntoTripActivity.class)
                .putExtra(PutHotelIntoTripActivity._TRIP, new TripRequest().setObjectId(trip.id).setTripName(trip.name).setDayCount("2"))
                .putExtra(PutHotelIntoTripActivity._POI_DETAIL, new com.talraria.core.bank.result.Data().setId(hotel.id).setName(hotel.name));
        answerScreenMonitorBind();
        PutHotelIntoTripActivity days = Robolectric.buildActivity(PutHotelIntoTripActivity.class, put).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = days.findViewById(R.id.swipeRefreshLayout);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Charles Bridge") && !refresh.isRefreshing(); });

        // The pull that the list's refresh layout hands to its listener.
        new com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.PutHotelRefreshCallback(days).onRefresh();
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(days); return !refresh.isRefreshing(); });
        NewSpotDetailActivityTest.frames(days);
        assertTrue(texts(dayList).toString(), texts(dayList).contains("Charles Bridge"));
        assertTrue(texts(dayList).toString(), !texts(dayList).contains("Charles Bridge,Charles Bridge"));
    }
}
