package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.talraria.app.R;
import com.talraria.app.feature.explore.search.NewSearchActivity;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Place search: typed text goes to Places autocomplete, the cities it answers fill the list, a tap returns the city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewSearchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedTextListsMatchingCitiesAndReturnsTheTappedOne() throws Exception {
        int prague = server.addCity("Prague", 1, "Czechia");
        server.addCity("Hamburg", 2, "Germany");
        server.addPoi("Prague Castle", String.valueOf(prague), 50.0903, 14.4005);

        Intent intent = new Intent().setClassName("com.talraria.app", NewSearchActivity.class.getName())
                .putExtra(NewSearchActivity.SEARCH_TYPE, R.id.destination);
        ActivityController<NewSearchActivity> controller = Robolectric.buildActivity(NewSearchActivity.class, intent).setup();
        NewSearchActivity activity = controller.get();
        shadowOf(activity).resetIsFinishing();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        searchView.setQuery("pra", false);

        await(() -> server.last("/maps/api/place/autocomplete/json") != null, server);
        assertEquals("pra", server.last("/maps/api/place/autocomplete/json").json.get("input").getAsString());
        ListView list = activity.findViewById(R.id.list);
        await(() -> rows(list).contains("Prague"));
        assertEquals(List.of("Prague", "Search : pra"), rows(list));

        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Prague", result.getStringExtra(NewSearchActivity.SEARCH_RESULT));
        assertEquals("city-" + prague, result.getStringExtra(NewSearchActivity.SEARCH_RESULT_PLACE_ID));
        assertTrue(activity.isFinishing());
    }

    private static <V> V find(android.view.View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        return out;
    }
}
