package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static com.talraria.app.feature.explore.POIsFragmentTest.frames;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.internal.zzv;
import com.google.android.gms.maps.model.LatLng;
import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.trip.route.MapsForTests;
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

/** Explore's search, from the app's start: a city picked from the suggestions lists its places in the list and on the map; an unknown name finds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExploreCitySearchTest {

    private StandInServer server;
    /** The Explore map's camera listeners (move started, idle), as the map took them. */
    private Object[] moved, idle;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedCitiesListTheirPlacesAndAnUnknownNameFindsNothing() throws Exception {
        int prague = server.addCity("Prague", 1, "Czechia");
        int hamburg = server.addCity("Hamburg", 2, "Germany");
        server.addPoi("Old Town Square", String.valueOf(prague), 50.0875, 14.4213);
        server.addPoi("Charles Bridge", String.valueOf(prague), 50.0865, 14.4114);
        server.addPoi("Harbour Museum", String.valueOf(hamburg), 53.5460, 9.9660);

        // The intro was seen before; the stand-in's settings turn the accurate (vision) search off.
        AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(NewIntroActivity.KEY, true).commit();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.talraria.app", LogInActivity.class.getName())).setup().get();
        await(() -> AppParams.getInstance().isDisableVision(), server);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.browserPOI).performClick();
        ShadowLooper.idleMainLooper();
        POIsFragment explore = (POIsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragments_panel);
        POIsFragment.onMapReady(explore, MapsForTests.map()); // the SDK hands the map over once drawn
        RecyclerView list = main.findViewById(R.id.contentPanel);

        search(main, "Pra", 0);
        await(() -> { frames(main); return texts(list).contains("Charles Bridge"); }, server);
        assertEquals(String.valueOf(prague), server.last("/v2/autocomplete/selection").json.get("city_id").getAsString());
        assertTrue(texts(list).contains("Old Town Square") && !texts(list).contains("Harbour Museum"));
        assertEquals(2, mapped(explore));

        search(main, "Ham", 0);
        await(() -> { frames(main); return texts(list).contains("Harbour Museum"); }, server);
        assertEquals(String.valueOf(hamburg), server.last("/v2/search").json.get("city_id").getAsString());
        assertTrue(!texts(list).contains("Old Town Square"));
        assertEquals(1, mapped(explore));

        search(main, "Qzxq", -1);
        String none = String.format(main.getString(R.string.hint_search_but_no_result_desc), "Qzxq"); // the list's answer names the query
        await(() -> { frames(main); return texts(list).contains(none); }, server);
        assertTrue(server.last("/v2/search").response.contains("\"code\":\"4\""));
        assertTrue(texts(list).toString(), !texts(list).contains("Harbour Museum"));
    }

    /** A finger moves the map: the card that searches this area shows, and a finger on it asks for the places of the area the map shows above the list. */
    @Test
    public void afterTheMapIsMovedItsCardSearchesTheVisibleArea() throws Exception {
        MainActivity main = exploreOnItsMap(50.2, 14.3); // the map shows 50.2N 14.3E at the window's top left
        frames(main);
        int searches = server.received("/v2/search").size();

        View card = dragTheMap(main);
        assertTrue(card.getWidth() + "x" + card.getHeight(), card.getWidth() > 0 && card.getHeight() > 0);
        View mapPanel = main.findViewById(R.id.mapPanel), sheet = main.findViewById(R.id.poisListPanel);
        int[] ne = new int[2], sw = new int[2], at = new int[2];
        mapPanel.getLocationOnScreen(ne);
        sheet.getLocationOnScreen(sw);
        card.getLocationOnScreen(at);
        assertTrue(at[1] + card.getHeight() + " > " + sw[1], at[1] + card.getHeight() <= sw[1]); // its first show ends above the list
        fingerTap(card);

        await(() -> server.received("/v2/search").size() > searches, server);
        com.google.gson.JsonObject asked = server.last("/v2/search").json; // the area above the list: the map's top right to the list's top left
        assertEquals(50.2 - ne[1] / 1e4, asked.get("nelat").getAsDouble(), 1e-9);
        assertEquals(14.3 + (ne[0] + mapPanel.getWidth()) / 1e4, asked.get("nelng").getAsDouble(), 1e-9);
        assertEquals(50.2 - sw[1] / 1e4, asked.get("swlat").getAsDouble(), 1e-9);
        assertEquals(14.3 + sw[0] / 1e4, asked.get("swlng").getAsDouble(), 1e-9);
    }

    /** A city picked, then a finger moves the map: a finger on its card lists the city's places inside the area the map shows above the list, not the one outside. */
    @Test
    // Map markers are drawn on one Canvas the app keeps for good; legacy graphics would drop it after the first test that draws them.
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void afterACityPickTheCardListsOnlyThePlacesOfTheVisibleArea() throws Exception {
        int lyon = server.addCity("Lyon", 3, "France");
        server.addPoi("Fourviere Basilica", String.valueOf(lyon), 45.7623, 4.8227);
        server.addPoi("Place Bellecour", String.valueOf(lyon), 45.7578, 4.8320);
        server.addPoi("Groupama Stadium", String.valueOf(lyon), 45.7653, 4.9822);
        MainActivity main = exploreOnItsMap(45.8, 4.8); // the moved map shows 45.8N 4.8E at the window's top left: the stadium lies east of it
        RecyclerView list = main.findViewById(R.id.contentPanel);
        search(main, "Lyo", 0);
        await(() -> { frames(main); return texts(list).contains("Groupama Stadium") && texts(list).contains("Place Bellecour"); }, server);

        View card = dragTheMap(main);
        fingerTap(card);

        await(() -> { frames(main); return texts(list).contains("Place Bellecour") && !texts(list).contains("Groupama Stadium"); }, server);
        assertTrue(texts(list).toString(), texts(list).contains("Fourviere Basilica"));
        assertEquals("Lyon, France", server.last("/v2/search").json.get("q").getAsString()); // the picked city's label, without its id
    }

    /** A place whose map style names an icon and no text colour: a city pick lists it and its pin goes on the map. */
    @Test
    // Map markers are drawn on one Canvas the app keeps for good; legacy graphics would drop it after the first test that draws them.
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPlaceStyledWithoutATextColourIsListedAndMapped() throws Exception {
        int porto = server.addCity("Porto", 4, "Portugal");
        StandInServer.Poi tower = server.addPoi("Clerigos Tower", String.valueOf(porto), 41.1457, -8.6146);
        tower.style = new com.google.gson.JsonObject();
        tower.style.addProperty("icon", "https://images.example/tower.png");
        MainActivity main = exploreOnItsMap(41.2, -8.7);
        POIsFragment explore = (POIsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragments_panel);
        RecyclerView list = main.findViewById(R.id.contentPanel);

        search(main, "Por", 0);
        await(() -> { frames(main); return texts(list).contains("Clerigos Tower"); }, server);
        assertEquals(1, mapped(explore));
        await(() -> { frames(main); return pin(explore) != null; }, server);
    }

    /** From the launcher, the Explore tab, its map handed over: the map shows lat/lng at the window's top left, 0.0001 degree a pixel. */
    private MainActivity exploreOnItsMap(double lat, double lng) throws Exception {
        AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(NewIntroActivity.KEY, true).commit();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.talraria.app", LogInActivity.class.getName())).setup().get();
        await(() -> AppParams.getInstance().isDisableVision(), server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        fingerTap(main.findViewById(R.id.browserPOI));
        POIsFragment explore = (POIsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragments_panel);
        GoogleMap map = MapsForTests.map();
        moved = new Object[1];
        idle = new Object[1];
        MapsForTests.answers.put("setOnCameraMoveStartedListener", a -> moved[0] = a[0]);
        MapsForTests.answers.put("setOnCameraIdleListener", a -> idle[0] = a[0]);
        MapsForTests.answers.put("fromScreenLocation", a -> { Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]); return new LatLng(lat - p.y / 1e4, lng + p.x / 1e4); });
        POIsFragment.onMapReady(explore, map); // the SDK hands the map over once drawn
        return main;
    }

    /** A finger drags the map and lets go: answers the card that searches this area once it shows. */
    private View dragTheMap(MainActivity main) throws Exception {
        ((zzv) moved[0]).zzb(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        ((zzp) idle[0]).zzb();
        View card = main.findViewById(R.id.loadingMore);
        await(() -> { frames(main); return card.getVisibility() == View.VISIBLE && card.getAlpha() == 1f; }, server);
        return card;
    }

    /** Opens the search box, types the text and picks the suggestion at row (-1: submits the text from the keyboard). */
    private void search(MainActivity main, String typed, int row) throws Exception {
        main.findViewById(R.id.searchQueryPanel).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        PoiCitySuggestionActivity picker = Robolectric.buildActivity(PoiCitySuggestionActivity.class, ask).setup().windowFocusChanged(true).get();
        EditText box = picker.findViewById(R.id.searchCity);
        picker.findViewById(R.id.clearText).performClick(); // the box opens holding the last search
        ShadowLooper.idleMainLooper();
        int asked = server.received("/v2/autocomplete").size();
        box.onCreateInputConnection(new EditorInfo()).commitText(typed, 1); // as the keyboard types it
        RecyclerView rows = picker.findViewById(R.id.tagGroup);
        if (row < 0) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            await(() -> server.received("/v2/autocomplete").size() > asked, server);
            await(() -> { NewSpotDetailActivityTest.frames(picker); return rows.getChildCount() > row && texts(rows).toString().contains(typed); }, server);
            rows.getChildAt(row).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The marker drawn for the first place Explore's map holds, or null while none is drawn. */
    private static com.google.android.gms.maps.model.Marker pin(POIsFragment explore) {
        try {
            java.lang.reflect.Field render = POIsFragment.class.getDeclaredField("mPoiWrapperMapRender"),
                    manager = com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender.class.getDeclaredField("mClusterManager");
            render.setAccessible(true);
            manager.setAccessible(true);
            com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender r = (com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender) render.get(explore);
            java.util.Collection<?> places = ((com.google.maps.android.clustering.ClusterManager<?>) manager.get(r)).getAlgorithm().getItems();
            return places.isEmpty() ? null : r.getMarker((com.google.maps.android.clustering.ClusterItem) places.iterator().next());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many places Explore's map holds. */
    private static int mapped(POIsFragment explore) throws Exception {
        java.lang.reflect.Field render = POIsFragment.class.getDeclaredField("mPoiWrapperMapRender");
        render.setAccessible(true);
        return ((com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender) render.get(explore)).getCount();
    }
}
