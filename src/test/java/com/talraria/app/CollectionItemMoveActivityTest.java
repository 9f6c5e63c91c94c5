package com.talraria.app;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Moving a saved place from the older collections list: the move screen lists the member's groups from the server, deleted ones left out. */
@RunWith(RobolectricTestRunner.class)
public class CollectionItemMoveActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        SignedInAccess.signOut();
        server.stop();
        // The network manager outlives the test in this JVM (a new process would start it afresh):
        // its forced offline flag is cleared so that it doesn't carry into the next test.
        java.lang.reflect.Field context = com.talraria.app.util.NetworkMgr.class.getDeclaredField("mContext");
        context.setAccessible(true);
        ((android.content.Context) context.get(com.talraria.app.util.NetworkMgr.getInstance()))
                .getSharedPreferences(com.talraria.app.util.NetworkMgr.class.getName(), android.content.Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void listsTheMembersGroupsWithoutDeletedOnes() throws Exception {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        server.addCollectionsGroup(ana, "Prague cafes", 3, false);
        server.addCollectionsGroup(ana, "Old plans", 1, true);
        server.addCollectionsGroup(ana, "Vienna", 5, false);
        server.addCollectionsGroup(bob, "Not hers", 2, false);
        JsonObject cafe = server.addCollection(ana, null, "Cafe Louvre", "Narodni 22, Prague", 50.0819, 14.4178);

        // As CollectionsOlderFragment.onOptionsClose builds it for the move option.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionItemMoveActivity.class)
                .putExtra("collectionitemmoveactivity_share_element", cafe.toString())
                .putExtra("collectionitemmoveactivity_share_group", (String) null);
        CollectionItemMoveActivity activity = Robolectric.buildActivity(CollectionItemMoveActivity.class, intent).setup().get();
        await(() -> activity.adapter != null);

        assertTrue(server.received("/1/classes/CollectionsGroup").size() >= 1);
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.endReached);

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(activity.semiOpenLayout.getRecyclerView(), shown);
        assertTrue(shown.toString(), shown.contains("Vienna (5)"));
        assertTrue(shown.toString(), shown.contains("Prague cafes (3)"));
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.startsWith("Old plans") || t.startsWith("Not hers")));
    }

    @Test
    public void inOfflineModeNoGroupsAreAskedFor() throws Exception {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
        server.addCollectionsGroup(ana, "Prague cafes", 3, false);
        com.talraria.app.util.NetworkMgr.getInstance().setForceOfflineMode();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionItemMoveActivity.class)
                .putExtra("collectionitemmoveactivity_share_element", server.addCollection(ana, null, "Cafe Louvre", "Prague", 50.0819, 14.4178).toString());
        CollectionItemMoveActivity activity = Robolectric.buildActivity(CollectionItemMoveActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(server.received("/1/classes/CollectionsGroup").isEmpty());
        assertEquals(null, activity.adapter);
        assertTrue(!activity.endReached);
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
