package com.talraria.app.feature.trip.alias;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.await;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** A POI's alias, given in the itinerary editor's edit mode by tapping the POI, as the editor opens the alias screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripAliasNameActivityTest {

    private StandInServer server;
    private StandInServer.Trip trip;
    private String poiId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("ana@example.org", "Ana", "Reis");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Porto days", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        poiId = server.addPoi(trip, 1, "Livraria Lello", 41.1469, -8.6149).get("_id").getAsString();
        server.addPoi(trip, 1, "Ribeira", 41.1406, -8.6131);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    private TripPlansEditActivity editor;
    private RecyclerView list;

    /** The editor as My Trips opens it, in edit mode, then a tap on the POI row showing row; returns the alias screen's start. */
    private ShadowActivity.IntentForResult tapPoiInEditMode(String row) throws Exception {
        editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        list = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, row) != null));

        editor.findViewById(R.id.planEditor).performClick();
        ShadowLooper.idleMainLooper();
        rowShowing(list, row).findViewById(R.id.msg_board).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void anAliasGivenInEditModeIsSavedAndShownInTheItinerary() throws Exception {
        ShadowActivity.IntentForResult started = tapPoiInEditMode("Livraria Lello");
        assertNotNull(started);
        assertEquals(TripAliasNameActivity.class.getName(), started.intent.getComponent().getClassName());

        TripAliasNameActivity alias = Robolectric.buildActivity(TripAliasNameActivity.class, started.intent).setup().get();
        ((EditText) alias.findViewById(R.id.tripAliasName)).setText("The bookshop");
        alias.findViewById(R.id.actionDone).performClick();

        assertTrue(await(alias::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(alias).getResultCode());
        assertEquals("The bookshop", server.trip(trip.id).poi(poiId).get("aliasName").getAsString());
        assertEquals(trip.id, server.last("/api/editAliasNameOfPoi").json.get("parseTripObjectId").getAsString());

        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(await(() -> rowShowing(list, "The bookshop(Livraria Lello)") != null));
    }

    @Test
    public void anUnchangedAliasClosesTheScreenWithoutARequest() throws Exception {
        server.trip(trip.id).poi(poiId).addProperty("aliasName", "Lello");
        TripAliasNameActivity alias = Robolectric.buildActivity(TripAliasNameActivity.class, tapPoiInEditMode("Lello(Livraria Lello)").intent).setup().get();
        assertEquals("Lello", ((EditText) alias.findViewById(R.id.tripAliasName)).getText().toString());
        alias.findViewById(R.id.actionDone).performClick();
        assertTrue(alias.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alias).getResultCode());
        assertEquals(null, server.last("/api/editAliasNameOfPoi"));
    }

    /** A save that fails once (the POI missing on the server for a moment) is sent again by the snackbar's retry. */
    @Test
    public void aFailedSaveIsSentAgainByTheSnackbarsRetry() throws Exception {
        TripAliasNameActivity alias = Robolectric.buildActivity(TripAliasNameActivity.class, tapPoiInEditMode("Livraria Lello").intent).setup().get();
        com.google.gson.JsonObject poi = server.trip(trip.id).poi(poiId);
        server.trip(trip.id).pois.remove(poi);
        ((EditText) alias.findViewById(R.id.tripAliasName)).setText("The bookshop");
        alias.findViewById(R.id.actionDone).performClick();
        android.view.View decor = alias.getWindow().getDecorView();
        assertTrue(await(() -> decor.findViewById(com.google.android.material.R.id.snackbar_action) != null));

        server.trip(trip.id).pois.add(poi);
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(await(() -> poi.has("aliasName")));
        assertEquals("The bookshop", poi.get("aliasName").getAsString());
    }
}
