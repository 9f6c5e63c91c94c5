package com.talraria.app.feature.bookings;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Main>My Trips>Bookings: the member's shop orders (EC api/orders) listed by BookingsFragment. */
@RunWith(RobolectricTestRunner.class)
public class BookingsFragmentTest {

    private StandInServer server;
    private StandInServer.Account ann;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        SignedInAccess.signOut();
        server.stop();
    }

    /** The home screen on its My Trips tab, then the fourth tab of the trips header (bookings). */
    static MainActivity bookingsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SignedInAccess.await(() -> main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()) != null);
        TabLayout group = main.findViewById(R.id.group);
        group.getTabAt(3).select();
        TripFragment trips = (TripFragment) main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName());
        SignedInAccess.await(() -> trips.getChildFragmentManager().findFragmentByTag(BookingsFragment.class.getName()) != null);
        return main;
    }

    @Test
    public void listsTheMembersOrders() {
        // Bookings the member has paid for (status 1), as only a test may set.
        server.addOrder(ann, "Tea ceremony in Uji", 1, 1);
        server.addOrder(ann, "Osaka food tour", 1, 1);
        SignedInAccess.as(server, ann);
        MainActivity main = bookingsTab();
        View list = main.findViewById(R.id.contentPanel);
        // Newest first; the list holds both orders (the first row fills the screen).
        SignedInAccess.await(() -> texts(list).contains("Osaka food tour"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());
        StandInServer.Received asked = server.last("/api/orders");
        assertNotNull(asked);
        assertEquals("offset=0&limit=30", asked.query);

        // A tap on an order opens its review screen.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        View row = ((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0);
        row.performClick();
        Intent review = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BookingsReviewActivity.class.getName(), review.getComponent().getClassName());
        String newest = server.last("/api/orders").response.split("\"oid\":\"")[1].split("\"")[0];
        assertEquals(newest, review.getStringExtra("DATA"));
    }

    @Test
    public void aMemberWithoutOrdersIsOfferedExperiences() {
        SignedInAccess.as(server, ann);
        MainActivity main = bookingsTab();
        SignedInAccess.await(() -> main.findViewById(R.id.goToExperience) != null);
        assertTrue(texts(main.findViewById(R.id.contentPanel)).contains(main.getString(R.string.bookings_none_yet)));
    }

    @Test
    public void aFirstBookingShowsInPlaceOfTheEmptyRowAfterPullingToRefresh() {
        SignedInAccess.as(server, ann);
        MainActivity main = bookingsTab();
        SignedInAccess.await(() -> main.findViewById(R.id.goToExperience) != null);
        // The member books a tour, then pulls the My Trips page down to refresh.
        server.addOrder(ann, "Kyoto night walk", 1, 1);
        TripFragment trips = (TripFragment) main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName());
        trips.onRefresh();
        View list = main.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> texts(list).contains("Kyoto night walk"));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.goToExperience) == null);
    }
}
