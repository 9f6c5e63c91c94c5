package com.talraria.app.feature.discover;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.stub.StandInServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Discover tab of MainActivity: the feed's layouts are fetched, then each layout's cells, and
 * the cells the journals/discover service holds fill the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverFragmentTest {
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
    public void discoverTabListsTheFeedItems() throws Exception {
        server.addDiscoverItem("latest_journal", "Three days in the old town", "Walks, markets and a castle");
        server.addDiscoverItem("latest_journal", "Harbour by night", "Ferries and fish stalls");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        ShadowLooper.idleMainLooper();

        await(main, () -> server.last("/api/discover/en/layouts/latest_journal") != null);
        StandInServer.Received cells = server.last("/api/discover/en/layouts/latest_journal");
        assertEquals("0", cells.json.get("offset").getAsString());
        assertNotNull(server.last("/api/discover/layouts"));

        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(main, () -> texts(list).contains("Harbour by night"));
        assertTrue(texts(list).toString(), texts(list).contains("Three days in the old town"));
        // Each card tells the day it was published: today.
        assertTrue(texts(list).toString(), texts(list).contains(com.talraria.app.util.Util.getDateFormat(2).format(System.currentTimeMillis())));
    }

    /** A finger on a public collection of the feed opens it, listing the places its author saved in it. */
    @Test
    public void aFingerOnACollectionInTheFeedListsItsPlaces() throws Exception {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        com.google.gson.JsonObject folder = server.addFolder(mia, "Cafes of Lisbon");
        server.addCollection(mia, folder.get("_id").getAsString(), "Pastelaria Alfama", "Rua A 1", 38.71, -9.13);
        server.addCollection(mia, folder.get("_id").getAsString(), "Cafe do Rio", "Rua B 2", 38.70, -9.14);
        server.addCollection(mia, null, "Home bakery", "Rua C 3", 38.72, -9.15);
        server.addDiscoverCollection("latest_journal", mia, folder);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.recyclerView) != null && DiscoverArticleTest.find(main.findViewById(R.id.recyclerView), R.id.discoverItem, "Cafes of Lisbon") != null);

        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(DiscoverArticleTest.find(main.findViewById(R.id.recyclerView), R.id.discoverItemCover, "Cafes of Lisbon"));
        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverArticlePoisActivity.class.getName(), started.getComponent().getClassName());

        DiscoverArticlePoisActivity pois = Robolectric.buildActivity(DiscoverArticlePoisActivity.class, started).setup().get();
        DiscoverArticleTest.await(pois, () -> DiscoverArticleTest.holds(pois.findViewById(R.id.recyclerView), "Cafe do Rio"));
        assertTrue(DiscoverArticleTest.holds(pois.findViewById(R.id.recyclerView), "Pastelaria Alfama"));
        org.junit.Assert.assertFalse(DiscoverArticleTest.holds(pois.findViewById(R.id.recyclerView), "Home bakery"));
        assertEquals(folder.get("_id").getAsString(), server.last("/api/getPublicCollections").json.get("folderId").getAsString());
    }

    /** A row layout (city) with more than a page of items asks for its next page after the items of the first, so none repeat. */
    @Test
    public void aCityRowsNextPageStartsAfterTheItemsOfTheFirst() throws Exception {
        for (int i = 1; i <= 25; i++) server.addDiscoverItem("city", "Stop " + i, "");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();

        await(main, () -> server.received("/api/discover/en/layouts/city").size() >= 2);
        assertEquals("0", server.received("/api/discover/en/layouts/city").get(0).json.get("offset").getAsString());
        assertEquals("20", server.received("/api/discover/en/layouts/city").get(1).json.get("offset").getAsString());
    }

    /** A topic row shows its topics in the feed. */
    @Test
    public void aTopicRowShowsItsTopics() throws Exception {
        server.addDiscoverItem("topic", "Night markets", "");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();

        await(main, () -> main.findViewById(R.id.recyclerView) != null && texts(main.findViewById(R.id.recyclerView)).contains("Night markets"));
    }

    private void await(MainActivity main, BooleanSupplier condition) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
        assertTrue("timed out; received " + server.received(), condition.getAsBoolean());
    }

    /** On a device set to Turkish, a layout whose id holds an "i" (feature_list) still fills the feed. */
    @Test
    public void onATurkishDeviceTheFeatureListLayoutStillListsItsItems() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            server.addDiscoverItem("feature_list", "Three days in the old town", "Walks, markets and a castle");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            main.findViewById(R.id.browserDiscover).performClick();

            await(main, () -> main.findViewById(R.id.recyclerView) != null && texts(main.findViewById(R.id.recyclerView)).contains("Three days in the old town"));
            assertNotNull(server.last("/api/discover/en/layouts/feature_list"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }
}
