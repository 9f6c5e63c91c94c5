package com.talraria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy collection groups: create a group, rename it, delete it, show its places. The screen that lists the
 * groups and starts these is absent from the tree; each is started with the extras it reads
 * (a group as JSON under "options", or under "DISPLAY_ITEM" for the display).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsGroupActivitiesTest {
    private StandInServer server;
    private StandInServer.Account ana;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
    }

    @After
    public void tearDown() {
        SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    static void awaitFinished(Activity a) {
        SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return a.isFinishing();
        });
    }

    @Test
    public void creatingAGroupSendsItsNameAndReturnsTheNewGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsGroupCreateActivity.class);
        CollectionsGroupCreateActivity activity = Robolectric.buildActivity(CollectionsGroupCreateActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.collectionGroupCreateName)).setText("Lisbon bakeries");
        activity.findViewById(R.id.confirm).performClick();

        awaitFinished(activity);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JsonObject created = JsonParser.parseString(shadow.getResultIntent().getStringExtra("create_collection")).getAsJsonObject();
        assertEquals("Lisbon bakeries", created.get("name").getAsString());
        JsonObject held = server.collectionsGroup(created.get("objectId").getAsString());
        assertEquals("Lisbon bakeries", held.get("name").getAsString());
        assertEquals(ana.id, held.get("parseMemberObjectId").getAsString());
    }

    @Test
    public void renamingAGroupPutsTheNewNameAndReturnsIt() {
        JsonObject group = server.addCollectionsGroup(ana, "Prague cafes", 3, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsGroupRenameActivity.class)
                .putExtra("options", group.toString());
        CollectionsGroupRenameActivity activity = Robolectric.buildActivity(CollectionsGroupRenameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.collectionGroupName);
        assertEquals("Prague cafes", name.getText().toString());
        name.setText("Prague coffee");
        activity.findViewById(R.id.confirm).performClick();

        awaitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Prague coffee", server.collectionsGroup(group.get("objectId").getAsString()).get("name").getAsString());
    }

    @Test
    public void anUnchangedNameIsNotSent() {
        JsonObject group = server.addCollectionsGroup(ana, "Prague cafes", 3, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsGroupRenameActivity.class)
                .putExtra("options", group.toString());
        CollectionsGroupRenameActivity activity = Robolectric.buildActivity(CollectionsGroupRenameActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();

        assertTrue(!activity.isFinishing());
        assertTrue(server.received("/1/classes/CollectionsGroup/" + group.get("objectId").getAsString()).isEmpty());
    }

    @Test
    public void deletingAGroupMarksItDeletedOnTheServer() {
        JsonObject group = server.addCollectionsGroup(ana, "Old plans", 1, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsGroupDeleteActivity.class)
                .putExtra("options", group.toString());
        CollectionsGroupDeleteActivity activity = Robolectric.buildActivity(CollectionsGroupDeleteActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm).performClick();

        awaitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.collectionsGroup(group.get("objectId").getAsString()).get("isDeleted").getAsBoolean());
        assertEquals("Old plans", server.collectionsGroup(group.get("objectId").getAsString()).get("name").getAsString());
    }

    @Test
    public void displayingAGroupListsItsSavedPlaces() {
        JsonObject group = server.addCollectionsGroup(ana, "Prague cafes", 2, false);
        String groupId = group.get("objectId").getAsString();
        server.addCollection(ana, null, "Cafe Louvre", "Narodni 22, Prague", 50.0819, 14.4178).addProperty("parseCollectionGroupObjectId", groupId);
        server.addCollection(ana, null, "Cafe Slavia", "Smetanovo nabr. 2, Prague", 50.0814, 14.4134).addProperty("parseCollectionGroupObjectId", groupId);
        server.addCollection(ana, null, "Old Market", "Elsewhere", 50.0, 14.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionsGroupDisplayActivity.class)
                .putExtra("DISPLAY_ITEM", group.toString());
        CollectionsGroupDisplayActivity activity = Robolectric.buildActivity(CollectionsGroupDisplayActivity.class, intent).setup().get();

        SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            return activity.adapter != null;
        });
        assertTrue(server.last("/api/getCollectionList").json.get("where").getAsString().contains(groupId));
        android.view.View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
        }
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(activity.recyclerView, shown);
        assertTrue(shown.toString(), shown.contains("Cafe Louvre"));
        assertTrue(shown.toString(), shown.contains("Cafe Slavia"));
        assertTrue(shown.toString(), !shown.contains("Old Market"));
    }



    private static void texts(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
