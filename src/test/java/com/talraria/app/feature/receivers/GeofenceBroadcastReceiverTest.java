package com.talraria.app.feature.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Arrival near a POI: Play services fires GeofenceBroadcastReceiver; a dwell asks the server's POI check. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceBroadcastReceiverTest {

    private StandInServer server;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        // Trips start in epoch seconds, as TripRequest reads them.
        trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis() / 1000 - 86_400L), 3);
        server.createTrip(ann, "Later trip", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86_400L), 2);
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The intent Play services sends to the geofence PendingIntent for one POI's fence. */
    private static Intent fired(int transition) {
        Geofence fence = new Geofence.Builder().setRequestId("poi-gion").setCircularRegion(35.003, 135.775, 150)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setLoiteringDelay(60_000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL).build();
        Parcel p = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(p, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(p.marshall());
        p.recycle();
        Location at = new Location("fused");
        at.setLatitude(35.0031);
        at.setLongitude(135.7751);
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at);
    }

    @Test
    public void aDwellNearAPoiAsksTheServersPoiCheck() {
        new GeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), fired(Geofence.GEOFENCE_TRANSITION_DWELL));
        SignedInAccess.await(() -> server.last("/api/v2/trips/poi_check") != null && server.last("/api/v2/trips/poi_check").response != null);
        StandInServer.Received check = server.last("/api/v2/trips/poi_check");
        assertEquals("GET", check.method);
        assertEquals(200, check.httpStatus);
        assertTrue(check.response, check.response.contains("\"trips\":[\"" + trip.id + "\"]"));
    }

    @Test
    public void enteringOrAnErrorSendsNothing() throws Exception {
        new GeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), fired(Geofence.GEOFENCE_TRANSITION_ENTER));
        new GeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                fired(Geofence.GEOFENCE_TRANSITION_DWELL).putExtra("gms_error_code", 1000));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.received("/api/v2/trips/poi_check").isEmpty());
    }
}
