package com.talraria.app.feature.trip.options;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Trip editor>a day's "add a place">My collections: a saved place opened from the list and added from its detail goes into that day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripMyCollectionsActivityTest {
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
    public void aSavedPlaceAddedFromItsDetailGoesIntoTheDay() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Prague weekend", "1809129600000", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        server.addCollection(ann, null, "Cafe Louvre", "Narodni 22, Prague", 50.0819, 14.4187);
        SignedInAccess.as(server, ann);
        TripPlansEditActivity editor = TripSearchAttractionsActivityTest.chooseOnADaysAddSheet(trip, "Charles Bridge", R.id.add_place_options_my_collections);
        RecyclerView plan = editor.findViewById(R.id.recyclerView);

        Intent toCollections = TripSearchAttractionsActivityTest.nextStarted(editor);
        assertEquals(TripMyCollectionsActivity.class.getName(), toCollections.getComponent().getClassName());
        TripMyCollectionsActivity collections = Robolectric.buildActivity(TripMyCollectionsActivity.class, toCollections).setup().get();
        assertEquals(collections.getString(R.string.my_collections), ((android.widget.TextView) collections.findViewById(R.id.toolbarTitle)).getText().toString());
        SignedInAccess.await(() -> { TripSearchAttractionsActivityTest.frames(collections); return collections.findViewById(R.id.contentPanel) != null
                && TripPlansEditActivityTest.texts(collections.findViewById(R.id.contentPanel), new ArrayList<>()).contains("Cafe Louvre"); });
        RecyclerView list = collections.findViewById(R.id.contentPanel);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (TripPlansEditActivityTest.texts(list.getChildAt(i), new ArrayList<>()).contains("Cafe Louvre")) row = list.getChildAt(i).findViewById(R.id.collectionItem);
        assertNotNull(row);
        row.performClick();

        Intent toDetail = TripSearchAttractionsActivityTest.nextStarted(collections);
        assertEquals(NewSpotDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class, toDetail).setup().get();
        SignedInAccess.await(() -> { TripSearchAttractionsActivityTest.frames(detail); return detail.findViewById(R.id.addToTrip) != null; });
        detail.findViewById(R.id.addToTrip).performClick();
        ShadowLooper.idleMainLooper();

        SignedInAccess.await(() -> server.last("/api/addPoi") != null && TripPlansEditActivityTest.rowShowing(plan, "Cafe Louvre") != null);
        assertEquals("1", server.last("/api/addPoi").json.get("daySequence").getAsString());
        assertEquals(2, server.trip(trip.id).pois.size());
        assertTrue(collections.isFinishing());
    }
}
