package com.talraria.app.feature.trip.options;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip editor>a day's "add a place">Search attractions: a place found in the list and added from its detail goes into that day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripSearchAttractionsActivityTest {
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

    /** Draws a few frames, so lists lay out their rows. */
    static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    static Intent nextStarted(Activity a) {
        Intent next;
        do next = shadowOf(a).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        return next;
    }

    @Test
    public void aPlaceFoundInTheSearchAndAddedFromItsDetailGoesIntoTheDay() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Prague weekend", "1809129600000", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        server.addPoi("Castle Hill", "7", 50.0903, 14.4005).address = "Hradcany, Prague";
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();
        SignedInAccess.as(server, ann);
        TripPlansEditActivity editor = chooseOnADaysAddSheet(trip, "Charles Bridge", R.id.add_place_options_search_attractions);
        RecyclerView plan = editor.findViewById(R.id.recyclerView);

        Intent toSearch = nextStarted(editor);
        assertEquals(TripSearchAttractionsActivity.class.getName(), toSearch.getComponent().getClassName());
        TripSearchAttractionsActivity search = Robolectric.buildActivity(TripSearchAttractionsActivity.class, toSearch).setup().get();
        RecyclerView list = search.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> { frames(search); return TripPlansEditActivityTest.texts(list, new ArrayList<>()).contains("Castle Hill"); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (TripPlansEditActivityTest.texts(list.getChildAt(i), new ArrayList<>()).contains("Castle Hill")) row = list.getChildAt(i).findViewById(R.id.card_view);
        row.performClick();

        Intent toDetail = nextStarted(search);
        assertEquals(NewSpotDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class, toDetail).setup().get();
        SignedInAccess.await(() -> { frames(detail); return detail.findViewById(R.id.addToTrip) != null; });
        detail.findViewById(R.id.addToTrip).performClick();
        ShadowLooper.idleMainLooper();

        SignedInAccess.await(() -> server.last("/api/addPoi") != null && TripPlansEditActivityTest.rowShowing(plan, "Castle Hill") != null);
        assertEquals("1", server.last("/api/addPoi").json.get("daySequence").getAsString());
        JsonObject added = null;
        for (JsonObject p : trip.pois) if ("Castle Hill".equals(p.get("name").getAsString())) added = p;
        assertNotNull(added);
        assertTrue(search.isFinishing());
        assertTrue(detail.isFinishing());
    }

    /** Opens trip in the editor as My Trips does, presses the add button after day 1's place firstPlace and picks option on the add-place sheet. */
    static TripPlansEditActivity chooseOnADaysAddSheet(StandInServer.Trip trip, String firstPlace, int option) throws Exception {
        // As My Trips opens a trip: the list entry becomes the current trip, then the editor starts.
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView plan = editor.findViewById(R.id.recyclerView);
        assertTrue(TripPlansEditActivityTest.await(() -> TripPlansEditActivityTest.rowShowing(plan, firstPlace) != null));

        View add = null;
        for (int i = 0; i < plan.getChildCount() && add == null; i++) {
            View v = plan.getChildAt(i).findViewById(R.id.add_place);
            if (v != null && v.getVisibility() == View.VISIBLE) add = v;
        }
        assertNotNull(add);
        add.performClick();
        ShadowLooper.idleMainLooper();
        TripAddPlaceOptionsBottomSheet sheet = (TripAddPlaceOptionsBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripAddPlaceOptionsBottomSheet).findFirst().orElse(null);
        sheet.getDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();

        return editor;
    }
}
