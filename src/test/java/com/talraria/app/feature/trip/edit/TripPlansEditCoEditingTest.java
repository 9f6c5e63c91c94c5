package com.talraria.app.feature.trip.edit;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.core.cipher.db.SugarRecord;
import com.talraria.stub.StandInServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live co-editing: the open editor joins the trip's room and shows a change made on another device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripPlansEditCoEditingTest {

    private StandInServer server;
    private StandInServer.Account owner;
    private String token;
    private StandInServer.Trip trip;
    private String lello;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        owner = server.createAccount("rui@example.org", "Rui", "Costa");
        token = SignedInAccess.holdToken(server, owner);
        // The collaboration service's address, as /api/init gives it (SocketIOURL).
        AppParams.getInstance().setSocketIOURL(server.rooms().url());
        trip = server.createTrip(owner, "Porto with friends", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        lello = server.addPoi(trip, 1, "Livraria Lello", 41.1469, -8.6149).get("_id").getAsString();
        server.addPoi(trip, 1, "Ribeira", 41.1406, -8.6131);
    }

    @After
    public void tearDown() {
        AppParams.getInstance().setSocketIOURL(null);
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    @Test
    public void anAliasGivenOnAnotherDeviceShowsInTheOpenEditor() throws Exception {
        RecyclerView list = renameLelloOnTheTablet();

        await(() -> rowShowing(list, "The bookshop(Livraria Lello)") != null);
        assertEquals("The bookshop", server.trip(trip.id).poi(lello).get("aliasName").getAsString());
    }

    @Test
    public void anAliasGivenOnAnotherDeviceIsKeptInTheTripStoredOnThisDevice() throws Exception {
        RecyclerView list = renameLelloOnTheTablet();
        await(() -> rowShowing(list, "The bookshop(Livraria Lello)") != null);

        SignedInAccess.drainWrites();
        assertEquals("The bookshop", SugarRecord.findById(POIInTripRequest.class, lello).getAliasName());
    }

    /** Opens the trip from My Trips, then renames Livraria Lello on the owner's tablet; gives the editor's list. */
    private RecyclerView renameLelloOnTheTablet() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        await(() -> rowShowing(list, "Livraria Lello") != null && server.rooms().joined(trip.id));

        // The same trip, edited on the owner's tablet: its request reaches the server, which tells the room.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "/api/editAliasNameOfPoi").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("content-type", "application/json");
        other.setRequestProperty("authorization", "bearer " + owner.id + "_" + token + ";");
        other.setRequestProperty("x-talraria-deviceid", "tablet-of-rui");
        try (OutputStream body = other.getOutputStream()) {
            body.write(("{\"parseTripObjectId\":\"" + trip.id + "\",\"parsePoiObjectId\":\"" + lello + "\",\"aliasName\":\"The bookshop\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        return list;
    }
}
