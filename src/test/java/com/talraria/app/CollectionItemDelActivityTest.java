package com.talraria.app;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.CollectionRequest;
import com.talraria.core.Result;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deleting saved places from the older collections list: the confirm screen sends their ids and closes with RESULT_OK once the server removed them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionItemDelActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void confirmedPlacesAreRemovedFromTheServer() throws Exception {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
        JsonObject cafe = server.addCollection(ana, null, "Cafe Louvre", "Narodni 22, Prague", 50.0819, 14.4178);
        JsonObject bridge = server.addCollection(ana, null, "Charles Bridge", "Karluv most, Prague", 50.0865, 14.4114);
        JsonObject kept = server.addCollection(ana, null, "Vysehrad", "Prague", 50.0645, 14.4180);

        // As CollectionsOlderFragment.executeServerDelete hands the selected items over.
        List<CollectionRequest> selected = List.of(Result.GSON.fromJson(cafe, CollectionRequest.class), Result.GSON.fromJson(bridge, CollectionRequest.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionItemDelActivity.class)
                .putExtra("collectionitemdelactivity_DEL_DATA", AppParams.instance.json().toJson(selected));
        CollectionItemDelActivity activity = Robolectric.buildActivity(CollectionItemDelActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.collection_item_delete_places), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.confirm).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, server.last("/api/deleteCollections").json.getAsJsonArray("idArray").size());
        List<JsonObject> left = server.collectionsIn(ana, null);
        assertEquals(1, left.size());
        assertEquals(kept.get("_id"), left.get(0).get("_id"));
    }

    @Test
    public void cancelKeepsThePlaces() throws Exception {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
        JsonObject cafe = server.addCollection(ana, null, "Cafe Louvre", "Narodni 22, Prague", 50.0819, 14.4178);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionItemDelActivity.class)
                .putExtra("collectionitemdelactivity_DEL_DATA", AppParams.instance.json().toJson(List.of(Result.GSON.fromJson(cafe, CollectionRequest.class))));
        CollectionItemDelActivity activity = Robolectric.buildActivity(CollectionItemDelActivity.class, intent).setup().get();

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(server.last("/api/deleteCollections"));
        assertNotNull(server.collectionsIn(ana, null).stream().filter(r -> r.get("_id").equals(cafe.get("_id"))).findFirst().orElse(null));
    }
}
