package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.improve.PoiInTripRequestImprovingActivity;
import com.talraria.app.feature.trip.route.MapsForTests;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Improve a POI: the detail's "improve" line opens the suggestion form on the place's link; Done
 * reads the form (the page's answer to the screen's script) and posts it to the POI bank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PoiImprovingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void suggestionFromTheFormReachesThePoiBank() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Poi castle = server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains("Castle Hill"); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains("Castle Hill")) row = list.getChildAt(i).findViewById(R.id.card_view);
        row.performClick();

        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        // The detail asks poi/show once its map is ready; the improve line comes with the answer.
        detail.onMapReady(MapsForTests.map());
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(detail); return server.last("/poi/show/" + castle.id) != null; });
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { items.scrollToPosition(items.getAdapter().getItemCount() - 1); NewSpotDetailActivityTest.frames(detail);
            return detail.findViewById(R.id.poiImprove) != null; });
        detail.findViewById(R.id.poiImprove).performClick();

        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(PoiInTripRequestImprovingActivity.class.getName(), form.getComponent().getClassName());
        PoiInTripRequestImprovingActivity improve = Robolectric.buildActivity(PoiInTripRequestImprovingActivity.class, form).setup().get();
        WebView page = improve.findViewById(R.id.website);
        assertNotNull(form.getStringExtra(PoiInTripRequestImprovingActivity.RAW));
        assertEquals(form.getStringExtra(PoiInTripRequestImprovingActivity.RAW), shadowOf(page).getLastLoadedUrl());
        // The form page loads (Robolectric's WebView loads nothing: its client hears the page finish).
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        assertEquals(View.VISIBLE, improve.findViewById(R.id.contentPanel).getVisibility());
        improve.findViewById(R.id.actionDone).performClick();
        assertEquals("document.querySelector('#text-collect-data').value", shadowOf(page).getLastEvaluatedJavascript());
        // The page answers the screen's script with its form, a JSON text (quoted, as WebView passes it).
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(
                new Gson().toJson("{\"dirty\":true,\"address\":\"Hradcany 1, Prague\"}"));

        SignedInAccess.await(() -> !castle.suggestions.isEmpty() && improve.isFinishing());
        JsonObject sent = castle.suggestions.get(0);
        assertEquals("Hradcany 1, Prague", sent.get("address").getAsString());
        assertNotNull(sent.get("location"));
    }

    /** Only signed-in members may suggest (Data.canSuggest): signed out, the detail shows the place's description without the improve line. */
    @Test
    public void signedOutDetailOffersNoImproveLine() throws Exception {
        StandInServer.Poi castle = server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        castle.description = "The castle above the river";
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains("Castle Hill"); });
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        detail.onMapReady(MapsForTests.map());
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { items.scrollToPosition(items.getAdapter().getItemCount() - 1); NewSpotDetailActivityTest.frames(detail);
            return server.last("/poi/show/" + castle.id) != null && texts(items).contains("The castle above the river"); });
        assertNull(detail.findViewById(R.id.poiImprove));
    }
}
