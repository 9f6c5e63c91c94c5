package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static com.talraria.app.feature.explore.POIsFragmentTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The city guide in the Explore tab: a search in a city the POI bank holds a guide for answers
 * with the Guide and Places tabs; the Guide tab lists the guide's layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityGuideTest {

    private StandInServer server;
    private AppCompatActivity explore;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guideTabOfTheCityListsItsGuide() throws Exception {
        int lisbon = server.addCity("Lisbon", 3, "Portugal");
        server.addPoi("Belem Tower", String.valueOf(lisbon), 38.6916, -9.2160);
        server.addGuideLayout(lisbon, "Must-see in Lisbon", "Tram 28 end to end", "Pasteis at dawn");

        RecyclerView list = guideTab(lisbon, "Must-see in Lisbon");
        assertTrue(texts(list).toString(), texts(list).contains("Tram 28 end to end"));
    }

    @Test
    public void editorsLayoutOfTheGuideListsItsArticlesWithTheirAuthors() throws Exception {
        int lisbon = server.addCity("Lisbon", 3, "Portugal");
        server.addPoi("Belem Tower", String.valueOf(lisbon), 38.6916, -9.2160);
        JsonObject layout = server.addGuideLayout(lisbon, "Editors' picks", "Seven viewpoints");
        // Style "2" is the editorial layout, whose article cards name their author.
        layout.addProperty("style", "2");
        JsonObject author = new JsonObject();
        author.addProperty("userid", "rita");
        author.addProperty("nickname", "Rita Sousa");
        layout.getAsJsonArray("data").get(0).getAsJsonObject().add("author", author);

        RecyclerView list = guideTab(lisbon, "Editors' picks");
        await(() -> { frames(explore); return texts(list).contains("Seven viewpoints"); });
        assertTrue(texts(list).toString(), texts(list).contains("Rita Sousa"));
    }

    /** Explore with the city as the last one explored, its Guide tab opened: the guide's list, once it shows title. */
    private RecyclerView guideTab(int city, String title) throws Exception {
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"" + city + "\",\"type\":\"place\",\"lat\":38.71,\"lng\":-9.14}").commit();

        // The last city explored (the saved snapshot) is searched; its answer brings the Guide and Places tabs.
        explore = POIsFragmentTest.host();
        TabLayout tabs = explore.findViewById(R.id.optionsTabHost);
        await(() -> tabs.getTabCount() == 2, server);
        assertEquals("Guide", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).view.performClick();
        await(() -> server.last("/cities/" + city + "/overview") != null, server);

        RecyclerView list = explore.findViewById(R.id.contentPanel);
        assertNotNull(list);
        await(() -> { frames(explore); return texts(list).contains(title); });
        return list;
    }
}
