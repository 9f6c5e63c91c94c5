package com.talraria.app.feature.trip.enter;

import android.content.Intent;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Main>My Trips>create: the create row at the head of the list opens the template screen, or sign-in first. */
@RunWith(RobolectricTestRunner.class)
public class CreateTripTest {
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

    private static String clickCreate(MainActivity main) {
        String label = main.getString(R.string.home_create_trip);
        SignedInAccess.await(() -> TripFragmentTest.findText(main.getWindow().getDecorView(), label) != null);
        View row = TripFragmentTest.findText(main.getWindow().getDecorView(), label);
        while (row.getId() != R.id.tripCoverPanelCreate) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void signedInCreateOpensTheTemplates() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        SignedInAccess.await(() -> TripFragmentTest.names().contains("Kyoto in spring"));
        assertEquals(OnBoardingActivity.class.getName(), clickCreate(main));
    }

    @Test
    public void signedOutCreateAsksToSignIn() {
        assertEquals(LogInActivity.class.getName(), clickCreate(TripFragmentTest.home()));
    }
}
