package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Explore search box opens the city picker: with no text it lists the hot cities from the POI bank; a tap returns that city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PoiCitySuggestionActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchBoxListsHotCitiesAndReturnsTheTappedOne() throws Exception {
        int prague = server.addCity("Prague", 1, "Czechia");
        server.addCity("Hamburg", 2, "Germany");
        server.addPoi("Old Town Square", String.valueOf(prague), 50.0875, 14.4213);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"" + prague + "\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        await(() -> server.last("/v2/search") != null, server);
        int searches = server.received("/v2/search").size();
        explore.findViewById(R.id.searchQueryPanel).performClick();
        Intent ask = shadowOf(explore).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals(PoiCitySuggestionActivity.class.getName(), ask.getComponent().getClassName());

        PoiCitySuggestionActivity picker = Robolectric.buildActivity(PoiCitySuggestionActivity.class, ask).setup().get();
        await(() -> server.last("/v2/autocomplete") != null, server);
        RecyclerView list = picker.findViewById(R.id.tagGroup);
        await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(list).contains("Prague, Czechia"); });
        assertTrue(!texts(list).contains("Hamburg, Germany"));
        assertTrue(texts(list).contains(picker.getString(R.string._hot)));

        View row = list.getChildAt(0);
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AutoCompleteV2 chosen = shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals(prague, chosen.extras().city().cityId());
        assertTrue(picker.isFinishing());

        // Explore searches the picked city's places.
        shadowOf(explore).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> server.received("/v2/search").size() > searches, server);
        assertEquals(String.valueOf(prague), server.last("/v2/search").json.get("city_id").getAsString());
    }

    /** The text of the last search is in Explore's search box: the picker opens on it and lists the cities it names, not the hot ones. */
    @Test
    public void pickerOpenedOnTheLastSearchTextListsItsCities() throws Exception {
        int prague = server.addCity("Prague", 1, "Czechia");
        int hamburg = server.addCity("Hamburg", 2, "Germany");
        server.addPoi("Old Town Square", String.valueOf(prague), 50.0875, 14.4213);
        server.addPoi("Harbour Museum", String.valueOf(hamburg), 53.5460, 9.9660);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"hasName\":\"Prague\",\"city_id\":\"" + prague + "\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        await(() -> server.last("/v2/search") != null, server);
        assertEquals("Prague", ((android.widget.TextView) explore.findViewById(R.id.searchQueryText)).getText().toString());
        explore.findViewById(R.id.searchQueryPanel).performClick();
        Intent ask = shadowOf(explore).getNextStartedActivity();
        assertEquals("Prague", ask.getStringExtra(PoiCitySuggestionActivity.KEYWORD));

        PoiCitySuggestionActivity picker = Robolectric.buildActivity(PoiCitySuggestionActivity.class, ask).setup().get();
        await(() -> server.last("/v2/autocomplete") != null, server);
        assertEquals("Prague", server.last("/v2/autocomplete").json.get("search").getAsString());
        RecyclerView list = picker.findViewById(R.id.tagGroup);
        await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(list).contains("Prague, Czechia"); });
        assertTrue(!texts(list).contains("Hamburg, Germany"));
    }
}
