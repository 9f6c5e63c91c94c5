package com.talraria.app.feature.trip.options;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.POIInTripRequest;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip editor>a day's "add a place": the add-place sheet, its "create a new place" choice, and the new place added to the day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripAddPlaceOptionsBottomSheetTest {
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
    public void aNewPlaceCreatedFromADaysAddButtonIsAddedToThatDay() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Lisbon weekend", "1809129600000", 2);
        server.addPoi(trip, 1, "Belem Tower", 38.6916, -9.2160);
        server.addPoi(trip, 1, "Jeronimos Monastery", 38.6979, -9.2068);
        server.addPoi(trip, 2, "Sao Jorge Castle", 38.7139, -9.1335);
        SignedInAccess.as(server, ann);
        // As My Trips opens a trip: the list entry becomes the current trip, then the editor starts.
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertTrue(TripPlansEditActivityTest.await(() -> TripPlansEditActivityTest.rowShowing(list, "Jeronimos Monastery") != null));

        // The first day's add button (the footer after its last place).
        View add = null;
        for (int i = 0; i < list.getChildCount() && add == null; i++) {
            View v = list.getChildAt(i).findViewById(R.id.add_place);
            if (v != null && v.getVisibility() == View.VISIBLE) add = v;
        }
        assertNotNull(TripPlansEditActivityTest.texts(list, new ArrayList<>()).toString(), add);
        add.performClick();
        ShadowLooper.idleMainLooper();

        TripAddPlaceOptionsBottomSheet sheet = (TripAddPlaceOptionsBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripAddPlaceOptionsBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        // With places in the day, the booking choice is offered; the unconfirmed one never is.
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.add_place_options_from_booking).getVisibility());
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.add_unconfirmed_schedule).getVisibility());
        sheet.getDialog().findViewById(R.id.add_place_options_create_a_new_location).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(editor).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(TripCreateNewLocationActivity.class.getName(), next.getComponent().getClassName());
        POIInTripRequest last = next.getParcelableExtra("_LAST_POI");
        assertEquals("Jeronimos Monastery", last.getName());

        // Location allowed, as a user who granted it: the screen asks for it only once (a permission request is no screen of its own).
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        TripCreateNewLocationActivity create = Robolectric.buildActivity(TripCreateNewLocationActivity.class, next).setup().get();
        assertEquals(create.getString(R.string._create_a_new_place), ((TextView) create.findViewById(R.id.toolbarTitle)).getText().toString());
        // A place the POI bank does not know: name, address and coordinates typed in, then Save.
        ((EditText) create.findViewById(R.id.poi_name)).setText("Casa da Ana");
        ((EditText) create.findViewById(R.id.address)).setText("Rua Rodrigues de Faria 103, Lisbon");
        ((EditText) create.findViewById(R.id.lat)).setText("38.7033");
        ((EditText) create.findViewById(R.id.lng)).setText("-9.1784");
        SignedInAccess.await(() -> create.findViewById(R.id.action_confirm) != null);
        create.findViewById(R.id.action_confirm).performClick();

        SignedInAccess.await(() -> server.last("/v2/search") != null && shadowOf(create).peekNextStartedActivity() != null);
        assertEquals("Casa da Ana", server.last("/v2/search").json.get("q").getAsString());
        // The place-check screen offers to create it from what was typed.
        Intent toExist = shadowOf(create).getNextStartedActivity();
        assertEquals(TripPoiExistActivity.class.getName(), toExist.getComponent().getClassName());
        TripPoiExistActivity exist = Robolectric.buildActivity(TripPoiExistActivity.class, toExist).setup().get();
        assertEquals("Casa da Ana", toExist.getStringExtra(TripPoiExistActivity.POI_NAME));
        assertEquals("38.7033", toExist.getStringExtra(TripPoiExistActivity.LAT));
        exist.findViewById(R.id.create_a_new_attraction).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(exist).getResultCode());
        shadowOf(create).receiveResult(toExist, android.app.Activity.RESULT_OK, shadowOf(exist).getResultIntent());

        // The new place is added to the end of day 1 on the server and shows in the editor.
        SignedInAccess.await(() -> server.last("/api/addPoi") != null && TripPlansEditActivityTest.rowShowing(list, "Casa da Ana") != null);
        assertEquals("1", server.last("/api/addPoi").json.get("daySequence").getAsString());
        assertEquals(4, server.trip(trip.id).pois.size());
        assertTrue(create.isFinishing());
    }

    @Test
    public void aTypedNameThePoiBankKnowsOffersThatPlaceAndOpensIt() {
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        // As the add-place sheet's "create a new place" choice starts it, location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        TripCreateNewLocationActivity create = Robolectric.buildActivity(TripCreateNewLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripCreateNewLocationActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.poi_name)).setText("Castle Hill");
        ((EditText) create.findViewById(R.id.address)).setText("Hradcany, Prague");
        ((EditText) create.findViewById(R.id.lat)).setText("50.0903");
        ((EditText) create.findViewById(R.id.lng)).setText("14.4005");
        SignedInAccess.await(() -> create.findViewById(R.id.action_confirm) != null);
        create.findViewById(R.id.action_confirm).performClick();

        SignedInAccess.await(() -> server.last("/v2/search") != null && shadowOf(create).peekNextStartedActivity() != null);
        Intent toExist;
        do toExist = shadowOf(create).getNextStartedActivity(); while (toExist != null && toExist.getComponent() == null);
        assertEquals(TripPoiExistActivity.class.getName(), toExist.getComponent().getClassName());
        TripPoiExistActivity exist = Robolectric.buildActivity(TripPoiExistActivity.class, toExist).setup().get();
        assertEquals("Castle Hill", ((TextView) exist.findViewById(R.id.poi_name)).getText().toString());
        exist.findViewById(R.id.use_exist_poi).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(exist).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(NewSpotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(exist.isFinishing());
    }
}
