package com.talraria.app.feature.discover;

import static com.talraria.app.feature.discover.DiscoverArticleTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Main>Discover>search: typing a city lists it from the POI bank, and choosing it opens the discover results for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverSearchTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of the list whose first line starts with name, or null. */
    static android.view.View row(android.view.View list, String name) {
        android.view.ViewGroup g = (android.view.ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            android.widget.TextView text = g.getChildAt(i).findViewById(R.id.text);
            if (text != null && text.getText().toString().startsWith(name)) return g.getChildAt(i);
        }
        return null;
    }

    @Test
    public void choosingATypedCityOpensTheDiscoverResultsForIt() {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        server.addCity("Porto", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");
        server.addDiscoverItem("latest_journal", "A weekend in Porto", "Wine cellars by the river");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.searchPlace) != null);
        main.findViewById(R.id.searchPlace).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverSearchActivity.class.getName(), started.getComponent().getClassName());

        DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class, started).setup().get();
        // Typed through the soft keyboard's input connection, as the keyboard commits text.
        ((EditText) search.findViewById(R.id.searchPlace)).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("lis", 1);
        await(search, () -> row(search.findViewById(R.id.recyclerView1), "Lisbon") != null);
        assertNotNull(server.last("/v2/autocomplete"));

        row(search.findViewById(R.id.recyclerView1), "Lisbon").performClick();
        Intent results = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoverSearchResultActivity.class.getName(), results.getComponent().getClassName());
        org.junit.Assert.assertTrue(results.getStringExtra(DiscoverFragment._DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY).startsWith("Lisbon"));
        assertNotNull(results.getParcelableExtra(DiscoverFragment._DISCOVER_SEARCH_WITH_CITY));
        assertEquals("lis", results.getStringExtra(DiscoverFragment._DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST));

        // The results screen: the discover feed in search mode, filtered to the chosen city.
        DiscoverSearchResultActivity found = Robolectric.buildActivity(DiscoverSearchResultActivity.class, results).setup().get();
        await(found, () -> found.findViewById(R.id.recyclerView) != null
                && DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), "Three days in Lisbon"));
        assertNotNull(server.last("/api/v2/discover/filters"));
        assertEquals(String.valueOf(lisbon), server.last("/api/v2/discover/search").json.get("city_id").getAsString());
        org.junit.Assert.assertFalse(DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), "A weekend in Porto"));
    }

    /** A signed-in start drops the POI bank's token with the log-in broadcast; the next search fetches a new one. */
    @Test
    public void afterASignedInStartATypedCityIsFound() {
        server.addCity("Lisbon", 7, "Portugal");
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        com.talraria.app.AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(com.talraria.app.feature.intro.NewIntroActivity.KEY, true).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.talraria.app", com.talraria.app.LogInActivity.class.getName());
        com.talraria.app.LogInActivity login = Robolectric.buildActivity(com.talraria.app.LogInActivity.class, launch).setup().get();
        Intent[] home = new Intent[1];
        await(login, () -> { Intent i = Shadows.shadowOf(login).getNextStartedActivity(); if (i != null && i.getComponent() != null) home[0] = i; return home[0] != null; });
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.searchPlace) != null);
        main.findViewById(R.id.searchPlace).performClick();
        DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.searchPlace)).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("lis", 1);
        await(search, () -> row(search.findViewById(R.id.recyclerView1), "Lisbon") != null);
    }

    /** Discover's search page, opened from the tab once the tab keeps the suggestions it was given for it; it lists Lisbon. */
    private static DiscoverSearchActivity searchPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.searchPlace) != null
                && main.getSharedPreferences(DiscoverSearchActivity.PREF_KEY, 0).contains(DiscoverFragment.class.getName()));
        main.findViewById(R.id.searchPlace).performClick();
        DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        await(search, () -> row(search.findViewById(R.id.recyclerView), "Lisbon") != null);
        return search;
    }

    @Test
    public void theSearchPageSuggestsTheCitiesTheFeedTellsOf() {
        server.addCity("Lisbon", 7, "Portugal");
        server.addCity("Porto", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");

        DiscoverSearchActivity search = searchPage();
        org.junit.Assert.assertNull(row(search.findViewById(R.id.recyclerView), "Porto"));
    }

    @Test
    public void tappingASuggestedCitySendsItsSelectionAndShowsItsResults() {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");
        server.addDiscoverItem("latest_journal", "A weekend in Porto", "Wine cellars by the river");

        DiscoverSearchResultActivity found = tapSuggestion(searchPage(), "Lisbon", "Three days in Lisbon");
        assertEquals("id=city-" + lisbon, server.last("/api/v2/discover/search/suggestions/selection").query);
        assertEquals("Lisbon", server.last("/api/v2/discover/search").json.get("q").getAsString());
        org.junit.Assert.assertFalse(DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), "A weekend in Porto"));
    }

    /** Taps the suggested city on the search page and opens the results screen that the tap starts, once it holds title. */
    private DiscoverSearchResultActivity tapSuggestion(DiscoverSearchActivity search, String city, String title) {
        row(search.findViewById(R.id.recyclerView), city).performClick();
        await(search, () -> server.last("/api/v2/discover/search/suggestions/selection") != null);
        Intent results = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoverSearchResultActivity.class.getName(), results.getComponent().getClassName());
        DiscoverSearchResultActivity found = Robolectric.buildActivity(DiscoverSearchResultActivity.class, results).setup().get();
        await(found, () -> found.findViewById(R.id.recyclerView) != null
                && DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), title));
        return found;
    }

    /** The results' filter: the Sort-by tab lists the stand-in's one sort, Newest, and picking it keeps it checked; the search sends its value. */
    @Test
    public void pickingNewestInTheSortByTabSearchesSortedByIt() {
        server.addCity("Lisbon", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");

        DiscoverSearchResultActivity found = tapSuggestion(searchPage(), "Lisbon", "Three days in Lisbon");

        com.google.android.material.tabs.TabLayout opts = found.findViewById(R.id.optsTabHost);
        org.junit.Assert.assertTrue(opts.getTabAt(1).view.isShown());
        opts.getTabAt(1).view.performClick();
        await(found, () -> found.findViewById(R.id.discoverFilterSortByGroup) != null
                && found.findViewById(R.id.optsRecyclerView).getVisibility() == android.view.View.VISIBLE);
        android.view.ViewGroup group = found.findViewById(R.id.discoverFilterSortByGroup);
        android.widget.RadioButton newest = (android.widget.RadioButton) group.getChildAt(0);
        assertEquals("Newest", newest.getText().toString());
        newest.performClick();
        await(found, () -> newest.isChecked());
        assertEquals("1", server.last("/api/v2/discover/search").json.get("sort").getAsString());
    }

    @Test
    public void textMatchingNoCityIsSearchedAsTyped() {
        server.addCity("Lisbon", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");
        server.addDiscoverItem("latest_journal", "A weekend in Porto", "Wine cellars by the river");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.searchPlace) != null);
        main.findViewById(R.id.searchPlace).performClick();
        DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.searchPlace)).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("tarts", 1);
        await(search, () -> row(search.findViewById(R.id.recyclerView1), "Tarts") != null);

        row(search.findViewById(R.id.recyclerView1), "Tarts").performClick();
        Intent results = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoverSearchResultActivity.class.getName(), results.getComponent().getClassName());
        DiscoverSearchResultActivity found = Robolectric.buildActivity(DiscoverSearchResultActivity.class, results).setup().get();
        await(found, () -> found.findViewById(R.id.recyclerView) != null
                && DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), "Three days in Lisbon"));
        assertEquals("tarts", server.last("/api/v2/discover/search").json.get("q").getAsString());
        org.junit.Assert.assertFalse(server.last("/api/v2/discover/search").json.has("city_id"));
    }
}
