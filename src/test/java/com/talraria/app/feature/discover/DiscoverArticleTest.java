package com.talraria.app.feature.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Main>Discover: tapping an article of the feed opens the article screen, filled from the article's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverArticleTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The view of the given id in the row of the list that shows text, or null. */
    static View find(View list, int id, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (holds(row, text)) return row.findViewById(id);
        }
        return null;
    }

    static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits (SignedInAccess.await), drawing the window between looper runs so that the lists lay out. */
    static void await(android.app.Activity a, java.util.function.BooleanSupplier condition) {
        View root = a.getWindow().getDecorView();
        SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void tappingAnArticleInTheFeedOpensItWithItsPageAndAuthor() {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        com.google.gson.JsonObject cell = server.addDiscoverArticle("latest_journal", mia, "Ten quiet beaches", "https://www.example.org/articles/beaches");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.recyclerView) != null && find(main.findViewById(R.id.recyclerView), R.id.discoverItem, "Ten quiet beaches") != null);

        RecyclerView list = main.findViewById(R.id.recyclerView);
        find(list, R.id.discoverItem, "Ten quiet beaches").performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverArticleActivity.class.getName(), started.getComponent().getClassName());

        DiscoverArticleActivity article = Robolectric.buildActivity(DiscoverArticleActivity.class, started).setup().get();
        WebView page = article.findViewById(R.id.webView);
        await(article, () -> Shadows.shadowOf(page).getLastLoadedUrl() != null);

        assertEquals("https://www.example.org/articles/beaches", Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals("Mia Stone", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertNotNull(server.last("/api/articles/" + mia.userid + "/" + cell.get("id").getAsString()));
    }

    /** A video article opens with its author and social tools; the player stand-in reports that no player is there. */
    @Test
    public void tappingAVideoArticleOpensItWithoutAPlayerAndItCanBeLiked() {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        com.google.gson.JsonObject cell = server.addDiscoverArticle("latest_journal", mia, "Ferry to the islands", "https://www.example.org/videos/ferry");
        cell.getAsJsonObject("extras").getAsJsonObject("article").addProperty("type", "2");
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));

        DiscoverArticleVideoActivity video = openVideoArticle("Ferry to the islands");
        await(video, () -> "Mia Stone".equals(((TextView) video.findViewById(R.id.title)).getText().toString())
                && video.getString(R.string.snack_oops).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        video.findViewById(R.id.editorTools).findViewById(R.id.discoverItemLike).performClick();
        await(video, () -> server.last("/api/socialLike") != null);
        assertEquals(cell.get("id").getAsString(), server.last("/api/socialLike").json.get("id").getAsString());
        // The like counts, and the like list (the social button) shows who liked it.
        video.findViewById(R.id.editorTools).findViewById(R.id.smtStatusBtn).performClick();
        Intent likes = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(1, likes.getIntExtra("_LIKE_COUNT", 0));
        com.talraria.app.feature.journals.like.LikeListActivity list = Robolectric.buildActivity(com.talraria.app.feature.journals.like.LikeListActivity.class, likes).setup().get();
        await(list, () -> holds(list.findViewById(R.id.contentPanel), "Bob Ray"));
        ShadowLooper.idleMainLooper();
        video.findViewById(R.id.editorTools).findViewById(R.id.smtComments).performClick();
        assertEquals(com.talraria.app.feature.comments.CommentsActivity.class.getName(), Shadows.shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    /** A video article of a trip lists the trip's places under the video, asked of the trip service. */
    @Test
    public void aVideoArticleOfATripListsTheTripsPlaces() {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        StandInServer.Trip trip = server.createTrip(mia, "Three islands", String.valueOf(System.currentTimeMillis() / 1000), 1);
        trip.publicStatus = "1";
        server.addPoi(trip, 1, "Old harbour", 37.44, 25.33);
        com.google.gson.JsonObject article = server.addDiscoverArticle("latest_journal", mia, "Ferry to the islands", "https://www.example.org/videos/ferry")
                .getAsJsonObject("extras").getAsJsonObject("article");
        article.addProperty("type", "2");
        article.add("relation", com.google.gson.JsonParser.parseString("{\"id\": \"" + trip.id + "\", \"type\": 2}"));

        DiscoverArticleVideoActivity video = openVideoArticle("Ferry to the islands");
        await(video, () -> holds(video.findViewById(R.id.recyclerView), "Old harbour"));
        assertEquals(trip.id, server.last("/api/getPoisOfTrip").json.get("parseTripObjectId").getAsString());
    }

    /** Main>Discover, then the video article of the given title: its screen, as the feed starts it. */
    private DiscoverArticleVideoActivity openVideoArticle(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.recyclerView) != null && find(main.findViewById(R.id.recyclerView), R.id.discoverItem, title) != null);
        find(main.findViewById(R.id.recyclerView), R.id.discoverItem, title).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverArticleVideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DiscoverArticleVideoActivity.class, started).setup().get();
    }

    @Test
    public void anArticleTheServiceDoesNotHaveLeavesTheScreenUnfilled() {
        StandInServer.Account mia = server.createAccount("mia@example.com", "Mia", "Stone");
        server.addDiscoverArticle("latest_journal", mia, "Ten quiet beaches", "https://www.example.org/articles/beaches");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        await(main, () -> main.findViewById(R.id.recyclerView) != null && find(main.findViewById(R.id.recyclerView), R.id.discoverItem, "Ten quiet beaches") != null);
        find(main.findViewById(R.id.recyclerView), R.id.discoverItem, "Ten quiet beaches").performClick();
        // The same intent for an article id the service does not know.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity().putExtra(DiscoverArticleActivity._ID, "9999");

        DiscoverArticleActivity article = Robolectric.buildActivity(DiscoverArticleActivity.class, started).setup().get();
        await(article, () -> server.last("/api/articles/" + mia.userid + "/9999") != null);
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();

        assertEquals(null, Shadows.shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("", ((TextView) article.findViewById(R.id.title)).getText().toString());
    }
}
