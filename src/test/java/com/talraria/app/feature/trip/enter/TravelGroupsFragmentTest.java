package com.talraria.app.feature.trip.enter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Main>My Trips>second segment: the travel groups the member belongs to, from the server. */
@RunWith(RobolectricTestRunner.class)
public class TravelGroupsFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void theSecondSegmentListsTheTripsSharedWithTheMember() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        StandInServer.Trip shared = server.createTrip(bo, "Hokkaido ski week", "1767225600000", 6);
        server.addToGroup(shared, ann, true);
        server.createTrip(bo, "Bo's own weekend", "1767225600000", 2);
        server.createTrip(ann, "Kyoto in spring", "1767225600000", 3);
        SignedInAccess.as(server, ann);

        MainActivity main = TripFragmentTest.home();
        SignedInAccess.await(() -> TripFragmentTest.names().contains("Kyoto in spring"));
        TripRadioGroup segments = main.findViewById(R.id.segmentedTrip);
        ((ViewGroup) segments.getChildAt(segments.getChildCount() - 1)).getChildAt(1).performClick();

        Fragment trips = main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName());
        SignedInAccess.await(() -> trips.getChildFragmentManager().findFragmentById(R.id.tripContentPanel) instanceof TravelGroupsFragment);
        View groups = trips.getChildFragmentManager().findFragmentById(R.id.tripContentPanel).getView();
        SignedInAccess.await(() -> TripFragmentTest.findText(groups, "Hokkaido ski week") != null);
        assertNull(TripFragmentTest.findText(groups, "Bo's own weekend"));
        assertNull(TripFragmentTest.findText(groups, "Kyoto in spring"));
        assertEquals("0", server.last("/api/getSharedTripList").json.get("skip").getAsString());
        assertNotNull(groups.findViewById(R.id.hint));
        assertEquals(View.GONE, groups.findViewById(R.id.hint).getVisibility());
    }
}
