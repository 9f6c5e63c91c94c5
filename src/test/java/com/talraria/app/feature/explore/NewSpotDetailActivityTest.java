package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** POI detail: a row of the Explore list opens NewSpotDetailActivity on the tapped place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewSpotDetailActivityTest {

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
    public void listRowOpensDetailOfThatPlace() throws Exception {
        server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        Activity detail = openDetail("Castle Hill");
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        await(() -> { frames(detail); return texts(items).contains("Castle Hill"); });
        // poi/show follows once the map is ready (onMapReady); Robolectric's Maps SDK delivers no map.
    }

    @Test
    public void placesNearbyShowUnderThePlaceAndOpenTheirDetail() throws Exception {
        server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        server.addPoi("Charles Bridge", "7", 50.0865, 14.4114);
        NewSpotDetailActivity detail = openDetail("Castle Hill");
        // The SDK hands the map over once it is drawn.
        detail.onMapReady(com.talraria.app.feature.trip.route.MapsForTests.map());
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        // The search of the places nearby goes out as the detail shows, before the user scrolls its list.
        await(() -> { frames(detail); return server.received("/v2/search").stream().anyMatch(r -> r.json.has("excludes")); });
        await(() -> { items.scrollToPosition(items.getAdapter().getItemCount() - 1); frames(detail); return texts(items).contains("Charles Bridge"); });

        View card = null;
        for (int i = 0; i < items.getChildCount() && card == null; i++)
            if (texts(items.getChildAt(i)).contains("Charles Bridge")) card = items.getChildAt(i).findViewById(R.id.card_view);
        card.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewSpotDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Explore lists the places of city 7; the row of the named place is tapped and the detail it starts is built. */
    static NewSpotDetailActivity openDetail(String name) throws Exception {
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains(name); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains(name)) row = list.getChildAt(i).findViewById(R.id.card_view);
        assertNotNull(row);
        row.performClick();

        Intent next = shadowOf(explore).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewSpotDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewSpotDetailActivity.class, next).setup().get();
    }

    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }
}
