package com.talraria.app.rental.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The landing screen's search lists the cars the shop rents out at the chosen place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRentalResultsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The results screen as the landing screen's search button opens it (the first place chosen), the landing opened by the car-rental link. */
    static CarRentalResultsActivity searchFromLanding() {
        CarRentalActivity landing = CarRentalActivityTest.openFromLink("car-rental", CarRentalActivity.class);
        Spinner place = landing.findViewById(R.id.selectGetCarPlace);
        SignedInAccess.await(() -> place.getAdapter() != null && place.getAdapter().getCount() > 0);
        return search(landing);
    }

    /** The results screen as the landing screen's search button opens it. */
    static CarRentalResultsActivity search(CarRentalActivity landing) {
        landing.findViewById(R.id.optional).findViewById(R.id.carRentalSearch).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(CarRentalResultsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CarRentalResultsActivity.class, next).setup().get();
    }

    @Test
    public void searchListsTheCarsOfferedAtThePlace() {
        StandInServer.Account shop = server.createAccount("cars@example.com", "Island", "Cars");
        int naha = server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        int chatan = server.addCarRentalPlace("Okinawa", "Chatan office", "2-5 Mihama, Chatan");
        server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, naha);
        server.addCarRental(shop, "Eight-seat van", 8, 4, "JPY", 11000, chatan);

        CarRentalResultsActivity results = searchFromLanding();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, "Compact hatchback") != null);
        assertTrue(server.last("/api/v2/car_rentals").query.contains("poi_id=" + naha));
        List<String> row = TripPlansEditActivityTest.texts(TripPlansEditActivityTest.rowShowing(list, "Compact hatchback"), new ArrayList<>());
        assertTrue(row.toString(), row.contains("5 seats") && row.contains("Naha Airport counter") && row.contains("JPY 6000"));
        assertNull(TripPlansEditActivityTest.rowShowing(list, "Eight-seat van"));
    }

    @Test
    public void aFingerPicksTheSecondPickUpPlaceAndTheSearchSendsIt() {
        StandInServer.Account shop = server.createAccount("cars@example.com", "Island", "Cars");
        int naha = server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        int chatan = server.addCarRentalPlace("Okinawa", "Chatan office", "2-5 Mihama, Chatan");
        server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, naha);
        server.addCarRental(shop, "Eight-seat van", 8, 4, "JPY", 11000, chatan);
        CarRentalActivity landing = CarRentalActivityTest.openFromLink("car-rental", CarRentalActivity.class);
        Spinner place = landing.findViewById(R.id.selectGetCarPlace);
        SignedInAccess.await(() -> place.getAdapter() != null && place.getAdapter().getCount() == 2);

        // A finger on the pick-up place opens its list; a finger on the second place picks it.
        TripPlansEditActivityTest.fingerTap(place);
        ListView[] choices = new ListView[1];
        SignedInAccess.await(() -> (choices[0] = shownList(landing)) != null && choices[0].getChildCount() == 2);
        assertEquals("Chatan office", ((TextView) choices[0].getChildAt(1)).getText().toString());
        TripPlansEditActivityTest.fingerTap(choices[0].getChildAt(1));
        SignedInAccess.await(() -> place.getSelectedItemPosition() == 1);

        CarRentalResultsActivity results = search(landing);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, "Eight-seat van") != null);
        assertTrue(server.last("/api/v2/car_rentals").query.contains("poi_id=" + chatan));
        assertNull(TripPlansEditActivityTest.rowShowing(list, "Compact hatchback"));
    }

    /** The list of the drop-down window open over the screen, or null. */
    static ListView shownList(android.app.Activity screen) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        for (View w : windows)
            if (w != screen.getWindow().getDecorView()) {
                ListView found = listIn(w);
                if (found != null) return found;
            }
        return null;
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void moreSeatsPickedOnTheResultsListTheBiggerCarsOnly() {
        StandInServer.Account shop = server.createAccount("cars@example.com", "Island", "Cars");
        int naha = server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, naha);
        server.addCarRental(shop, "Eight-seat van", 8, 4, "JPY", 11000, naha);
        CarRentalResultsActivity results = searchFromLanding();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, "Eight-seat van") != null);

        // A tap on the seats opens the search sheet; seven seats (position 6 of 1 to 8) are searched again.
        results.findViewById(R.id.seat).performClick();
        SignedInAccess.await(() -> results.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CarRentalOptionalPicker));
        android.view.View sheet = results.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarRentalOptionalPicker).findFirst().get().getView();
        ((Spinner) sheet.findViewById(R.id.rentSeat)).setSelection(6);
        sheet.findViewById(R.id.carRentalSearch).performClick();

        SignedInAccess.await(() -> server.last("/api/v2/car_rentals").query.contains("seat=7")
                && TripPlansEditActivityTest.rowShowing(list, "Eight-seat van") != null);
        assertNull(TripPlansEditActivityTest.rowShowing(list, "Compact hatchback"));
        assertEquals("7 seats", ((android.widget.TextView) results.findViewById(R.id.seatText)).getText().toString());
    }

    /** A turn of the screen rebuilds the results; the search sheet, which has no options then, closes instead of stopping the app. */
    @Test
    public void theResultsRebuiltWhileTheSearchSheetShowsOpenAgainWithoutIt() {
        StandInServer.Account shop = server.createAccount("cars@example.com", "Island", "Cars");
        server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha"));
        CarRentalResultsActivity results = searchFromLanding();
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(results.findViewById(R.id.recyclerView), "Compact hatchback") != null);
        results.findViewById(R.id.seat).performClick();
        SignedInAccess.await(() -> results.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CarRentalOptionalPicker));
        results.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        CarRentalResultsActivity rebuilt = (CarRentalResultsActivity) ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(results), "controller")).get();
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(rebuilt.findViewById(R.id.recyclerView), "Compact hatchback") != null);
        assertTrue(rebuilt.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CarRentalOptionalPicker));
    }

    @Test
    public void noCarsAtThePlaceShowsTheEmptyState() {
        server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");

        CarRentalResultsActivity results = searchFromLanding();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> server.received("/api/v2/car_rentals").stream().anyMatch(r -> r.query.contains("poi_id=1")));
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, results.getString(R.string.commerce_no_results)) != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "fa-w360dp-h640dp-xhdpi")
    public void onAPhoneWritingPersianDigitsTheSearchSendsPlainDigitsAndListsTheCar() {
        StandInServer.Account shop = server.createAccount("cars@example.com", "Island", "Cars");
        int naha = server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, naha);

        CarRentalResultsActivity results = searchFromLanding();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> server.received("/api/v2/car_rentals").stream().anyMatch(r -> r.query.contains("poi_id=" + naha)));
        String query = server.last("/api/v2/car_rentals").query;
        assertTrue(query, query.matches(".*date_departure=[0-9]{8}&time_departure=[0-9]{4}&date_arrival=[0-9]{8}&time_arrival=[0-9]{4}.*"));
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, "Compact hatchback") != null);
    }
}
