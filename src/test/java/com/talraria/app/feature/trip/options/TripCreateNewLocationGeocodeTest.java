package com.talraria.app.feature.trip.options;

import android.content.Intent;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.route.MapsForTests;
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

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Geocoding as the program does it: the "create a new place" screen turns typed coordinates into
 * an address through the device's Geocoder (AppParams.getGeocoder(); Robolectric stands in for the
 * device's geocoding service).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripCreateNewLocationGeocodeTest {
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

    /** A signed-in member, and a geocoder that answers every lookup with one Lisbon address. */
    private void signedInWithTheGeocoderFindingLisbon() {
        SignedInAccess.as(server, server.createAccount("geo@example.com", "Geo", "Lee"));
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "Praca do Comercio, 1100-148 Lisbon");
        found.setLatitude(38.7075);
        found.setLongitude(-9.1365);
        shadowOf(AppParams.getInstance().getGeocoder()).setFromLocation(Collections.singletonList(found));
    }

    @Test
    public void typedCoordinatesAreReverseGeocodedIntoTheAddressField() {
        signedInWithTheGeocoderFindingLisbon();

        // As the add-place sheet's "create a new place" choice starts it.
        TripCreateNewLocationActivity create = Robolectric.buildActivity(TripCreateNewLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripCreateNewLocationActivity.class)).setup().get();
        // The map the SDK hands over once drawn (no renderer under Robolectric).
        create.onMapReady(MapsForTests.map());
        EditText address = create.findViewById(R.id.address);
        assertEquals("", address.getText().toString());
        ((EditText) create.findViewById(R.id.lat)).setText("38.7075");
        EditText lng = create.findViewById(R.id.lng);
        lng.setText("-9.1365");
        lng.onEditorAction(EditorInfo.IME_ACTION_DONE);

        SignedInAccess.await(() -> address.getText().length() > 0);
        assertEquals("Praca do Comercio, 1100-148 Lisbon", address.getText().toString());
    }

    @Test
    public void coordinatesConfirmedBeforeTheMapIsReadyStillFillTheAddress() {
        signedInWithTheGeocoderFindingLisbon();

        // The map is not drawn yet when the coordinates are confirmed.
        TripCreateNewLocationActivity create = Robolectric.buildActivity(TripCreateNewLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripCreateNewLocationActivity.class)).setup().get();
        EditText address = create.findViewById(R.id.address);
        ((EditText) create.findViewById(R.id.lat)).setText("38.7075");
        EditText lng = create.findViewById(R.id.lng);
        lng.setText("-9.1365");
        lng.onEditorAction(EditorInfo.IME_ACTION_DONE);

        SignedInAccess.await(() -> address.getText().length() > 0);
        assertEquals("Praca do Comercio, 1100-148 Lisbon", address.getText().toString());
    }
}
