package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.core.bank.PoiBank;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Explore tab (POIsFragment), hosted the way SideMenuUtil adds it: the city the user last
 * explored (the saved search snapshot) is searched on the POI bank and its places fill the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class POIsFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hosts the fragment as SideMenuUtil does for the Explore tab. */
    static AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout panel = new FrameLayout(activity);
        panel.setId(R.id.main_activity_fragments_panel);
        activity.setContentView(panel);
        activity.getIntent().putExtra("ENTRY_POINT", EntryPoint.EXPLORE);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_activity_fragments_panel, new POIsFragment(), POIsFragment.class.getName())
                .commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void lastCityIsSearchedAndItsPlacesListed() throws Exception {
        server.addPoi("Old Town Square", "7", 50.0875, 14.4213);
        server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        server.addPoi("Harbour Museum", "8", 53.5460, 9.9660);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity activity = host();
        await(() -> server.last("/v2/search") != null, server);
        StandInServer.Received search = server.last("/v2/search");
        assertEquals("7", search.json.get("city_id").getAsString());

        RecyclerView list = activity.findViewById(R.id.contentPanel);
        assertNotNull(list);
        await(() -> { frames(activity); return texts(list).contains("Castle Hill"); });
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Old Town Square"));
        assertTrue(shown.toString(), !shown.contains("Harbour Museum"));
    }

    /** A city the POI bank holds no places of: the bank answers code 4 and the list says so. */
    @Test
    public void cityWithoutPlacesShowsNoResult() throws Exception {
        server.addPoi("Harbour Museum", "8", 53.5460, 9.9660);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity activity = host();
        await(() -> server.last("/v2/search") != null, server);
        assertTrue(server.last("/v2/search").response.contains("\"code\":\"4\""));

        RecyclerView list = activity.findViewById(R.id.contentPanel);
        String none = activity.getString(R.string._there_are_no_attractions_found_around_here);
        await(() -> { frames(activity); return texts(list).contains(none); });
        assertTrue(!texts(list).contains("Harbour Museum"));
    }

    /** A POI bank token the bank no longer knows: the search is refused (code 5), a new token is fetched and the search sent again with it. */
    @Test
    public void refusedTokenIsReplacedAndTheSearchSentAgain() throws Exception {
        server.stop();
        server = StandInServer.start(); // a bank that never issued the stored token
        server.addPoi("Old Town Square", "7", 50.0875, 14.4213);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity activity = host();
        RecyclerView list = activity.findViewById(R.id.contentPanel);
        await(() -> { frames(activity); return texts(list).contains("Old Town Square"); });
        assertTrue(server.received("/v2/search").get(0).response.contains("\"code\":\"5\""));
        assertEquals("bearer " + PoiBank.instance().accessToken(), server.last("/v2/search").header("authorization"));
    }

    static void frames(AppCompatActivity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from the server's threads). */
    static void await(BooleanSupplier condition, StandInServer server) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out; received " + server.received(), condition.getAsBoolean());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The bank finds no place and the accurate (vision) search finds one without coordinates: the merge goes on and hands the vision place to the list. */
    @Test
    public void visionPlaceWithoutCoordinatesIsStillMerged() {
        com.talraria.app.feature.explore.enter.FusionPoiRequestMgr.RequestBuilder builder =
                new com.talraria.app.feature.explore.enter.FusionPoiRequestMgr.RequestBuilder("v2/search", null, com.talraria.core.bank.result.POIV2.class, "tea");
        com.talraria.core.bank.result.POIV2 bank = new com.talraria.core.bank.result.POIV2();
        builder.setPoiBankData(bank);
        List<com.talraria.core.bank.result.Data> visions = new java.util.ArrayList<>();
        visions.add(new com.talraria.core.bank.result.Data().setName("Tea House"));
        builder.setVisionData(visions);

        new com.talraria.app.feature.explore.enter.PoiResultTask(builder, null, null, 1).run();

        assertTrue(bank.isPoiBankEmptyButVisionHave());
        assertEquals("Tea House", bank.extraData().get(0).name());
    }

    /** A city of more places than one page: scrolled to its end, the list shows its loading row and then the next page's places. */
    @Test
    public void scrolledToTheEndTheListLoadsTheCitysNextPage() throws Exception {
        for (int i = 1; i <= 31; i++) {
            server.addPoi(String.format("Place %02d", i), "7", 50.08 + i * 0.001, 14.42);
        }
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity activity = host();
        RecyclerView list = activity.findViewById(R.id.contentPanel);
        await(() -> { frames(activity); return texts(list).contains("Place 01"); });
        await(() -> {
            list.scrollBy(0, 400);
            frames(activity);
            return texts(list).contains("Place 31");
        }, server);
        assertEquals("30", server.last("/v2/search").json.get("offset").getAsString());
    }
}
