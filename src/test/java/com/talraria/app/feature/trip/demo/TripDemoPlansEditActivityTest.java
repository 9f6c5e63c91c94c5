package com.talraria.app.feature.trip.demo;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.util.Console;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main>My Trips>demo trip: the local demo record heads the list and opens in the demo editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripDemoPlansEditActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        Console.INSTANCE.setDemo(false);
        server.stop();
    }

    @Test
    public void theDemoTripOpensWithItsLocalPlaces() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        View root = main.getWindow().getDecorView();
        SignedInAccess.await(() -> findText(root, "Demo trip") != null);
        View row = findText(root, "Demo trip");
        while (row.getId() != R.id.tripCoverPanel) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(TripDemoPlansEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Console.INSTANCE.isDemo());

        TripDemoPlansEditActivity demo = Robolectric.buildActivity(TripDemoPlansEditActivity.class, next).setup().get();
        RecyclerView list = demo.findViewById(R.id.recyclerView);
        assertTrue(TripPlansEditActivityTest.await(() -> TripPlansEditActivityTest.rowShowing(list, "Charles Bridge") != null
                && TripPlansEditActivityTest.rowShowing(list, "Old Town Square") != null));
        // Nothing of the demo reached the server.
        assertNull(server.last("/api/getPoisOfTrip"));

        // The transport row below a place opens the demo's route screen.
        TripPlansEditActivityTest.rowShowing(list, "Charles Bridge").findViewById(R.id.routingInfo).performClick();
        ShadowLooper.idleMainLooper();
        do next = shadowOf(demo).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(TripDemoRouteActivity.class.getName(), next.getComponent().getClassName());
    }
}
