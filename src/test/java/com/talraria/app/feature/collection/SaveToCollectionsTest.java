package com.talraria.app.feature.collection;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.poi.GeoPoint;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Save a place from its detail: the detail's "add to collections" saves it into the member's collections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveToCollectionsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    static View find(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        root.draw(canvas);
    }

    @Test
    public void addToCollectionsOnAPlaceDetailSavesThePlace() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        StandInServer.Poi castle = server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        castle.address = "Hradčany 1";
        Data place = new Data().setId(castle.id).setName(castle.name).setAddress(castle.address)
                .setLocation(new GeoPoint((float) castle.lat, (float) castle.lng)).setDataSource("3");

        // As the Explore, discover and trip screens open a place (POIInTripRequest.compoundSpotDetailIntent).
        Activity detail = Robolectric.buildActivity(NewSpotDetailActivity.class,
                POIInTripRequest.compoundSpotDetailIntent(RuntimeEnvironment.getApplication(), place)).setup().get();
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        await(() -> { frames(detail); return find(items, R.id.addToCollections) != null; });
        find(items, R.id.addToCollections).performClick();

        await(() -> !server.collectionsIn(ann, null).isEmpty());
        StandInServer.Received sent = server.last("/api/addCollection");
        assertEquals(castle.id, sent.json.get("poiBankNextId").getAsString());
        List<JsonObject> saved = server.collectionsIn(ann, null);
        assertEquals("Castle Hill", saved.get(0).get("name").getAsString());
        assertNotNull(saved.get(0).get("latitude"));
    }

}
