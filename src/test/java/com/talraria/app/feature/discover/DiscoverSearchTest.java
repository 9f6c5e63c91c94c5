package com.talraria.app.feature.discover;

import static com.talraria.app.feature.discover.DiscoverArticleTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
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

    /** With a finger, opens the results' Sort-by tab (a second tap on it reopens its page) and picks its option named name; answers the option. */
    private static android.widget.RadioButton pickSort(DiscoverSearchResultActivity found, String name) {
        com.google.android.material.tabs.TabLayout opts = found.findViewById(R.id.optsTabHost);
        TripPlansEditActivityTest.fingerTap(opts.getTabAt(1).view);
        android.view.View pager = found.findViewById(R.id.optsRecyclerView);
        await(found, () -> found.findViewById(R.id.discoverFilterSortByGroup) != null && found.findViewById(R.id.discoverFilterSortByGroup).isShown()
                && pager.getVisibility() == android.view.View.VISIBLE && pager.getAlpha() == 1f && left(found.findViewById(R.id.discoverFilterSortByGroup)) == 0);
        android.view.ViewGroup group = found.findViewById(R.id.discoverFilterSortByGroup);
        android.widget.RadioButton option = null;
        for (int i = 0; i < group.getChildCount(); i++)
            if (name.equals(((android.widget.RadioButton) group.getChildAt(i)).getText().toString())) option = (android.widget.RadioButton) group.getChildAt(i);
        assertNotNull(name, option);
        TripPlansEditActivityTest.fingerTap(option);
        android.widget.RadioButton picked = option;
        await(found, () -> picked.isChecked() && pager.getVisibility() != android.view.View.VISIBLE);
        return option;
    }

    /** The left of v in the window (0 once a pager's page has come to rest). */
    private static int left(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    /** The titles of the results list's cells, in the list's order. */
    private static java.util.List<String> titles(DiscoverSearchResultActivity found) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object cell : ((DiscoverAdapter) ((androidx.recyclerview.widget.RecyclerView) found.findViewById(R.id.recyclerView)).getAdapter()).data())
            if (((DiscoverLayoutCellRequest.DiscoverLayoutCell) cell).title() != null) titles.add(((DiscoverLayoutCellRequest.DiscoverLayoutCell) cell).title());
        return titles;
    }

    /** The results' filter, with a finger: the Sort-by tab lists the stand-in's sorts; picking Newest after Most liked searches with Newest's value, and the results list keeps its rows' room. */
    @Test
    public void pickingNewestInTheSortByTabSearchesSortedByIt() {
        server.addCity("Lisbon", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");

        DiscoverSearchResultActivity found = tapSuggestion(searchPage(), "Lisbon", "Three days in Lisbon");
        android.view.View list = found.findViewById(R.id.recyclerView);
        // Arriving shows the results, with the filter tabs in view and no filter page over the list.
        await(found, () -> found.findViewById(R.id.optsTabHost).isShown() && list.isShown());
        org.junit.Assert.assertFalse(found.findViewById(R.id.optsRecyclerView).isShown());
        int listHeight = list.getHeight();
        org.junit.Assert.assertTrue("list height " + listHeight, listHeight > 400);

        pickSort(found, "Most liked");
        await(found, () -> "2".equals(server.last("/api/v2/discover/search").json.get("sort").getAsString())
                && DiscoverArticleTest.holds(list, "Three days in Lisbon"));
        android.widget.RadioButton newest = pickSort(found, "Newest");
        await(found, () -> "1".equals(server.last("/api/v2/discover/search").json.get("sort").getAsString())
                && DiscoverArticleTest.holds(list, "Three days in Lisbon"));
        org.junit.Assert.assertTrue(newest.isChecked());
        // The list kept its room, and its first row lies on the screen.
        assertEquals(listHeight, list.getHeight());
        int[] at = new int[2];
        DiscoverArticleTest.find(list, R.id.discoverItem, "Three days in Lisbon").getLocationInWindow(at);
        org.junit.Assert.assertTrue("first row at " + at[1], at[1] > 0 && at[1] < found.getWindow().getDecorView().getHeight());
    }

    /** Most liked orders the results by their likes, where Newest put the newest first. */
    @Test
    public void pickingMostLikedOrdersTheResultsByTheirLikes() {
        server.addCity("Lisbon", 7, "Portugal");
        com.google.gson.JsonObject old = server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");
        old.addProperty("published_at", System.currentTimeMillis() - 86_400_000L);
        old.addProperty("like_counts", 12);
        server.addDiscoverItem("latest_journal", "A night in Lisbon", "Fado and sardines").addProperty("like_counts", 3);

        DiscoverSearchResultActivity found = tapSuggestion(searchPage(), "Lisbon", "A night in Lisbon");
        await(found, () -> titles(found).size() == 2);
        assertEquals(java.util.Arrays.asList("A night in Lisbon", "Three days in Lisbon"), titles(found));

        pickSort(found, "Most liked");
        await(found, () -> "2".equals(server.last("/api/v2/discover/search").json.get("sort").getAsString())
                && titles(found).size() == 2 && DiscoverArticleTest.holds(found.findViewById(R.id.recyclerView), "Three days in Lisbon"));
        assertEquals(java.util.Arrays.asList("Three days in Lisbon", "A night in Lisbon"), titles(found));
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

    /** A city chosen on two visits of the search page stands once among the recent searches of the next visit. */
    @Test
    public void aCityChosenTwiceStandsOnceAmongTheRecentSearches() {
        server.addCity("Lisbon", 7, "Portugal");
        server.addDiscoverItem("latest_journal", "Three days in Lisbon", "Trams, tiles and custard tarts");

        DiscoverSearchActivity search = null;
        for (int visit = 0; visit < 3; visit++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            main.findViewById(R.id.browserDiscover).performClick();
            await(main, () -> main.findViewById(R.id.searchPlace) != null);
            main.findViewById(R.id.searchPlace).performClick();
            DiscoverSearchActivity page = search = Robolectric.buildActivity(DiscoverSearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            if (visit == 2) break;
            ((EditText) page.findViewById(R.id.searchPlace)).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("lis", 1);
            await(page, () -> row(page.findViewById(R.id.recyclerView1), "Lisbon") != null);
            row(page.findViewById(R.id.recyclerView1), "Lisbon").performClick();
            assertEquals(DiscoverSearchResultActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }

        DiscoverSearchActivity last = search;
        await(last, () -> row(last.findViewById(R.id.recyclerView), "Lisbon") != null);
        android.view.ViewGroup recent = last.findViewById(R.id.recyclerView);
        int shown = 0;
        for (int i = 0; i < recent.getChildCount(); i++) {
            android.widget.TextView text = recent.getChildAt(i).findViewById(R.id.text);
            // The recent search's title is the chosen city's full name.
            if (text != null && text.getText().toString().equals("Lisbon, Portugal")) shown++;
        }
        assertEquals(1, shown);
    }
}
