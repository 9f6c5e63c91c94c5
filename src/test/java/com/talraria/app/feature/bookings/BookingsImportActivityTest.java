package com.talraria.app.feature.bookings;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.feature.trip.options.TripAddPlaceOptionsBottomSheet;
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

/** Trip editor>a day's "add a place">from a booking: the member's orders listed for import, a tapped one opened for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BookingsImportActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void addFromBookingListsTheOrdersAndOpensTheTappedOneToAddToTheDay() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto days", "1809129600000", 2);
        server.addPoi(trip, 1, "Kiyomizu-dera", 34.9949, 135.7850);
        String tour = server.addProduct(server.createAccount("kyo@example.com", "Kyo", "Tours"), "Tea ceremony in Uji", "A morning in a tea house", "USD", 40, 10);
        server.bookProduct(ann, tour, 1, 1);
        SignedInAccess.as(server, ann);
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView days = editor.findViewById(R.id.recyclerView);
        assertTrue(TripPlansEditActivityTest.await(() -> TripPlansEditActivityTest.rowShowing(days, "Kiyomizu-dera") != null));
        View add = null;
        for (int i = 0; i < days.getChildCount() && add == null; i++) {
            View v = days.getChildAt(i).findViewById(R.id.add_place);
            if (v != null && v.getVisibility() == View.VISIBLE) add = v;
        }
        assertNotNull(add);
        add.performClick();
        ShadowLooper.idleMainLooper();
        TripAddPlaceOptionsBottomSheet sheet = (TripAddPlaceOptionsBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripAddPlaceOptionsBottomSheet).findFirst().orElse(null);
        sheet.getDialog().findViewById(R.id.add_place_options_from_booking).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(editor).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertEquals(BookingsImportActivity.class.getName(), next.getComponent().getClassName());
        BookingsImportActivity bookings = Robolectric.buildActivity(BookingsImportActivity.class, next).setup().get();
        RecyclerView list = bookings.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> texts(list).contains("Tea ceremony in Uji"));
        assertEquals("offset=0&limit=30", server.last("/api/orders").query);
        assertEquals(View.GONE, bookings.findViewById(R.id.actionMore).getVisibility());

        // The tapped order opens for review, to be added to the day the sheet was opened on.
        list.getChildAt(0).performClick();
        Intent review = shadowOf(bookings).getNextStartedActivity();
        assertEquals(BookingsReviewActivity.class.getName(), review.getComponent().getClassName());
        String oid = server.last("/api/orders").response.split("\"oid\":\"")[1].split("\"")[0];
        assertEquals(oid, review.getStringExtra(BookingsReviewActivity._REVIEW_DATA));
        assertEquals(BookingsReviewActivity.Builder.Entry.TRIP_ADD_POI, review.getIntExtra(BookingsReviewActivity._REVIEW_DATA_ENTRY, -1));
        assertEquals(next.getIntExtra("_REVIEW_DATA_INDEX", -2), review.getIntExtra(BookingsReviewActivity._REVIEW_DATA_INDEX, -3));

        // Its add button hands the order back through the list to the editor, which puts it into the day.
        BookingsReviewActivity reviewing = Robolectric.buildActivity(BookingsReviewActivity.class, review).setup().get();
        reviewing.findViewById(R.id.bookingEntry).performClick();
        shadowOf(bookings).receiveResult(review, shadowOf(reviewing).getResultCode(), shadowOf(reviewing).getResultIntent());
        shadowOf(editor).receiveResult(next, shadowOf(bookings).getResultCode(), shadowOf(bookings).getResultIntent());
        assertTrue(TripPlansEditActivityTest.await(() -> TripPlansEditActivityTest.rowShowing(days, "Tea ceremony in Uji") != null));
    }
}
