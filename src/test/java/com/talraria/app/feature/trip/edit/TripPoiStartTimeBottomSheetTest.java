package com.talraria.app.feature.trip.edit;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.await;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.R;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A POI's start and stay times, set from the stay-time label of its row in the itinerary editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripPoiStartTimeBottomSheetTest {

    private StandInServer server;
    private StandInServer.Trip trip;
    private String poiId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("ana@example.org", "Ana", "Reis");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Porto days", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        server.addPoi(trip, 1, "Livraria Lello", 41.1469, -8.6149).addProperty("stayTime", "3600");
        poiId = server.addPoi(trip, 1, "Ribeira", 41.1406, -8.6131).get("_id").getAsString();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    private TripPlansEditActivity editor;

    /** The editor as My Trips opens it, then a tap on the stay-time label of the row showing Ribeira. */
    private TripPoiStartTimeBottomSheet openSheet() throws Exception {
        editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Ribeira") != null));

        rowShowing(list, "Ribeira").findViewById(R.id.planEstimatedStayTime).performClick();
        ShadowLooper.idleMainLooper();
        TripPoiStartTimeBottomSheet sheet = (TripPoiStartTimeBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripPoiStartTimeBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        return sheet;
    }

    @Test
    public void aFixedStartTimeSetOnAPoiReachesTheServer() throws Exception {
        TripPoiStartTimeBottomSheet sheet = openSheet();
        View dialog = sheet.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.customEnabled).performClick();
        dialog.findViewById(R.id.done).performClick();

        assertTrue(await(() -> server.last("/api/updatePoiStartTime") != null && !sheet.isAdded()));
        JsonObject poi = server.trip(trip.id).poi(poiId);
        assertTrue(poi.toString(), poi.has("customizeStartTime") && Long.parseLong(poi.get("customizeStartTime").getAsString()) >= 0);
        assertEquals(server.last("/api/updatePoiStartTime").json.get("stayTime").getAsString(), poi.get("stayTime").getAsString());
        // The editor keeps the times it sent on the POI it shows.
        assertEquals(Long.parseLong(poi.get("customizeStartTime").getAsString()) * 1000,
                com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getInstance().current().request().customizeStartTime());
    }

    @Test
    public void aPoiRemovedMeanwhileKeepsTheSheetOpenWithAMessage() throws Exception {
        TripPoiStartTimeBottomSheet sheet = openSheet();
        server.trip(trip.id).pois.remove(server.trip(trip.id).poi(poiId));
        View dialog = sheet.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.done).performClick();

        assertTrue(await(() -> server.last("/api/updatePoiStartTime") != null && org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        assertEquals(editor.getString(R.string.snack_oops), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAdded() && sheet.getDialog().isShowing());
    }

    /** A turn of the screen rebuilds the editor; the sheet, which has no POI then, closes instead of stopping the app. */
    @Test
    public void theEditorRebuiltWhileTheSheetShowsOpensAgainWithoutIt() throws Exception {
        openSheet();
        editor.recreate();
        ShadowLooper.idleMainLooper();
        TripPlansEditActivity rebuilt = (TripPlansEditActivity) ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(editor), "controller")).get();
        assertTrue(await(() -> rowShowing(rebuilt.findViewById(R.id.recyclerView), "Ribeira") != null));
        assertTrue(rebuilt.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof TripPoiStartTimeBottomSheet));
    }
}
