package com.talraria.app.feature.discover;

import static com.talraria.app.feature.discover.DiscoverArticleTest.await;
import static com.talraria.app.feature.discover.DiscoverArticleTest.find;
import static com.talraria.app.feature.discover.DiscoverArticleTest.holds;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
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

/** Main>Discover: a finger on a public collection of the feed opens it, listing the places its author saved in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverPublicCollectionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappingACollectionInTheFeedListsItsPlaces() {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        com.google.gson.JsonObject folder = server.addFolder(mia, "Cafes of Lisbon");
        server.addCollection(mia, folder.get("_id").getAsString(), "Pastelaria Alfama", "Rua A 1", 38.71, -9.13);
        server.addCollection(mia, folder.get("_id").getAsString(), "Cafe do Rio", "Rua B 2", 38.70, -9.14);
        server.addCollection(mia, null, "Home bakery", "Rua C 3", 38.72, -9.15);
        server.addDiscoverCollection("latest_journal", mia, folder);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.recyclerView) != null && find(main.findViewById(R.id.recyclerView), R.id.discoverItem, "Cafes of Lisbon") != null);

        // A finger on the cell's cover.
        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(main, find(main.findViewById(R.id.recyclerView), R.id.discoverItemCover, "Cafes of Lisbon"));
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverArticlePoisActivity.class.getName(), started.getComponent().getClassName());

        DiscoverArticlePoisActivity pois = Robolectric.buildActivity(DiscoverArticlePoisActivity.class, started).setup().get();
        await(pois, () -> holds(pois.findViewById(R.id.recyclerView), "Cafe do Rio"));
        org.junit.Assert.assertTrue(holds(pois.findViewById(R.id.recyclerView), "Pastelaria Alfama"));
        org.junit.Assert.assertFalse(holds(pois.findViewById(R.id.recyclerView), "Home bakery"));
        assertEquals(folder.get("_id").getAsString(), server.last("/api/getPublicCollections").json.get("folderId").getAsString());
    }
}
