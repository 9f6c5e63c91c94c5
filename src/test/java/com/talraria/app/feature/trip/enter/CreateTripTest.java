package com.talraria.app.feature.trip.enter;

import android.content.Intent;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.feature.onboarding.OnBoardingCalendarActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main>My Trips>create: the create row at the head of the list opens the template screen, or sign-in first;
 * a template picked there and given a start date becomes the member's trip on the server.
 */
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

    private static Intent nextStarted(android.app.Activity a) {
        Intent next;
        do next = shadowOf(a).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        return next;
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

    @Test
    public void aTemplateWithAStartDateBecomesTheMembersTripAndOpensInTheEditor() {
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        StandInServer.Trip template = server.createTrip(bo, "Three days in Taipei", "1767225600000", 3);
        server.addPoi(template, 1, "Longshan Temple", 25.037, 121.4999);
        server.addPoi(template, 2, "Elephant Mountain", 25.027, 121.576);
        server.addTemplate(template);
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        assertEquals(OnBoardingActivity.class.getName(), clickCreate(main));

        // The template list, as the create row starts it, is filled from the server's templates.
        OnBoardingActivity templates = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(main, OnBoardingActivity.class)).setup().get();
        SignedInAccess.await(() -> TripFragmentTest.findText(templates.getWindow().getDecorView(), "Three days in Taipei") != null);
        View row = TripFragmentTest.findText(templates.getWindow().getDecorView(), "Three days in Taipei");
        while (row.getId() != R.id.onBoardingItem) row = (View) row.getParent();
        row.performClick();
        Intent toCalendar = nextStarted(templates);
        assertEquals(OnBoardingCalendarActivity.class.getName(), toCalendar.getComponent().getClassName());

        // Done on the calendar copies the template from the default start date into a trip of Ann's.
        OnBoardingCalendarActivity calendar = Robolectric.buildActivity(OnBoardingCalendarActivity.class, toCalendar).setup().get();
        calendar.findViewById(R.id.actionDone).performClick();
        SignedInAccess.await(calendar::isFinishing);
        StandInServer.Received copy = server.last("/api/socialCopy");
        assertEquals(template.id, copy.json.get("id").getAsString());
        assertEquals("Three days in Taipei", copy.json.get("name").getAsString());

        Intent toEditor = nextStarted(calendar);
        assertEquals(TripPlansEditActivity.class.getName(), toEditor.getComponent().getClassName());
        String newId = TripRequestMgr.getInstance().getCurrentTripRequest().objectId();
        StandInServer.Trip created = server.trip(newId);
        assertEquals(ann.id, created.ownerId);
        assertEquals("Three days in Taipei", created.name);
        assertEquals(2, created.pois.size());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(calendar).getResultCode());
    }

    @Test
    public void aTemplateGoneBeforeDoneLeavesTheCalendarOpenAndCreatesNothing() {
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        StandInServer.Trip template = server.createTrip(bo, "Three days in Taipei", "1767225600000", 3);
        server.addTemplate(template);
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        OnBoardingActivity templates = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OnBoardingActivity.class)).setup().get();
        SignedInAccess.await(() -> TripFragmentTest.findText(templates.getWindow().getDecorView(), "Three days in Taipei") != null);
        View row = TripFragmentTest.findText(templates.getWindow().getDecorView(), "Three days in Taipei");
        while (row.getId() != R.id.onBoardingItem) row = (View) row.getParent();
        row.performClick();
        Intent toCalendar = nextStarted(templates);

        server.deleteTrip(template.id);
        OnBoardingCalendarActivity calendar = Robolectric.buildActivity(OnBoardingCalendarActivity.class, toCalendar).setup().get();
        calendar.findViewById(R.id.actionDone).performClick();
        SignedInAccess.await(() -> server.last("/api/socialCopy") != null && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(calendar.getString(R.string.snack_oops), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, calendar.isFinishing());
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());
    }
}
