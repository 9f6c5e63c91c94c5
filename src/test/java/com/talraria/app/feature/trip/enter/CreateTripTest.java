package com.talraria.app.feature.trip.enter;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.ChipGroup;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.TripDestinationsActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        SignedInAccess.await(() -> TripFragmentTest.findText(main.getWindow().getDecorView(), main.getString(R.string.home_create_trip)) != null);
        assertNull(TripFragmentTest.findText(main.getWindow().getDecorView(), main.getString(R.string.home_join_with_code)));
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

        // The 12th of the month after the default start date's is tapped; Done copies the template from that day into a trip of Ann's.
        OnBoardingCalendarActivity calendar = Robolectric.buildActivity(OnBoardingCalendarActivity.class, toCalendar).setup().get();
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(com.talraria.app.AppParams.getInstance().getDefaultAddStartDate()).plusMonths(1).withDayOfMonth(12);
        String month = day.format(java.time.format.DateTimeFormatter.ofPattern("MMM yyyy", java.util.Locale.getDefault()));
        // The month after is scrolled into view.
        RecyclerView months = calendar.findViewById(R.id.calendar);
        SignedInAccess.await(() -> months.getChildCount() > 0);
        months.scrollBy(0, months.getChildAt(0).getHeight());
        SignedInAccess.awaitDrawn(months, () -> TripFragmentTest.findText(months, month) != null,
                () -> month + " " + com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts(months));
        View page = (View) TripFragmentTest.findText(months, month).getParent();
        ((View) TripFragmentTest.findText(page.findViewById(R.id.recyclerView), "12").getParent()).performClick();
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
        // The trip starts on the day picked (UTC midnight, in epoch seconds), and the editor shows its three days from it.
        assertEquals(String.valueOf(day.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()), created.startDate);
        TripPlansEditActivity editor = Robolectric.buildActivity(TripPlansEditActivity.class, toEditor).setup().get();
        java.time.format.DateTimeFormatter medium = java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM);
        String head = day.format(medium) + " \u2013 " + day.plusDays(2).format(medium);
        SignedInAccess.awaitDrawn(editor.getWindow().getDecorView(), () -> TripFragmentTest.findText(editor.getWindow().getDecorView(), head) != null,
                () -> head + " " + com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts(editor.getWindow().getDecorView()));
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

    @Test
    public void aBlankTripWithAPickedDestinationIsCreatedAndOpensInTheEditor() {
        int prague = server.addCity("Prague", 1, "Czechia");
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        // The city search asks the POI bank, which the start signs in to.
        SignedInAccess.poiBankAuth();
        MainActivity main = TripFragmentTest.home();
        assertEquals(OnBoardingActivity.class.getName(), clickCreate(main));

        // "Start from scratch" on the templates screen opens the trip form.
        OnBoardingActivity templates = Robolectric.buildActivity(OnBoardingActivity.class, new Intent(main, OnBoardingActivity.class)).setup().get();
        SignedInAccess.await(() -> templates.findViewById(R.id.onBoardingDefault) != null);
        templates.findViewById(R.id.onBoardingDefault).performClick();
        Intent toForm = nextStarted(templates);
        assertEquals(CreateAnNewTripActivity.class.getName(), toForm.getComponent().getClassName());
        CreateAnNewTripActivity form = Robolectric.buildActivity(CreateAnNewTripActivity.class, toForm).setup().get();
        ((TextView) form.findViewById(R.id.tripName)).setText("Prague by tram");
        ((TextView) form.findViewById(R.id.tripDays)).setText("4");

        // The destination row asks TripDestinationsActivity, where typed text lists matching cities.
        form.findViewById(R.id.destination).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(TripDestinationsActivity.class.getName(), ask.intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<TripDestinationsActivity> picker = Robolectric.buildActivity(TripDestinationsActivity.class, ask.intent).setup();
        picker.windowFocusChanged(true);
        TripDestinationsActivity destinations = picker.get();
        destinations.findViewById(R.id.input).onCreateInputConnection(new EditorInfo()).commitText("Pra", 1);
        RecyclerView results = destinations.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> TripFragmentTest.findText(results, "Prague, Czechia") != null);
        View row = TripFragmentTest.findText(results, "Prague, Czechia");
        while (row.getParent() != results) row = (View) row.getParent();
        row.performClick();
        ChipGroup chips = destinations.findViewById(R.id.chipGroup);
        assertEquals(1, chips.getChildCount());
        destinations.findViewById(R.id.actionDone).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(destinations).getResultCode());
        shadowOf(form).receiveResult(ask.intent, shadowOf(destinations).getResultCode(), shadowOf(destinations).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Prague, Czechia", ((TextView) form.findViewById(R.id.destination)).getText().toString());

        form.findViewById(R.id.confirm).performClick();
        SignedInAccess.await(form::isFinishing);
        StandInServer.Received sent = server.last("/api/createTrip");
        assertEquals("Prague by tram", sent.json.get("tripName").getAsString());
        assertEquals("4", sent.json.get("dayCount").getAsString());
        assertEquals(prague, sent.json.getAsJsonArray("userCities").get(0).getAsInt());
        Intent toEditor = nextStarted(form);
        assertEquals(TripPlansEditActivity.class.getName(), toEditor.getComponent().getClassName());
        StandInServer.Trip created = server.trip(TripRequestMgr.getInstance().getCurrentTripRequest().objectId());
        assertEquals(ann.id, created.ownerId);
        assertEquals("Prague by tram", created.name);
        assertEquals(4, created.dayCount);
    }

    /** Cancel on the new-trip form closes it and creates nothing (issue 85). */
    @Test
    public void cancelClosesTheNewTripFormAndCreatesNothing() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        assertEquals(OnBoardingActivity.class.getName(), clickCreate(main));
        OnBoardingActivity templates = Robolectric.buildActivity(OnBoardingActivity.class, new Intent(main, OnBoardingActivity.class)).setup().get();
        SignedInAccess.await(() -> templates.findViewById(R.id.onBoardingDefault) != null);
        templates.findViewById(R.id.onBoardingDefault).performClick();
        CreateAnNewTripActivity form = Robolectric.buildActivity(CreateAnNewTripActivity.class, nextStarted(templates)).setup().get();
        ((TextView) form.findViewById(R.id.tripName)).setText("Never mind");

        form.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue(form.isFinishing());
        assertNull(server.last("/api/createTrip"));
    }
}
