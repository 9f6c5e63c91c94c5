package com.talraria.app.rental.car;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The airport-transfer tab of the car-rental screen: filled from the shop's filters, its search lists the transfers asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRentalPickUpResultsActivityTest {
    private StandInServer server;
    private StandInServer.Account merchant;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        merchant = server.createAccount("shop@example.com", "Kanto", "Rides");
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** Opens the transfer tab as the airport-transfer link does. */
    static CarRentalActivity openTransferTab() {
        return CarRentalActivityTest.openFromLink("airport-transfer", CarRentalActivity.class);
    }

    /** The transfer tab's search, once its form is filled from the filters: the results screen as it opens. */
    private static CarRentalPickUpResultsActivity searchTransfers(CarRentalActivity landing) {
        View panel = landing.findViewById(R.id.optional1);
        SignedInAccess.await(() -> panel.findViewById(R.id.carRentalPickUpSearch) != null
                && panel.findViewById(R.id.carRentalPickUpSearch).isEnabled());
        panel.findViewById(R.id.carRentalPickUpSearch).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(CarRentalPickUpResultsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CarRentalPickUpResultsActivity.class, next).setup().get();
    }

    @Test
    public void transferTabFilledFromTheFiltersSearchesTheChosenCityAndAirport() {
        server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Tokyo", "Narita to Tokyo sedan", 4, 12000);
        server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Chiba", "Narita to Chiba van", 8, 9000);
        CarRentalActivity landing = openTransferTab();
        View panel = landing.findViewById(R.id.optional1);
        SignedInAccess.await(() -> panel.findViewById(R.id.carRentalPickUpSearch) != null
                && panel.findViewById(R.id.carRentalPickUpSearch).isEnabled());
        Spinner city = panel.findViewById(R.id.recyclerView).findViewById(R.id.spinner);
        assertEquals("Tokyo", String.valueOf(city.getAdapter().getItem(0)));
        assertEquals("Chiba", String.valueOf(city.getAdapter().getItem(1)));

        CarRentalPickUpResultsActivity results = searchTransfers(landing);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rowShowing(list, "Narita to Tokyo sedan") != null);
        assertEquals(null, rowShowing(list, "Narita to Chiba van"));
        StandInServer.Received asked = server.last("/api/v2/airports_transfer");
        assertTrue(asked.query, asked.query.contains("type=2&departure=3&arrival=2"));
    }

    @Test
    public void pickUpOptionsChosenOnTheResultsScreenAreSentWithTheNextSearch() {
        server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Tokyo", "Narita to Tokyo sedan", 4, 12000);
        server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Chiba", "Narita to Chiba van", 8, 9000);
        CarRentalPickUpResultsActivity results = searchTransfers(openTransferTab());
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rowShowing(list, "Narita to Tokyo sedan") != null);

        results.findViewById(R.id.city).performClick();
        ShadowLooper.idleMainLooper();
        CarRentalPickUpOptionalPicker picker = (CarRentalPickUpOptionalPicker) results.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarRentalPickUpOptionalPicker).findFirst().orElse(null);
        assertNotNull(picker);
        View sheet = picker.getView();
        sheet.findViewById(R.id.pickUp).performClick();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // Pick-up order: the airport row comes first, the city row second.
        SignedInAccess.await(() -> rows.getChildCount() == 8 && rows.getChildAt(3).findViewById(R.id.title) != null);
        ((Spinner) rows.getChildAt(3).findViewById(R.id.spinner)).setSelection(1);
        SignedInAccess.await(() -> "Chiba".equals(((android.widget.TextView) rows.getChildAt(3).findViewById(R.id.text)).getText().toString()));
        sheet.findViewById(R.id.carRentalPickUpSearch).performClick();

        SignedInAccess.await(() -> rowShowing(list, "Narita to Chiba van") != null);
        assertEquals(null, rowShowing(list, "Narita to Tokyo sedan"));
        assertTrue(server.last("/api/v2/airports_transfer").query.contains("type=1&departure=2&arrival=4"));
        assertEquals("Narita Airport", ((android.widget.TextView) results.findViewById(R.id.cityText)).getText().toString());
        assertEquals("Chiba", ((android.widget.TextView) results.findViewById(R.id.placeText)).getText().toString());
    }

    /** A turn of the screen rebuilds the results; the options sheet, which has no options then, closes instead of stopping the app. */
    @Test
    public void theResultsRebuiltWhileTheOptionsShowOpenAgainWithoutThem() {
        server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Tokyo", "Narita to Tokyo sedan", 4, 12000);
        CarRentalPickUpResultsActivity results = searchTransfers(openTransferTab());
        SignedInAccess.await(() -> rowShowing(results.findViewById(R.id.recyclerView), "Narita to Tokyo sedan") != null);
        results.findViewById(R.id.city).performClick();
        ShadowLooper.idleMainLooper();
        results.recreate();
        ShadowLooper.idleMainLooper();
        CarRentalPickUpResultsActivity rebuilt = (CarRentalPickUpResultsActivity) ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(results), "controller")).get();
        SignedInAccess.await(() -> rowShowing(rebuilt.findViewById(R.id.recyclerView), "Narita to Tokyo sedan") != null);
        assertTrue(rebuilt.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CarRentalPickUpOptionalPicker));
    }

    @Test
    public void aTransferLinkOpensItsResultsWhileTheShopHasNoTransfers() {
        CarRentalPickUpResultsActivity results = CarRentalActivityTest.openFromLink(
                "airport-transfer?transfer_type=1&departure=3&arrival=2", CarRentalPickUpResultsActivity.class);
        SignedInAccess.await(() -> server.last("/api/v2/airports_transfer/filters") != null);
        // The filters' answer, with no countries, reaches the screen within this while.
        long answered = System.currentTimeMillis() + 2_000;
        SignedInAccess.await(() -> System.currentTimeMillis() > answered);
        assertFalse(results.isFinishing());
        assertTrue(server.last("/api/v2/airports_transfer").query.contains("type=1&departure=3&arrival=2"));
    }

    @Test
    public void bookingATransferSendsTheRideAndLeavesTheOrderUnpaid() {
        String id = server.addAirportTransfer(merchant, "Japan", "Narita Airport", "Tokyo", "Narita to Tokyo sedan", 4, 12000);
        CarRentalPickUpResultsActivity results = searchTransfers(openTransferTab());
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rowShowing(list, "Narita to Tokyo sedan") != null);

        rowShowing(list, "Narita to Tokyo sedan").findViewById(R.id.carRentalItem).performClick();
        Activity product = Robolectric.buildActivity(com.talraria.app.shop.product.ProductActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        SignedInAccess.await(() -> product.findViewById(R.id.bookingEntry) != null && server.last("/api/v2/products/shop/" + id) != null);
        SignedInAccess.await(() -> { product.findViewById(R.id.bookingEntry).performClick(); return shadowOf(product).peekNextStartedActivity() != null; });
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(CarRentalBookingActivity.class.getName(), next.getComponent().getClassName());

        CarRentalBookingActivity booking = Robolectric.buildActivity(CarRentalBookingActivity.class, next).setup().get();
        RecyclerView rows = booking.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.findViewById(R.id.address) != null);
        android.widget.EditText address = rows.findViewById(R.id.address);
        address.setText("1-1 Marunouchi, Tokyo");
        address.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        SignedInAccess.await(() -> server.received("/api/v2/products/shop/" + id + "/estimate").stream().anyMatch(r -> r.body.contains("Marunouchi")));
        // The shop's terms are ticked at the foot of the list once the address's price is shown.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        SignedInAccess.await(() -> booking.findViewById(R.id.contractConfirm) != null
                && TripPlansEditActivityTest.texts(booking.getWindow().getDecorView(), new ArrayList<>()).contains("TWD 12,000"));
        ((CheckBox) booking.findViewById(R.id.contractConfirm)).setChecked(true);
        booking.findViewById(R.id.bookingEntry).performClick();

        SignedInAccess.await(() -> server.last("/api/v2/products/shop/" + id + "/check") != null);
        com.google.gson.JsonObject ride = server.last("/api/v2/products/shop/" + id + "/check").json
                .getAsJsonObject("data").getAsJsonObject("item").getAsJsonObject("airport_transfer");
        assertEquals("2", ride.get("type").getAsString());
        assertEquals(3, ride.getAsJsonObject("departure").get("poibase_id").getAsInt());
        assertEquals("1-1 Marunouchi, Tokyo", ride.getAsJsonObject("departure").get("address").getAsString());
        assertEquals(2, ride.getAsJsonObject("arrival").get("poibase_id").getAsInt());
        assertEquals("0900", ride.get("time").getAsString());
        String oid = com.google.gson.JsonParser.parseString(server.last("/api/v2/products/shop/" + id + "/check").response)
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("order").get("oid").getAsString();
        assertEquals(ride, server.order(oid).get("airport_transfer"));
        assertEquals(false, server.order(oid).get("paid").getAsBoolean());
    }
}
