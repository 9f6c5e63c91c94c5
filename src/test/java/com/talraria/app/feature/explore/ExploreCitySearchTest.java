package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static com.talraria.app.feature.explore.POIsFragmentTest.frames;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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

    /** How many places Explore's map holds. */
    private static int mapped(POIsFragment explore) throws Exception {
        java.lang.reflect.Field render = POIsFragment.class.getDeclaredField("mPoiWrapperMapRender");
        render.setAccessible(true);
        return ((com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender) render.get(explore)).getCount();
    }
}
