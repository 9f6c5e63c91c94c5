package com.talraria.app.feature.trip.edit;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.MapsForTests;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.MapItemView;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The trip map of the itinerary editor: the map button uncovers it, the strip over it shows the trip's places. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripPlansEditMapTest {

    private StandInServer server;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("lea@example.org", "Lea", "Moser");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Vienna", String.valueOf(java.time.LocalDate.of(2027, 9, 4).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 2);
        server.addPoi(trip, 1, "Stephansdom", 48.2085, 16.3731);
        server.addPoi(trip, 1, "Hofburg", 48.2066, 16.3655);
        server.addPoi(trip, 2, "Schoenbrunn", 48.1845, 16.3122);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    /** The names the map strip's rows draw. */
    private static List<String> stripNames(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            MapItemView item = strip.getChildAt(i).findViewById(R.id.planTargetIndexOnMap);
            if (item != null) names.add(item.getDrawName());
        }
        return names;
    }

    private static PoiInTripWrapper wrapperOf(String name) {
        androidx.recyclerview.widget.SortedList<?> all = PoiInTripWrapperMgr.getInstance().wrappers();
        for (int i = 0; i < all.size(); i++) {
            PoiInTripWrapper w = (PoiInTripWrapper) all.get(i);
            if (w.getPoiInTripRequest() != null && name.equals(w.getPoiInTripRequest().getName())) return w;
        }
        return null;
    }

    @Test
    public void theMapButtonUncoversTheTripMapWithItsPlacesAndATapFocusesOne() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        await(() -> rowShowing(editor.findViewById(R.id.recyclerView), "Schoenbrunn") != null);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag(editor.getString(R.string.map_fragment)) instanceof SupportMapFragment);

        editor.findViewById(R.id.mapView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(editor.findViewById(R.id.tripMainPanel)).getState());

        // The SDK hands the map over once it is drawn.
        TripPlansEditActivity.getTripPlansOnMapUtils(editor).onMapReady(MapsForTests.map());
        RecyclerView strip = editor.findViewById(R.id.mapItems);
        await(() -> stripNames(strip).containsAll(java.util.Arrays.asList("Stephansdom", "Hofburg", "Schoenbrunn")));
        await(() -> server.last("/v2/search") != null && server.last("/v2/search").query.contains("hotel"));

        View hofburg = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            MapItemView item = strip.getChildAt(i).findViewById(R.id.planTargetIndexOnMap);
            if (item != null && "Hofburg".equals(item.getDrawName())) hofburg = item;
        }
        assertNotNull(hofburg);
        hofburg.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(wrapperOf("Hofburg").isPoiMarkerFocus());
        assertTrue(!wrapperOf("Stephansdom").isPoiMarkerFocus());
    }
}
