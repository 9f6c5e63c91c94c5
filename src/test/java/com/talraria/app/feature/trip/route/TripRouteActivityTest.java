package com.talraria.app.feature.trip.route;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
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

import java.util.ArrayList;
import java.util.List;

/** The route between two POIs, opened from the trip editor's route line and filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
// Map markers are drawn on one Canvas the app keeps for good; legacy graphics would drop it between tests.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TripRouteActivityTest
{
    StandInServer server;
    StandInServer.Trip trip;
    String belemId;
    private org.robolectric.android.controller.ActivityController<TripRouteActivity> routeController;

    @Before
    public void setUp() throws Exception
    {
        // ButterKnife lets one click through until its re-enabling post runs; a test that ended
        // right after a click leaves it shut, so it is opened here.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("mia@example.org", "Mia", "Berg");
        SignedInAccess.holdToken(server, owner);

        // The start date in epoch seconds, as the trip screens read it (TripRequest.startDate() * 1000 ms).
        trip = server.createTrip(owner, "Lisbon weekend", String.valueOf(java.time.LocalDate.of(2027, 5, 1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()), 2);
        belemId = server.addPoi(trip, 1, "Belem Tower", 38.6916, -9.2160).get("_id").getAsString();
        server.addPoi(trip, 1, "Jeronimos Monastery", 38.6979, -9.2068);
        server.addPoi(trip, 2, "Sao Jorge Castle", 38.7139, -9.1335);

        // A transit route (transport type 3) leaving Belem Tower, as /api/postRoute stores one.
        JsonArray steps = new JsonArray();
        steps.add(step("Walk to the tram stop", null, null, null, "300 m"));
        steps.add(step("Tram 15E towards Praca da Figueira", "Belem", "Mosteiro Jeronimos", "FFD700", "1.1 km"));
        JsonObject route = new JsonObject();
        route.addProperty("distance", "1400");
        route.addProperty("distanceString", "1.4 km");
        route.addProperty("duration", "900");
        route.addProperty("startAddress", "Av. Brasilia, Lisbon");
        route.addProperty("endAddress", "Praca do Imperio, Lisbon");
        route.add("stepsForWeb", steps);
        server.putRoute(trip, belemId, "3", "900", route);
    }

    private static JsonObject step(String instructions, String from, String to, String color, String distance)
    {
        JsonObject s = new JsonObject();
        s.addProperty("instructions", instructions);
        s.addProperty("departureStop", from);
        s.addProperty("arrivalStop", to);
        s.addProperty("lineColor", color);
        s.addProperty("distanceString", distance);
        return s;
    }

    @After
    public void tearDown()
    {
        ShadowLooper.idleMainLooper();
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    static List<String> texts(View v, List<String> into)
    {
        if (v instanceof TextView && v.isShown()) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** Switches the option, taps Done without a connection (the switch goes back), then switches it again online and taps Done. */
    private static void switchAgainAfterAnOfflineDone(android.app.Activity screen, android.widget.CompoundButton option)
    {
        boolean wasChecked = option.isChecked();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        option.performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.actionDone).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertEquals(wasChecked, option.isChecked());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        option.performClick();
        screen.findViewById(R.id.actionDone).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Draws the window a few times: lists lay out their rows only while drawn. */
    static void frames(android.app.Activity activity)
    {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++)
        {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    static View rowShowing(RecyclerView list, String text)
    {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The trip editor as My Trips opens it; its route line below Belem Tower is pressed, and the route screen it starts is built. */
    TripRouteActivity openFromEditor() throws InterruptedException
    {
        return startRoute(routeIntentFromEditor());
    }

    /** The intent the editor starts when the route line below Belem Tower is pressed. */
    Intent routeIntentFromEditor() throws InterruptedException
    {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView days = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(days, "Belem Tower") != null));

        rowShowing(days, "Belem Tower").findViewById(R.id.routingInfo).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TripRouteActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    TripRouteActivity startRoute(Intent started)
    {
        routeController = Robolectric.buildActivity(TripRouteActivity.class, started).setup();
        TripRouteActivity route = routeController.get();
        // The SDK hands the map over once it is drawn; the route is loaded from there.
        route.onMapReady(MapsForTests.map());
        return route;
    }

    @Test
    public void routeLineOfTheEditorOpensTheStoredTransitRoute() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        View root = route.getWindow().getDecorView();
        assertTrue(texts(root, new ArrayList<>()).toString(),
                await(() -> { frames(route); return rowShowing(steps, "Tram 15E towards Praca da Figueira") != null; }));

        StandInServer.Received asked = server.last("/api/getRoute");
        assertEquals(trip.id, asked.json.get("parseTripObjectId").getAsString());
        assertEquals(belemId, asked.json.get("parsePoiObjectId").getAsString());
        assertNotNull(rowShowing(steps, "Walk to the tram stop"));
        assertNotNull(rowShowing(steps, "Mosteiro Jeronimos"));
        assertEquals("1.4 km", ((TextView) route.findViewById(R.id.miles)).getText().toString());
    }

    @Test
    public void aRouteSentWithItsStepsForJapanListsThoseSteps() throws Exception
    {
        // The server may hand the step list over under its other name, stepsForJapan.
        JsonArray steps = new JsonArray();
        steps.add(step("Walk to the tram stop", null, null, null, "300 m"));
        JsonObject route = new JsonObject();
        route.addProperty("distanceString", "1.4 km");
        route.addProperty("duration", "900");
        route.add("stepsForJapan", steps);
        server.putRoute(trip, belemId, "3", "900", route);

        TripRouteActivity screen = openFromEditor();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(screen); return rowShowing(list, "Walk to the tram stop") != null; }));
    }

    @Test
    public void transitOptionsChosenOnTheirScreenApplyToTheRouteLeavingThePoi() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        View options = route.findViewById(R.id.options);
        assertEquals(View.VISIBLE, options.getVisibility());

        options.performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity.class.getName(), started.getComponent().getClassName());
        com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity.class, started).setup().get();
        android.widget.CompoundButton metro = screen.findViewById(R.id.optMetro);
        assertEquals("Subway", metro.getText().toString());
        int modes = com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getTransitMode();
        assertEquals((modes & 2) != 0, metro.isChecked());

        metro.setChecked(!metro.isChecked());
        screen.findViewById(R.id.actionDone).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(route).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Metro is the second transit mode bit; the route leaving Belem Tower now carries the switched one.
        assertEquals(modes ^ 2, com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getTransitMode());
        assertTrue(options.isSelected());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(route).getResultCode());
    }

    @Test
    public void aTransitModeSwitchedAgainAfterAnOfflineDoneIsAppliedOnce() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        route.findViewById(R.id.options).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity.class, started).setup().get();
        int modes = com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getTransitMode();

        switchAgainAfterAnOfflineDone(screen, screen.findViewById(R.id.optMetro));

        shadowOf(route).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(modes ^ 2, com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getTransitMode());
    }

    @Test
    public void customTimeSwitchedOnIsSavedForTheLegAndMarked() throws Exception
    {
        // A custom time of 40 minutes was set for this leg earlier and then switched off.
        server.trip(trip.id).poi(belemId).addProperty("customizeTransportationTime", "2400");
        server.trip(trip.id).poi(belemId).addProperty("customizeTransportationTimeFlag", "0");
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        assertEquals("15 mins", ((TextView) route.findViewById(R.id.times)).getText().toString());
        assertFalse(route.findViewById(R.id.customize).isSelected());

        route.findViewById(R.id.customize).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity.class.getName(), started.getComponent().getClassName());
        com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity.class, started).setup().get();
        android.widget.CompoundButton on = screen.findViewById(R.id.customizeSwitch);
        assertFalse(on.isChecked());
        on.setChecked(true);
        screen.findViewById(R.id.actionDone).performClick();

        assertTrue(await(screen::isFinishing));
        StandInServer.Received saved = server.last("/api/customizeTransportationTime");
        assertEquals(belemId, saved.json.get("parsePoiObjectId").getAsString());
        assertEquals("1", server.trip(trip.id).poi(belemId).get("customizeTransportationTimeFlag").getAsString());
        assertEquals("2400", server.trip(trip.id).poi(belemId).get("customizeTransportationTime").getAsString());

        routeController.pause();
        shadowOf(route).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        routeController.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2400, com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getCustomizeTransportationTime());
        assertTrue(route.findViewById(R.id.customize).isSelected());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(route).getResultCode());
    }

    @Test
    public void aCustomTimeOfAWholeDayShowsAsADay() throws Exception
    {
        server.trip(trip.id).poi(belemId).addProperty("customizeTransportationTime", "86400");
        server.trip(trip.id).poi(belemId).addProperty("customizeTransportationTimeFlag", "1");
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        assertEquals("1 day", ((TextView) route.findViewById(R.id.times)).getText().toString());
    }

    @Test
    // The picker opens with a circular reveal, which native graphics never end; this test draws no map marker.
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.LEGACY)
    public void aCustomTimePickedInThePickerIsSavedForTheLeg() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        assertTrue(await(() -> { frames(route); return rowShowing(route.findViewById(R.id.recyclerView), "Walk to the tram stop") != null; }));
        route.findViewById(R.id.customize).performClick();
        com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
        ((android.widget.CompoundButton) screen.findViewById(R.id.customizeSwitch)).setChecked(true);
        screen.findViewById(R.id.customizeTimeYouNeed).performClick();
        ShadowLooper.idleMainLooper();

        // The time picker over the screen: the dial is set to 1:30 and its OK pressed.
        com.talraria.app.feature.trip.edit.TripTimePicker picker = (com.talraria.app.feature.trip.edit.TripTimePicker) screen.getSupportFragmentManager().findFragmentByTag(screen.getLocalClassName());
        ((com.wdullaer.materialdatetimepicker.time.RadialPickerLayout) picker.getDialog().findViewById(R.id.mdtp_time_picker))
                .setTime(new com.wdullaer.materialdatetimepicker.time.Timepoint(1, 30));
        picker.getDialog().findViewById(R.id.btnOK).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.actionDone).performClick();

        assertTrue(await(screen::isFinishing));
        assertEquals("5400", server.trip(trip.id).poi(belemId).get("customizeTransportationTime").getAsString());
        assertEquals("1", server.trip(trip.id).poi(belemId).get("customizeTransportationTimeFlag").getAsString());
    }

    @Test
    public void navigatingTheRouteHandsTheLegToTheMapsApp() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        android.content.ComponentName mapsApp = new android.content.ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(route.getPackageManager());
        pm.addActivityIfNotPresent(mapsApp);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(mapsApp, filter);

        assertTrue(shadowOf(route).clickMenuItem(R.id.navi));
        ShadowLooper.idleMainLooper();
        com.talraria.app.feature.explore.detail.NaviBottomSheet sheet = (com.talraria.app.feature.explore.detail.NaviBottomSheet) route.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.talraria.app.feature.explore.detail.NaviBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.route).performClick();
        ShadowLooper.idleMainLooper();

        Intent maps = shadowOf(route).getNextStartedActivity();
        assertNotNull(maps);
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertEquals("38.6916,-9.216", maps.getData().getQueryParameter("origin"));
        assertEquals("38.6979,-9.2068", maps.getData().getQueryParameter("destination"));
        assertEquals("transit", maps.getData().getQueryParameter("travelmode"));
    }

    @Test
    public void flightTabOpensTheFlightSearchOnTheLegsDay() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));

        route.findViewById(R.id.flight).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(route).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(TripFlightSearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(164, started.requestCode);
        // Belem Tower is on day 1 of a trip starting on 1 May 2027.
        assertEquals("01-May-2027 00:00", started.intent.getStringExtra(TripFlightSearchActivity._PREFIXED_DATE));
        // The leg keeps its transit mode until a flight is added.
        assertTrue(route.findViewById(R.id.transit).isSelected());
        assertFalse(route.findViewById(R.id.flight).isSelected());

        TripFlightSearchActivity search = Robolectric.buildActivity(TripFlightSearchActivity.class, started.intent).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(search); return rows.getChildCount() > 0; }));
        ((android.widget.EditText) rows.getChildAt(0).findViewById(R.id.flightInput)).setText("tp 1351");
        search.findViewById(R.id.actionDone).performClick();
        // The number is looked up (the spinner runs while the flight scan is under way).
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) search.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aRouteTheServerCannotGiveOffersARetryThatLoadsIt() throws Exception
    {
        Intent started = routeIntentFromEditor();
        // The server loses Belem Tower between the editor's load and the route's.
        JsonObject belem = server.trip(trip.id).poi(belemId);
        server.trip(trip.id).pois.remove(belem);
        TripRouteActivity route = startRoute(started);
        View root = route.getWindow().getDecorView();
        String oops = route.getString(R.string.snack_oops);
        assertTrue(await(() -> { frames(route); return texts(root, new ArrayList<>()).contains(oops); }));
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertEquals(null, rowShowing(steps, "Walk to the tram stop"));

        server.trip(trip.id).pois.add(belem);
        Snackbar snackbar = TripRouteActivity.getSnackbar(route);
        assertNotNull(snackbar);
        snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        assertEquals(2, server.received("/api/getRoute").size());
    }

    @Test
    public void aCustomTimeIsNotSentWithoutAConnectionAndTheSwitchGoesBack() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        route.findViewById(R.id.customize).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity.class, started).setup().get();
        android.widget.CompoundButton on = screen.findViewById(R.id.customizeSwitch);
        on.setChecked(true);

        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.actionDone).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        assertFalse(on.isChecked());
        assertTrue(server.received("/api/customizeTransportationTime").isEmpty());
        assertEquals(0, com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getCustomizeTransportationTimeFlag());
    }

    @Test
    public void avoidOptionsOfADrivingRouteApplyToTheLeg() throws Exception
    {
        // The leg is driven (transport type 6) along a stored two-step route.
        JsonArray steps = new JsonArray();
        steps.add(step("Head east on Av. Brasilia", null, null, null, "800 m"));
        steps.add(step("Turn left onto R. dos Jeronimos", null, null, null, "400 m"));
        JsonObject drive = new JsonObject();
        drive.addProperty("distance", "1200");
        drive.addProperty("distanceString", "1.2 km");
        drive.addProperty("duration", "300");
        drive.add("stepsForWeb", steps);
        server.putRoute(trip, belemId, "6", "300", drive);

        TripRouteActivity route = openFromEditor();
        RecyclerView rows = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(rows, "Turn left onto R. dos Jeronimos") != null; }));
        assertEquals("1.2 km", ((TextView) route.findViewById(R.id.miles)).getText().toString());
        assertNotNull(rowShowing(rows, "800 m"));

        route.findViewById(R.id.options).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity.class.getName(), started.getComponent().getClassName());
        com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity.class, started).setup().get();
        android.widget.CompoundButton tolls = screen.findViewById(R.id.optTolls);
        assertFalse(tolls.isChecked());
        tolls.setChecked(true);
        screen.findViewById(R.id.actionDone).performClick();
        assertTrue(screen.isFinishing());

        shadowOf(route).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Tolls are bit 2 of the driving restriction.
        int restriction = com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getDrivingRestriction();
        assertEquals(4, restriction & 4);
        assertTrue(route.findViewById(R.id.options).isSelected());
    }

    @Test
    public void anAvoidOptionSwitchedAgainAfterAnOfflineDoneIsAppliedOnce() throws Exception
    {
        JsonArray steps = new JsonArray();
        steps.add(step("Head east on Av. Brasilia", null, null, null, "800 m"));
        JsonObject drive = new JsonObject();
        drive.addProperty("distanceString", "0.8 km");
        drive.addProperty("duration", "120");
        drive.add("stepsForWeb", steps);
        server.putRoute(trip, belemId, "6", "120", drive);

        TripRouteActivity route = openFromEditor();
        RecyclerView rows = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(rows, "Head east on Av. Brasilia") != null; }));
        route.findViewById(R.id.options).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity screen =
                Robolectric.buildActivity(com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity.class, started).setup().get();
        assertFalse(((android.widget.CompoundButton) screen.findViewById(R.id.optTolls)).isChecked());
        int before = com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getDrivingRestriction();

        switchAgainAfterAnOfflineDone(screen, screen.findViewById(R.id.optTolls));

        shadowOf(route).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Tolls are bit 2 of the driving restriction; no other bit changes.
        assertEquals(before | 4, com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr.getOrCreate(route).getCurrentWrapper().poi().getDrivingRestriction());
    }

    @Test
    public void aFlightNumberShorterThanThreeCharactersIsNotLookedUp() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        route.findViewById(R.id.flight).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        TripFlightSearchActivity search = Robolectric.buildActivity(TripFlightSearchActivity.class, started).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(search); return rows.getChildCount() > 0; }));

        ((android.widget.EditText) rows.getChildAt(0).findViewById(R.id.flightInput)).setText("T1");
        search.findViewById(R.id.actionDone).performClick();
        View root = search.getWindow().getDecorView();
        String wrong = search.getString(R.string.flight_input_format_is_wrong);
        assertTrue(await(() -> { frames(search); return texts(root, new ArrayList<>()).contains(wrong); }));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) search.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    static JsonObject flight(String number, String from, String fromName, String departs, String to, String toName, String arrives)
    {
        JsonObject f = new JsonObject();
        f.addProperty("number", number);
        f.addProperty("source", 1);
        JsonObject airline = new JsonObject();
        airline.addProperty("iata", number.substring(0, 2));
        f.add("airline", airline);
        JsonObject departure = new JsonObject();
        departure.addProperty("iata", from);
        departure.addProperty("name", fromName);
        departure.addProperty("time", departs);
        f.add("departure", departure);
        JsonObject arrival = new JsonObject();
        arrival.addProperty("iata", to);
        arrival.addProperty("name", toName);
        arrival.addProperty("time", arrives);
        f.add("arrival", arrival);
        return f;
    }

    /**
     * The server holds flight-scan settings newer than the app's (one step, whose script gets the request);
     * the app fetches them after its start request, as a fresh process does (the check runs once a process).
     */
    void serveFlightScan() throws Exception
    {
        com.talraria.core.GlobalSettings settings = com.talraria.core.GlobalSettings.instance(RuntimeEnvironment.getApplication());
        int version = settings._FalconAttrs() == null ? 7 : settings._FalconAttrs().getVersion() + 1;
        JsonObject request = new JsonObject();
        request.addProperty("key", "REQUEST");
        JsonArray inputs = new JsonArray();
        inputs.add(request);
        JsonObject lookUp = new JsonObject();
        lookUp.addProperty("type", "lookUp");
        lookUp.addProperty("encrypted", false);
        lookUp.addProperty("javascript", "lookUp(REQUEST);");
        lookUp.add("inputParameters", inputs);
        lookUp.add("commands", new JsonArray());
        JsonArray scan = new JsonArray();
        scan.add(lookUp);
        JsonObject attrs = new JsonObject();
        attrs.addProperty("version", version);
        attrs.addProperty("retryCount", 3);
        attrs.add("searchByFlightNumber", scan);
        server.setFalconSettings(attrs);

        java.lang.reflect.Field checked = com.talraria.app.util.settings.ServicesSetting.class.getDeclaredField("mIsCheckJSON");
        checked.setAccessible(true);
        checked.setBoolean(com.talraria.app.util.settings.ServicesSetting.getInstance(), false);
        com.talraria.app.util.settings.ServicesSetting.getInstance().refreshSettings(RuntimeEnvironment.getApplication(), null);
        assertTrue(await(() -> settings._FalconAttrs() != null && settings._FalconAttrs().getVersion() == version));
        assertEquals(1, server.received("/api/getFalconJson").size());
    }

    /** The flight search of the leg below Belem Tower, with number typed in and Done pressed. */
    TripFlightSearchActivity searchFlight(String number) throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        route.findViewById(R.id.flight).performClick();
        TripFlightSearchActivity search = Robolectric.buildActivity(TripFlightSearchActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(search); return rows.getChildCount() > 0; }));
        ((android.widget.EditText) rows.getChildAt(0).findViewById(R.id.flightInput)).setText(number);
        search.findViewById(R.id.actionDone).performClick();
        return search;
    }

    /** The scan's hidden WebView. */
    static android.webkit.WebView scanPage() throws Exception
    {
        java.lang.reflect.Field view = com.talraria.app.feature.trip.route.falcon.Falcon.class.getDeclaredField("mWebView");
        view.setAccessible(true);
        return (android.webkit.WebView) view.get(com.talraria.app.feature.trip.route.falcon.Falcon.getInstance());
    }

    /**
     * Robolectric runs no JavaScript: the test plays the page the scan's script reads. The step reports its
     * state, and the page posts its data object to the app's bridge.
     */
    static void pagePosts(android.webkit.WebView page, JsonObject data) throws Exception
    {
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"state\":1}");
        JsonObject posted = new JsonObject();
        posted.add("data", data);
        Object bridge = shadowOf(page).getJavascriptInterface(com.talraria.app.feature.trip.route.falcon.Falcon.FALCON);
        java.lang.reflect.Method got = bridge.getClass().getMethod("onFalconGot", String.class);
        got.setAccessible(true);
        got.invoke(bridge, posted.toString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFlightNumberIsScannedWithTheServersSettingsAndItsFlightsListedToChooseFrom() throws Exception
    {
        serveFlightScan();
        TripFlightSearchActivity search = searchFlight("tp 1351");

        // The scan's WebView is handed the server's script with the normalised number in place of its key.
        android.webkit.WebView page = scanPage();
        assertNotNull(page);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("lookUp({") && script.contains("\"flightNumber\":\"TP1351\""));

        JsonArray flights = new JsonArray();
        flights.add(flight("TP1351", "LIS", "Lisbon", "01-May-2027 07:05", "OPO", "Porto", "01-May-2027 08:00"));
        flights.add(flight("TP1351", "OPO", "Porto", "01-May-2027 09:00", "FNC", "Funchal", "01-May-2027 10:45"));
        JsonObject data = new JsonObject();
        data.add("flights", flights);
        pagePosts(page, data);

        // Two flights: the list to choose from opens with both.
        org.robolectric.shadows.ShadowActivity.IntentForResult listed = shadowOf(search).getNextStartedActivityForResult();
        assertNotNull(listed);
        assertEquals(TripFlightsOptsActivity.class.getName(), listed.intent.getComponent().getClassName());
        assertEquals(165, listed.requestCode);
        TripFlightsOptsActivity options = Robolectric.buildActivity(TripFlightsOptsActivity.class, listed.intent).setup().get();
        RecyclerView list = options.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(options); return rowShowing(list, "FNC") != null; }));
        assertNotNull(rowShowing(list, "LIS"));
        assertNotNull(rowShowing(list, "Funchal"));

        // The Porto-Funchal leg is chosen and its detail opened.
        rowShowing(list, "FNC").performClick();
        options.findViewById(R.id.actionDone).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(options).getNextStartedActivityForResult();
        assertNotNull(detail);
        assertEquals(TripFlightsDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        com.talraria.app.feature.trip.route.falcon.FalconRequest.FalconPart chosen = detail.intent.getParcelableExtra(TripFlightsDetailActivity._DATA_FLIGHTS_DETAIL);
        assertEquals("FNC", chosen.arrival().iata());
        assertEquals("TP1351", chosen.number());
    }

    @Test
    public void aNumberTheScanFindsNoFlightForOffersAddingItByHand() throws Exception
    {
        serveFlightScan();
        TripFlightSearchActivity search = searchFlight("XY 9999");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout spinner = search.findViewById(R.id.swipeRefreshLayout);
        assertTrue(spinner.isRefreshing());

        // The page has no flights for the number.
        pagePosts(scanPage(), new JsonObject());
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        String byHand = search.getString(R.string.container_flight_add_by_manual);
        assertTrue(await(() -> { frames(search); return rowShowing(rows, byHand) != null; }));
        assertFalse(spinner.isRefreshing());

        // Screens started so far (a permission prompt among them) are set aside.
        while (shadowOf(search).getNextStartedActivity() != null) { }
        rowShowing(rows, byHand).performClick();
        Intent byHandScreen = shadowOf(search).getNextStartedActivity();
        assertNotNull(byHandScreen);
        assertEquals(TripFlightDetailInputActivity.class.getName(), byHandScreen.getComponent().getClassName());
        assertEquals("XY9999", byHandScreen.getStringExtra("_FLIGHT_NO"));
        assertEquals("01-May-2027 00:00", byHandScreen.getStringExtra(TripFlightSearchActivity._PREFIXED_DATE));

        // The form opens on the number typed; Done with the rest empty marks what is missing and stays open.
        TripFlightDetailInputActivity input = Robolectric.buildActivity(TripFlightDetailInputActivity.class, byHandScreen).setup().get();
        assertEquals(input.getString(R.string.title_flight_details), ((TextView) input.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView form = input.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(input); return rowShowing(form, "XY9999") != null; }));
        input.findViewById(R.id.actionDone).performClick();
        String noAirline = input.getString(R.string._please_fill_in_airline);
        assertTrue(await(() -> { frames(input); return rowShowing(form, noAirline) != null; }));
        assertFalse(input.isFinishing());

        // The rest filled in: airline and airports typed, 55 minutes set on the duration dial, both times as the form offers them.
        ((TextView) rowShowing(form, input.getString(R.string.flight_airline)).findViewById(R.id.value)).setText("XY Air");
        ((TextView) rowShowing(form, input.getString(R.string.flight_departure)).findViewById(R.id.value)).setText("Lisbon");
        ((TextView) rowShowing(form, input.getString(R.string.flight_arrival)).findViewById(R.id.value)).setText("Porto");
        rowShowing(form, input.getString(R.string.flight_trip_duration)).findViewById(R.id.value).performClick();
        // The dial's circular reveal never ends under native graphics: the dial is set and closed before the looper turns to reveal it.
        input.getSupportFragmentManager().executePendingTransactions();
        com.talraria.app.feature.trip.edit.TripTimePicker dial = (com.talraria.app.feature.trip.edit.TripTimePicker) input.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.talraria.app.feature.trip.edit.TripTimePicker).findFirst().get();
        ((com.wdullaer.materialdatetimepicker.time.RadialPickerLayout) dial.getDialog().findViewById(R.id.mdtp_time_picker))
                .setTime(new com.wdullaer.materialdatetimepicker.time.Timepoint(0, 55));
        // ButterKnife lets the next click through once the looper turns; as in setUp, it is opened here.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        dial.getDialog().findViewById(R.id.btnOK).performClick();
        dial.getDialog().dismiss();
        for (int time : new int[]{R.string._flight_departure_time, R.string._flight_arrival_time})
        {
            assertTrue(await(() -> { frames(input); return rowShowing(form, input.getString(time)) != null; }));
            rowShowing(form, input.getString(time)).findViewById(R.id.value).performClick();
            ShadowLooper.idleMainLooper();
            TripFlightManualDatePicker day = (TripFlightManualDatePicker) input.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof TripFlightManualDatePicker).reduce((x, y) -> y).get();
            day.requireView().findViewById(R.id.confirm).performClick();
            ShadowLooper.idleMainLooper();
        }
        input.findViewById(R.id.actionDone).performClick();
        assertTrue(input.isFinishing());
        shadowOf(search).receiveResult(byHandScreen, android.app.Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(routeController.get()).receiveResult(search.getIntent(), android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(await(() -> server.last("/api/postRoute") != null));

        // Reopened from My Trips, the editor's leg below Belem Tower reads the flight's number and its time.
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView days = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(editor); View row = rowShowing(days, "Belem Tower");
            return row != null && texts(row, new ArrayList<>()).stream().anyMatch(t -> t.startsWith("XY9999  ") && t.contains("55 min")); }));
    }

    /**
     * The leg below Belem Tower gets a flight: the one flight the scan found opens straight on its detail (as the
     * search does for a single match), Done there goes back through the search to the route, which saves it.
     */
    TripRouteActivity routeWithAddedFlight() throws Exception
    {
        TripRouteActivity route = openFromEditor();
        RecyclerView steps = route.findViewById(R.id.recyclerView);
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "Walk to the tram stop") != null; }));
        route.findViewById(R.id.flight).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult searched = shadowOf(route).getNextStartedActivityForResult();
        TripFlightSearchActivity search = Robolectric.buildActivity(TripFlightSearchActivity.class, searched.intent).setup().get();

        JsonObject found = flight("TP1351", "LIS", "Lisbon", "01-May-2027 07:05", "OPO", "Porto", "01-May-2027 08:00");
        assertTrue(search.showFlightResults(new ArrayList<>(java.util.Collections.singletonList(
                com.talraria.core.Result.GSON.fromJson(found, com.talraria.app.feature.trip.route.falcon.FalconRequest.FalconPart.class)))));
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(TripFlightsDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        TripFlightsDetailActivity detail = Robolectric.buildActivity(TripFlightsDetailActivity.class, opened.intent).setup().get();
        assertEquals("TP1351", ((TextView) detail.findViewById(R.id.flightNo)).getText().toString());
        assertEquals("Porto", ((TextView) detail.findViewById(R.id.flightNoArrival)).getText().toString());

        detail.findViewById(R.id.actionDone).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(search).receiveResult(opened.intent, android.app.Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(route).receiveResult(searched.intent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(await(() -> { frames(route); return rowShowing(steps, "OPO") != null; }));
        return route;
    }

    @Test
    public void aChosenFlightIsSavedOnTheLegShownOnTheRouteAndGetsItsAlarm() throws Exception
    {
        List<Intent> alarms = new ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new android.content.BroadcastReceiver()
        {
            @Override
            public void onReceive(android.content.Context context, Intent intent)
            {
                alarms.add(intent);
            }
        }, new android.content.IntentFilter("com.talraria.app#ACTION_AUTO_NOTIFICATION"));

        TripRouteActivity route = routeWithAddedFlight();
        StandInServer.Received saved = server.last("/api/postRoute");
        assertEquals(belemId, saved.json.get("parsePoiObjectId").getAsString());
        assertEquals("8", saved.json.get("transportationType").getAsString());
        assertEquals("TP1351", saved.json.getAsJsonObject("route").getAsJsonArray("flights").get(0).getAsJsonObject().get("number").getAsString());
        assertEquals("8", server.trip(trip.id).poi(belemId).get("transportationType").getAsString());
        assertTrue(route.findViewById(R.id.flight).isSelected());

        // A reminder for the flight is handed to the automatic notifications.
        assertTrue(await(() -> alarms.stream().anyMatch(a -> "AUTO_CREATE_NOTIFICATION_FLIGHT".equals(a.getStringExtra("com.talraria.app#AutoNotifications_TYPE")))));
        Intent alarm = alarms.stream().filter(a -> "AUTO_CREATE_NOTIFICATION_FLIGHT".equals(a.getStringExtra("com.talraria.app#AutoNotifications_TYPE"))).findFirst().get();
        assertTrue(alarm.getStringExtra("com.talraria.app#AutoNotifications_DATA").contains("TP1351"));
    }

    @Test
    public void aFlightNumberTypedUnderATurkishLocaleIsScannedAsTyped() throws Exception
    {
        serveFlightScan();
        java.util.Locale before = java.util.Locale.getDefault();
        // Upper-cased under Turkish rules, the i of "ci" becomes a dotted capital.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try
        {
            searchFlight("ci 751");
            String script = shadowOf(scanPage()).getLastEvaluatedJavascript();
            assertTrue(script, script.contains("\"flightNumber\":\"CI751\""));
        }
        finally
        {
            java.util.Locale.setDefault(before);
        }
    }
}
