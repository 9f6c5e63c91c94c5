package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.MoreExperienceV2SpotsActivity;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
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
 * Experiences of a place: the POI detail shows the first two products offered there and a "more"
 * row, which opens the list of all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreExperienceV2SpotsActivityTest {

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
    public void detailShowsTwoExperiencesAndMoreListsAll() throws Exception {
        StandInServer.Account guide = server.createAccount("guide@example.com", "Old Town", "Guides");
        StandInServer.Poi castle = server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        castle.products.add(server.addProduct(guide, "Castle night walk", "Two hours", "EUR", 20, 8));
        castle.products.add(server.addProduct(guide, "Royal gardens tour", "One hour", "EUR", 12, 8));
        castle.products.add(server.addProduct(guide, "Cathedral tower climb", "Forty minutes", "EUR", 9, 8));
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
        detail.onMapReady(MapsForTests.map());

        // Products are asked for once the detail has loaded; the first two become rows, then "more".
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { items.scrollToPosition(items.getAdapter().getItemCount() - 1); NewSpotDetailActivityTest.frames(detail);
            return detail.findViewById(R.id.experienceV2More) != null; });
        assertTrue(texts(items).toString(), texts(items).contains("Royal gardens tour"));
        detail.findViewById(R.id.experienceV2More).performClick();

        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(MoreExperienceV2SpotsActivity.class.getName(), more.getComponent().getClassName());
        Activity all = Robolectric.buildActivity(MoreExperienceV2SpotsActivity.class, more).setup().get();
        RecyclerView experiences = all.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(all); return texts(experiences).contains("Cathedral tower climb"); });
        assertEquals(3, experiences.getAdapter().getItemCount());
        assertTrue(texts(experiences).contains("Castle night walk"));
    }
}
