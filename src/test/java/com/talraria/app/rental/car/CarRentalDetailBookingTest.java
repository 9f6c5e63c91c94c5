package com.talraria.app.rental.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.shop.BookingPaymentActivity;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.stub.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A car of the results opens its product page (the car-rental flow), filled from the shop's product;
 * a member books it from there: the shop checks the booking and keeps an unpaid order of the car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRentalDetailBookingTest {
    private StandInServer server;
    private StandInServer.Account shop;
    private String car;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
        shop = server.createAccount("cars@example.com", "Island", "Cars");
        int naha = server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        car = server.addCarRental(shop, "Compact hatchback", 5, 2, "JPY", 6000, naha);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The car's page as a tap on its card in the results opens it. */
    static ProductActivity openFromResults(String title) {
        CarRentalResultsActivity results = CarRentalResultsActivityTest.searchFromLanding();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, title) != null);
        TripPlansEditActivityTest.rowShowing(list, title).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProductActivity.class, next).setup().get();
    }

    @Test
    public void aCarOfTheResultsOpensItsPageWithSeatsAndPlaces() {
        ProductActivity page = openFromResults("Compact hatchback");
        View root = page.getWindow().getDecorView();
        SignedInAccess.await(() -> TripPlansEditActivityTest.texts(root, new ArrayList<>()).contains("5 seats"));
        assertEquals(1, server.received("/api/v2/products/" + shop.userid + "/" + car).size());
        List<String> shown = TripPlansEditActivityTest.texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("2 pieces of luggage") && shown.contains("Naha Airport counter\n150 Kagamizu, Naha"));
    }

    /** The booking screen as the car page's booking button opens it, once its rows are shown. */
    CarRentalBookingActivity openBooking() {
        ProductActivity page = openFromResults("Compact hatchback");
        SignedInAccess.await(() -> page.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter() != null);
        page.findViewById(R.id.bookingEntry).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CarRentalBookingActivity.class.getName(), next.getComponent().getClassName());
        CarRentalBookingActivity booking = Robolectric.buildActivity(CarRentalBookingActivity.class, next).setup().get();
        // The shop's estimate of three days (the default rental) ends the bar's loading and enables booking.
        View root = booking.getWindow().getDecorView();
        SignedInAccess.await(() -> booking.findViewById(R.id.contractConfirm) != null
                && TripPlansEditActivityTest.texts(root, new ArrayList<>()).contains("JPY 18,000") && booking.findViewById(R.id.bookingEntry).isEnabled());
        return booking;
    }

    @Test
    public void bookingACarReachesTheShopAndOpensThePayment() {
        CarRentalBookingActivity booking = openBooking();
        assertEquals(1, server.received("/api/v2/products/" + shop.userid + "/" + car + "/car_rental").size());
        ((CheckBox) booking.findViewById(R.id.contractConfirm)).setChecked(true);
        booking.findViewById(R.id.bookingEntry).performClick();

        String check = "/api/v2/products/" + shop.userid + "/" + car + "/check";
        SignedInAccess.await(() -> server.last(check) != null && shadowOf(booking).peekNextStartedActivity() != null);
        JsonObject departure = server.last(check).json.getAsJsonObject("data").getAsJsonObject("item")
                .getAsJsonObject("car_rental").getAsJsonObject("departure");
        assertEquals(1, departure.get("id").getAsInt());
        assertEquals(BookingPaymentActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        String oid = JsonParser.parseString(server.last(check).response).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("order").get("oid").getAsString();
        assertFalse(server.order(oid).get("paid").getAsBoolean());
        assertEquals(departure, server.order(oid).getAsJsonObject("car_rental").getAsJsonObject("departure"));
    }

    @Test
    public void termsNotAgreedSendsNoBooking() {
        CarRentalBookingActivity booking = openBooking();
        RecyclerView list = booking.findViewById(R.id.recyclerView);
        booking.findViewById(R.id.bookingEntry).performClick();

        // The terms' warning row appears under the unticked box, and nothing goes to the shop.
        String warning = booking.getString(R.string._please_agree_with_the_1s, "the tour terms");
        SignedInAccess.await(() -> TripPlansEditActivityTest.rowShowing(list, warning) != null);
        assertTrue(server.received("/api/v2/products/" + shop.userid + "/" + car + "/check").isEmpty());
    }
}
