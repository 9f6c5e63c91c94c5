package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static com.talraria.app.feature.explore.POIsFragmentTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.guide.more.CityGuideMoreActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "more" of a city guide layout in the Explore tab opens CityGuideMoreActivity listing all of that layout's cells. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityGuideMoreActivityTest {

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
    public void moreOfAGuideLayoutListsAllItsCells() throws Exception {
        int porto = server.addCity("Porto", 3, "Portugal");
        String layoutId = server.addGuideLayout(porto, "Porto by night", "Ribeira at dusk", "Port cellars", "Bridge walk").get("id").getAsString();
        AppCompatActivity guide = openMore(porto, layoutId);
        RecyclerView cells = guide.findViewById(R.id.recyclerView);
        await(() -> { frames(guide); return texts(cells).contains("Bridge walk"); });
        assertTrue(texts(guide.findViewById(R.id.toolBar)).contains("Porto by night"));
        assertTrue(texts(cells).toString(), texts(cells).containsAll(java.util.Arrays.asList("Ribeira at dusk", "Port cellars")));
    }

    @Test
    public void scrollingToTheEndOfALongLayoutAddsTheNextPageOnce() throws Exception {
        int porto = server.addCity("Porto", 3, "Portugal");
        String[] titles = new String[25];
        for (int i = 0; i < titles.length; i++) titles[i] = "Walk " + (i + 1);
        String layoutId = server.addGuideLayout(porto, "Porto by night", titles).get("id").getAsString();
        AppCompatActivity guide = openMore(porto, layoutId);
        RecyclerView cells = guide.findViewById(R.id.recyclerView);
        await(() -> { frames(guide); return cells.getAdapter().getItemCount() == 20; });

        cells.scrollToPosition(19);
        await(() -> { frames(guide); return server.received("/cities/" + porto + "/layouts/" + layoutId).size() == 2; });
        await(() -> { frames(guide); return !CityGuideMoreActivity.isRequesting((CityGuideMoreActivity) guide); });
        assertEquals("offset=20", server.last("/cities/" + porto + "/layouts/" + layoutId).query);
        assertEquals(25, cells.getAdapter().getItemCount());
    }

    private AppCompatActivity openMore(int porto, String layoutId) throws Exception {
        server.addPoi("Clerigos Tower", String.valueOf(porto), 41.1456, -8.6146);
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"" + porto + "\",\"type\":\"place\",\"lat\":41.15,\"lng\":-8.61}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        TabLayout tabs = explore.findViewById(R.id.optionsTabHost);
        await(() -> tabs.getTabCount() == 2, server);
        tabs.getTabAt(0).view.performClick();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        await(() -> { frames(explore); return texts(list).contains("Porto by night"); });
        View more = list.findViewById(R.id.cityLayoutMore);
        assertNotNull(more);
        more.performClick();

        Intent next = shadowOf(explore).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CityGuideMoreActivity.class.getName(), next.getComponent().getClassName());
        AppCompatActivity guide = Robolectric.buildActivity(CityGuideMoreActivity.class, next).setup().get();
        await(() -> server.last("/cities/" + porto + "/layouts/" + layoutId) != null, server);
        return guide;
    }
}
